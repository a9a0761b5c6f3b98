/*
 * Tests that AppDatabase keeps its data across a reopen and that Room's schema check accepts only
 * the tables it created. Suspend repository and DAO calls are made from Java through runBlocking,
 * passing in the continuation the lambda receives. restart closes the singleton and clears it, so
 * the next getInstance opens the same database file as a new object.
 */
package com.pririmex.apps.teacherportal.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.entity.DownloadEntity;
import app.data.entity.HistoryEntity;
import app.data.repo.DownloadRepository;

import com.pririmex.apps.teacherportal.PortalTestBase;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest extends PortalTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** What was stored is read back whole from both tables after the app restarts. */
    @Test
    public void tablesAreKeptAcrossRestart() throws Exception {
        // Every field is set, so the equality check below fails if any column doesn't round-trip.
        DownloadEntity download = new DownloadEntity(7, "Fractions", "sum", "<b>desc</b>", "img.png",
                "2024-03-05", "https://v/embed/x", 1234567890123L, 3, 2);
        HistoryEntity history = new HistoryEntity(8, "Atoms", "sum2", "desc2", "img2.png",
                "2024-04-06", "", 987654321L, 3, 1);
        AppDatabase first = AppDatabase.Companion.getInstance(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> new DownloadRepository(app).insert(download, cont));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> first.historyDao().createHistory(history, cont));

        restart();
        AppDatabase again = AppDatabase.Companion.getInstance(app);

        // A different object shows the data was read from the file, not served from an instance
        // still open.
        assertNotSame(first, again);
        assertEquals(Collections.singletonList(download), BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> again.downloadDao().getDownloadsByUser(3, cont)));
        assertEquals(Collections.singletonList(history), BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> again.historyDao().getHistoryByUser(3, cont)));
    }

    /**
     * Without room_master_table Room runs AppDatabase_Impl's schema check when it opens the file:
     * the tables it created pass, a history_table missing its columns is refused.
     */
    @Test
    public void schemaCheckPassesOnItsOwnTablesOnly() throws Exception {
        // Removing room_master_table removes Room's stored schema identity, so the next open falls
        // back to checking each table.
        writable().execSQL("DROP TABLE room_master_table");
        restart();
        List<?> ids = (List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AppDatabase.Companion.getInstance(app).downloadDao().getDownloadIds(cont));
        // An empty list shows the open passed the check and the earlier data doesn't leak into
        // this test.
        assertTrue(ids.isEmpty());

        SupportSQLiteDatabase db = writable();
        db.execSQL("DROP TABLE room_master_table");
        db.execSQL("DROP TABLE history_table");
        // A history_table with only an id column is the foreign table the check must refuse.
        db.execSQL("CREATE TABLE history_table (id INTEGER NOT NULL, PRIMARY KEY(id))");
        restart();
        try {
            writable();
            fail("a foreign history_table passed the schema check");
        } catch (IllegalStateException e) {
            // The message names the failing table. The schema is left refused, and
            // PortalTestBase's cleanup catches the IllegalStateException this open throws again.
            assertTrue(e.getMessage(), e.getMessage().contains("history_table"));
        }
    }

    private SupportSQLiteDatabase writable() {
        return AppDatabase.Companion.getInstance(app).getOpenHelper().getWritableDatabase();
    }

    private static void restart() {
        // Requires an open instance; nulling it makes the next getInstance build a new one.
        AppDatabase.instance.close();
        AppDatabase.instance = null;
    }
}
