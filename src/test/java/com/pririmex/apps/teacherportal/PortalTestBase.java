/*
 * Base class for every Robolectric test here. Its static initialiser starts one stub server for
 * the sandbox and publishes the base URL; its @After method cleans up shared state so tests don't
 * leak into each other. idleUntil and settle are the polling primitives every helper uses to wait
 * for work on background threads and the main looper.
 */
package com.pririmex.apps.teacherportal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.pririmex.apps.teacherportal.database.AppDatabase;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;

import teacherportal.stub.PortalStub;

/**
 * Starts the stand-in server once for the sandbox and points the app at it through the
 * "teacherportal.api" setting, before ApiClient is first loaded. The Room singleton outlives a
 * test in the same sandbox, so it is dropped after each test.
 */
public abstract class PortalTestBase {
    /**
     * STUB is shared by every test in the sandbox, so server state one test changes, such as a
     * password, is still there for the next.
     */
    protected static final PortalStub STUB = PortalStub.start(0);

    static {
        // Textual order makes STUB start before this line, so baseUrl() is ready.
        System.setProperty("teacherportal.api", STUB.baseUrl());
    }

    @After
    public void dropDatabase() throws Exception {
        // Answers still in flight are delivered now, not into the next test's setup, where they
        // would touch views of this test's screens.
        settle();
        // The view model factory keeps the first test's Application, so the next test's view
        // models would open the database in that test's folder: each test starts a new one.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // Nulls the private static sInstance, so the next factory lookup builds a new one; a
        // rename of that field makes getDeclaredField throw.
        factory.set(null, null);
        if (AppDatabase.instance != null) {
            // Waits for an open still running on a background thread: closing during it deadlocks Room.
            try {
                // getWritableDatabase blocks until any open in progress finishes, so close() below
                // never lands in the middle of one.
                AppDatabase.instance.getOpenHelper().getWritableDatabase();
            } catch (IllegalStateException refusedSchema) {
                // A test may leave a schema behind that Room refuses to open: nothing to wait for.
            }
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
    }

    /** Runs the main looper until the condition holds or about ten seconds pass; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // Up to 1000 rounds of idle plus a 10 ms sleep. The condition is checked before each
        // round, so a condition that already holds returns at once.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Restores the interrupt flag and stops waiting; the condition is still evaluated
                // once more below.
                break;
            }
        }
        // A last idle, so callbacks posted during the final sleep run before the condition is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Lets pending background work and main-thread callbacks finish. */
    public static void settle() {
        // The condition only turns true after 300 ms, so settle always polls for that long and
        // ignores whether work is left.
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
    }
}
