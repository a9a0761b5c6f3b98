/*
 * Runs the app as a single JUnit test. It finds the launcher activity through the package manager,
 * starts it with Robolectric and lets its first answers arrive. It then gathers the activity's
 * window and every showing dialog, prints the visible text of each window, and draws all of them
 * into one bitmap saved as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.pririmex.apps.teacherportal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: `mvn -B test -Dtest=StartApp` starts the stand-in server, points the app
 * at it and starts the app in its host, Robolectric (the manifest's Application, then its launcher
 * activity), prints what the first screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends PortalTestBase {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is null when the manifest has no launcher activity, and the next line
        // then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is handed to the activity, so it starts exactly as a launcher start
        // would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also returns dialogs that were dismissed, so only those still
            // showing are kept.
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        System.out.println("== " + activity.getClass().getName() + " (server " + STUB.baseUrl() + ")");
        for (View window : windows) {
            print(window);
        }
        // The bitmap takes the activity window's size, and dialogs are drawn at their screen
        // offsets on top of it.
        View root = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            // save and restore undo each translate, so the next window starts from the origin
            // again.
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote target/start-screen.png");
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A TextView shows only when it has text or a hint, so empty labels and empty fields
            // stay out of the output.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "";
            String hint = text.getHint() != null ? " (hint: " + text.getHint() + ")" : "";
            if (!shown.isEmpty() || !hint.isEmpty()) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown + hint);
            }
        }
        // Children are visited in order, so the output runs in layout order, depth first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
