#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR's classes (main ones into target/classes,
# test-only ones into target/test-classes) and runs aapt over the app's and the AARs' resources,
# giving R.java for the app and each library package, and target/res.apk for Robolectric.
set -euo pipefail
T=target
rm -rf "$T/aars" "$T/generated-sources/r" "$T/ids"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/ids/values"
res=()
pkgs=()
unpack() {
  local aar=$1 dest=$2 d
  d="$T/aars/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  rm -rf "$dest/module-info.class" "$dest/META-INF/versions"
  if [ "$dest" = "$T/classes" ]; then
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  fi
  return 0
}
IFS=: read -r -a main < "$T/aars-main.txt" || true
IFS=: read -r -a tests < "$T/aars-test.txt" || true
for a in "${main[@]}"; do [ -n "$a" ] && unpack "$a" "$T/classes"; done
for a in "${tests[@]}"; do
  [ -n "$a" ] && ! grep -qF "$a" "$T/aars-main.txt" && unpack "$a" "$T/test-classes"
done
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res || true; } | sed 's|@+id/||' | sort -u | sed 's|.*|    <item type="id" name="&"/>|'
  echo '</resources>'
} > "$T/ids/values/ids.xml"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -S "$T/ids" --auto-add-overlay --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/res.apk"
