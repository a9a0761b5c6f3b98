/*
 * Checks the download and history DAOs against the app's database: rows are filtered per user,
 * ordered newest stamp first, replaced when an id is inserted again, and deleted by id alone with
 * the count following. The @Before step gets the repository and both DAOs from the same
 * AppDatabase instance, so every test sees one shared store. Downloads are written through
 * DownloadRepository.insert and history straight through createHistory, while reads and deletes go
 * to the DAOs. Every suspend call runs through sync, which blocks the test thread until it
 * returns. The download and history helpers derive every text field from the id, so two rows built
 * with the same arguments compare equal.
 */
package app.data.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.data.entity.DownloadEntity;
import app.data.entity.HistoryEntity;
import app.data.repo.DownloadRepository;

import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.database.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the download and history lists rest on, on the app's own database. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest extends PortalTestBase {
    /**
     * Used only to insert downloads; every read, count and delete goes to the DAO directly.
     */
    private DownloadRepository repository;
    private DownloadDao downloads;
    private HistoryDao history;

    @Before
    public void openDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        repository = new DownloadRepository(app);
        downloads = AppDatabase.Companion.getInstance(app).downloadDao();
        history = AppDatabase.Companion.getInstance(app).historyDao();
    }

    @Test
    public void rowsAreKeptPerUserNewestFirst() {
        // User 1 owns ids 1, 3 and 4 with stamps 100, 200 and 150, so newest first gives 3, 4, 1.
        // Id 2 belongs to user 2 and must not appear.
        insert(download(1, 1, 100), download(2, 2, 300), download(3, 1, 200), download(4, 1, 150));
        addHistory(history(1, 1, 100), history(2, 2, 300), history(3, 1, 200), history(4, 1, 150));

        List<DownloadEntity> mine = sync(c -> downloads.getDownloadsByUser(1, c));
        List<HistoryEntity> seen = sync(c -> history.getHistoryByUser(1, c));

        assertEquals(Arrays.asList(3, 4, 1), downloadIds(mine));
        assertEquals(Arrays.asList(3, 4, 1), historyIds(seen));
        // A user with no rows gets an empty list back, not null.
        assertEquals(Collections.emptyList(), sync(c -> downloads.getDownloadsByUser(5, c)));
    }

    /** Downloading or opening an item again replaces its row, so it moves to the top once. */
    @Test
    public void insertOfAnExistingIdReplacesIt() {
        insert(download(1, 1, 100), download(2, 1, 200));
        // Same id 1 as an existing row, but with different fields and a newer stamp of 300.
        DownloadEntity again = new DownloadEntity(1, "new", "", "d", "i", "t", "", 300, 1, 2);
        long rowId = sync(c -> repository.insert(again, c));
        addHistory(history(1, 1, 100), history(2, 1, 200), history(1, 1, 300));

        // The row id returned for the replacing insert equals the entity id, 1.
        assertEquals(1L, rowId);
        // Whole-row comparison relies on DownloadEntity equality by field values, since each side
        // is built separately.
        assertEquals(Arrays.asList(again, download(2, 1, 200)), sync(c -> downloads.getDownloadsByUser(1, c)));
        // The count stays at 2, so the second insert of id 1 replaced the old row instead of
        // adding one.
        assertEquals(2, (int) sync(c -> downloads.getDownloadCount(c)));
        // History id 1 was added twice; it appears once, ahead of id 2, because its newer stamp of
        // 300 replaced the old 100.
        assertEquals(Arrays.asList(1, 2), historyIds(sync(c -> history.getHistoryByUser(1, c))));
    }

    /** Delete matches on the id alone and leaves the other rows; the count follows. */
    @Test
    public void deleteRemovesOnlyItsRowAndTheCountFollows() {
        insert(download(1, 1, 100), download(2, 1, 200), download(3, 2, 300));
        addHistory(history(1, 1, 100), history(2, 1, 200));
        assertEquals(3, (int) sync(c -> downloads.getDownloadCount(c)));

        // This row has the wrong user and stamp but id 2, and it still deletes exactly one row, so
        // only the id is matched.
        assertEquals(1, (int) sync(c -> downloads.delete(download(2, 9, 999), c)));
        // Id 2 is already gone, so the same delete now reports 0 rows.
        assertEquals(0, (int) sync(c -> downloads.delete(download(2, 1, 200), c)));
        assertEquals(1, (int) sync(c -> history.delete(history(1, 1, 100), c)));

        // The order of getDownloadIds is not asserted, so the ids are copied into a new list and
        // sorted before the comparison.
        List<Integer> left = new ArrayList<>(sync(c -> downloads.getDownloadIds(c)));
        Collections.sort(left);
        assertEquals(Arrays.asList(1, 3), left);
        assertEquals(2, (int) sync(c -> downloads.getDownloadCount(c)));
        assertEquals(Collections.singletonList(2), historyIds(sync(c -> history.getHistoryByUser(1, c))));
        // A second delete of history id 1 finds nothing and returns 0.
        assertEquals(0, (int) sync(c -> history.delete(history(1, 1, 100), c)));
    }

    private void insert(DownloadEntity... entities) {
        for (DownloadEntity entity : entities) {
            long ignored = sync(c -> repository.insert(entity, c));
        }
    }

    private void addHistory(HistoryEntity... entities) {
        for (HistoryEntity entity : entities) {
            long ignored = sync(c -> history.createHistory(entity, c));
        }
    }

    private static DownloadEntity download(int id, int user, long stamp) {
        return new DownloadEntity(id, "title" + id, "summary" + id, "description" + id, "image" + id,
                "2024-01-0" + id, "video" + id, stamp, user, 1);
    }

    private static HistoryEntity history(int id, int user, long stamp) {
        return new HistoryEntity(id, "title" + id, "summary" + id, "description" + id, "image" + id,
                "2024-01-0" + id, "video" + id, stamp, user, 1);
    }

    private static List<Integer> downloadIds(List<DownloadEntity> rows) {
        List<Integer> ids = new ArrayList<>();
        for (DownloadEntity row : rows) {
            ids.add(row.id);
        }
        return ids;
    }

    private static List<Integer> historyIds(List<HistoryEntity> rows) {
        List<Integer> ids = new ArrayList<>();
        for (HistoryEntity row : rows) {
            ids.add(row.id);
        }
        return ids;
    }

    /** Calls a suspend DAO function from the test thread and returns its result. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T sync(Function1<Continuation<? super T>, Object> call) {
        // runBlocking hands its continuation to the DAO call, so the suspend function runs and
        // resumes inside the blocking coroutine. The raw casts are needed because Java cannot
        // express the Continuation variance. An interrupt turns into an AssertionError so the test
        // fails.
        try {
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> call.invoke((Continuation) cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
