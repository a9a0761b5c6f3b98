/*
 * Exposes one shared instance and a static SharedPreferences field that stays null until assigned.
 */
package app.ui.util;

import android.content.SharedPreferences;

public final class Prefs {
    public static final Prefs instance = new Prefs();
    public static SharedPreferences pref;
}
