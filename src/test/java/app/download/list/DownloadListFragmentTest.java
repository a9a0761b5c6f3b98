/*
 * Tests DownloadListFragment in download mode and in history mode, each opened from
 * LibraryFragment through the drawer of HomeActivity. The @Before step signs user 1 in by writing
 * the session preferences and takes the shared database. Each test seeds rows for users 1 and 2,
 * calls openList, and then compares the titles shown against what the DAOs hold after each answer
 * to the confirm dialog. Only the positive button deletes, and success shows the DELETED toast;
 * the negative button leaves every row. Tapping a row opens FeedDetailsFragment without touching
 * history. A recreated activity keeps the history list in history mode.
 */
package app.download.list;

import static app.download.list.LibraryFragmentTest.row;
import static app.download.list.LibraryFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.entity.DownloadEntity;
import app.data.entity.HistoryEntity;
import app.data.repo.DownloadRepository;
import app.detail.FeedDetailsFragment;

import com.a2i.apps.teachersportal.R;
import com.google.android.material.navigation.NavigationView;
import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.database.AppDatabase;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The download and history lists opened from the Library screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListFragmentTest extends PortalTestBase {
    /**
     * The message the confirm dialog must show; answer checks it before pressing a button.
     */
    private static final String ASK = "আপনি কি সত্যিই ডিলিট করতে চান?";
    /**
     * The toast text after a delete succeeds; it is polled for because the delete runs
     * asynchronously.
     */
    private static final String DELETED = "সফলভাবে ডিলিট হয়েছে!";
    private AppDatabase db;
    private HomeActivity home;
    /**
     * Kept so the recreation test can rebuild the same activity; openList sets it together with
     * home.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in user 1, so both lists show only that user's rows.
        app.getSharedPreferences("com.pririmex.apps.teacherportal.session", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogIn", true).putInt("userIdKey", 1).commit();
        db = AppDatabase.Companion.getInstance(app);
    }

    @Test
    public void downloadListDeletesOnYesOnlyAndOpensDetails() throws Exception {
        DownloadRepository repository = new DownloadRepository(RuntimeEnvironment.getApplication());
        // User 1 has ids 1 and 2 with stamps 100 and 300, and id 3 belongs to user 2. The list
        // therefore shows download2 then download1.
        for (DownloadEntity row : Arrays.asList(download(1, 1, 100), download(2, 1, 300), download(3, 2, 200))) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repository.insert(row, c));
        }
        RecyclerView rv = openList(false);
        assertEquals(Arrays.asList("download2", "download1"), titles(rv));

        // The download icon on a list row acts as the delete trigger and opens the confirm dialog.
        row(rv, 0).findViewById(R.id.item_view_video_download).performClick();
        AlertDialog ask = answer(DialogInterface.BUTTON_NEGATIVE);
        settle();
        // The negative answer closed the dialog, yet the titles and all three stored ids are
        // unchanged.
        assertFalse(ask.isShowing());
        assertEquals(Arrays.asList("download2", "download1"), titles(rv));
        assertEquals(Arrays.asList(1, 2, 3), downloadIds());

        row(rv, 0).findViewById(R.id.item_view_video_download).performClick();
        // Yes on row 0 deletes download2 only; user 2's id 3 survives.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(idleUntil(() -> DELETED.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Collections.singletonList("download1"), titles(rv));
        assertEquals(Arrays.asList(1, 3), downloadIds());

        row(rv, 0).performClick();
        assertEquals("download1", detailsTitle());
        // Opening details from the download list writes no history for user 1.
        assertEquals(Collections.emptyList(), history(1));
    }

    @Test
    public void historyListDeletesOnYesOnlyAndOpensDetails() throws Exception {
        // History rows are seeded straight through the DAO, with the same users and stamps as the
        // downloads test.
        for (HistoryEntity row : Arrays.asList(history(1, 1, 100), history(2, 1, 300), history(3, 2, 200))) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> db.historyDao().createHistory(row, c));
        }
        RecyclerView rv = openList(true);
        assertEquals(Arrays.asList("history2", "history1"), titles(rv));

        // Row 1 is history1, the older row with stamp 100.
        row(rv, 1).findViewById(R.id.item_view_video_download).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        settle();
        // After the negative answer both of user 1's history rows are still there.
        assertEquals(2, history(1).size());

        row(rv, 1).findViewById(R.id.item_view_video_download).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(idleUntil(() -> DELETED.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Collections.singletonList("history2"), titles(rv));
        assertEquals(1, history(1).size());
        // Deleting user 1's row left user 2's history row untouched.
        assertEquals(1, history(2).size());

        // The stamp is captured before the remaining row is opened, to prove that opening from the
        // history list does not rewrite it.
        long stamp = history(1).get(0).stamp;
        row(rv, 0).performClick();
        assertEquals("history2", detailsTitle());
        // Lets any asynchronous write from the opening finish before the stamp is compared.
        settle();
        assertEquals(stamp, history(1).get(0).stamp);
    }

    @Test
    public void emptyHistoryListShowsMessage() {
        RecyclerView rv = openList(true);

        // The empty message is a sibling of the RecyclerView under the same parent.
        View empty = ((View) rv.getParent()).findViewById(R.id.feed_empty);
        assertTrue(idleUntil(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** Opens the Library from the drawer, then its history or download block. */
    private RecyclerView openList(boolean history) {
        // Built through a controller and stored, so a test can recreate the activity after opening
        // the list.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_library, 0);
        settle();
        LibraryFragment library = (LibraryFragment) home.getSupportFragmentManager().findFragmentByTag(LibraryFragment.TAG);
        // The history flag picks which Library block to click.
        View block = history ? library.historyLayout : library.downloadLayout;
        // Waits for the block to get its click listener; the result is not asserted, so the click
        // follows even if none arrives.
        idleUntil(() -> block.hasOnClickListeners());
        block.performClick();
        settle();
        DownloadListFragment list = (DownloadListFragment)
                home.getSupportFragmentManager().findFragmentByTag(DownloadListFragment.Companion.getTag());
        RecyclerView rv = list.getView().findViewById(R.id.feed_rv);
        // Waits for the shimmer to hide, so the adapter has its rows before the list is returned.
        idleUntil(() -> list.getView().findViewById(R.id.feed_shimmer).getVisibility() == View.GONE);
        return rv;
    }

    private AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails the test unless the latest dialog is the delete confirmation.
        assertEquals(ASK, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        return dialog;
    }

    private String detailsTitle() {
        // Settles first so the transaction that adds the details fragment has run.
        settle();
        FeedDetailsFragment details = (FeedDetailsFragment)
                home.getSupportFragmentManager().findFragmentByTag(FeedDetailsFragment.TAG);
        return ((TextView) details.getView().findViewById(R.id.feed_details_title)).getText().toString();
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Reads one title per adapter position; row lays the list out when a holder is not yet
        // attached.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(title(row(rv, i)));
        }
        return titles;
    }

    private List<Integer> downloadIds() throws Exception {
        // The DAO order is not relied on, so the ids are copied and sorted.
        List<Integer> ids = new ArrayList<>((List<Integer>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> db.downloadDao().getDownloadIds(c)));
        Collections.sort(ids);
        return ids;
    }

    private List<HistoryEntity> history(int user) throws Exception {
        // Reads the user's rows through the DAO, which returns them newest first.
        return (List<HistoryEntity>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> db.historyDao().getHistoryByUser(user, c));
    }

    private static DownloadEntity download(int id, int user, long stamp) {
        return new DownloadEntity(id, "download" + id, "summary", "", "", "2024-01-01", "", stamp, user, 1);
    }

    private static HistoryEntity history(int id, int user, long stamp) {
        return new HistoryEntity(id, "history" + id, "summary", "", "", "2024-01-01", "", stamp, user, 1);
    }

    @Test
    public void recreatedHistoryListStaysTheHistoryList() throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> db.historyDao().createHistory(history(1, 1, 100), c));
        openList(true);
        // Recreation replaces both the activity and the fragment, so the fragment is looked up
        // again by its tag.
        home = controller.recreate().get();
        settle();
        DownloadListFragment list = (DownloadListFragment)
                home.getSupportFragmentManager().findFragmentByTag(DownloadListFragment.Companion.getTag());
        RecyclerView rv = list.getView().findViewById(R.id.feed_rv);
        // Waits until the restored fragment has a LibraryListAdapter holding the single history
        // row, showing it came back in history mode.
        assertTrue(idleUntil(() -> rv.getAdapter() instanceof LibraryListAdapter && rv.getAdapter().getItemCount() == 1));
        assertEquals(Collections.singletonList("history1"), titles(rv));
        // The action bar keeps the history list title after recreation.
        assertEquals("সম্প্রতি", home.getSupportActionBar().getTitle().toString());
    }
}
