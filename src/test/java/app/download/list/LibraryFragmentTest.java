/*
 * Tests LibraryFragment reached from the drawer of HomeActivity. It checks the download count text
 * and a horizontal list of the signed-in user's recent history, newest first. It also checks that
 * opening details from that list leaves history unchanged, and that each block opens
 * DownloadListFragment with its own action bar title. The @Before step signs user 1 in through the
 * session preferences and takes the shared database. The package-private row and title helpers are
 * also used by DownloadListFragmentTest.
 */
package app.download.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Library screen, reached from the drawer of HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest extends PortalTestBase {
    private Application app;
    private AppDatabase db;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.pririmex.apps.teacherportal.session", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogIn", true).putInt("userIdKey", 1).commit();
        db = AppDatabase.Companion.getInstance(app);
    }

    @Test
    public void showsCountAndRecentHistoryAndOpensDetailsAndLists() throws Exception {
        DownloadRepository downloads = new DownloadRepository(app);
        // Stores 12 downloads for user 1, so the count text must show 12, written in Bengali
        // digits.
        for (int id = 1; id <= 12; id++) {
            DownloadEntity row = new DownloadEntity(id, "d" + id, "", "", "", "", "", id, 1, 1);
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (s, c) -> downloads.insert(row, c));
        }
        // User 1 has history1 at 100 and history2 at 300; user 2's history3 must not appear.
        addHistory(history(1, 1, 100), history(2, 1, 300), history(3, 2, 200));
        // A snapshot of user 1's history, compared after details are opened to prove nothing was
        // written.
        List<HistoryEntity> before = history();
        HomeActivity home = openLibrary();
        LibraryFragment library = (LibraryFragment) home.getSupportFragmentManager().findFragmentByTag(LibraryFragment.TAG);
        RecyclerView rv = library.historyRecyclerView;

        assertTrue(idleUntil(() -> "১২ টি কনটেন্ট".equals(library.downloadCountView.getText().toString())));
        // Polls until both of user 1's history rows are bound.
        assertTrue(idleUntil(() -> rv.getAdapter().getItemCount() == 2));
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) rv.getLayoutManager()).getOrientation());
        assertEquals("history2", title(row(rv, 0)));
        assertEquals("history1", title(row(rv, 1)));

        row(rv, 0).performClick();
        settle();
        FeedDetailsFragment details = (FeedDetailsFragment)
                home.getSupportFragmentManager().findFragmentByTag(FeedDetailsFragment.TAG);
        assertEquals("history2", ((TextView) details.getView().findViewById(R.id.feed_details_title)).getText().toString());
        // Opening details from the recent history list leaves every history row as it was.
        assertEquals(before, history());

        // Back returns to the Library, and the test keeps using the same LibraryFragment instance.
        home.onBackPressed();
        settle();
        library.historyLayout.performClick();
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(DownloadListFragment.Companion.getTag()).isVisible());
        // The history block opens the list with its history title.
        assertEquals("সম্প্রতি", home.getSupportActionBar().getTitle());

        home.onBackPressed();
        // Waits for the download block's listener again before clicking it after going back.
        assertTrue(idleUntil(() -> library.downloadLayout.hasOnClickListeners()));
        library.downloadLayout.performClick();
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(DownloadListFragment.Companion.getTag()).isVisible());
        assertEquals("ডাউনলোড", home.getSupportActionBar().getTitle());
    }

    /** With no downloads the count reads zero and the download block opens nothing. */
    @Test
    public void emptyDownloadBlockOpensNothing() {
        HomeActivity home = openLibrary();
        LibraryFragment library = (LibraryFragment) home.getSupportFragmentManager().findFragmentByTag(LibraryFragment.TAG);

        // With no downloads the count shows zero, in a Bengali digit.
        assertTrue(idleUntil(() -> "০ টি কনটেন্ট".equals(library.downloadCountView.getText().toString())));
        library.downloadLayout.performClick();
        settle();
        // No list fragment was added, and the Library stays neither hidden nor detached.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(DownloadListFragment.Companion.getTag()));
        assertFalse(library.isHidden() || library.isDetached());
    }

    private HomeActivity openLibrary() {
        // setup takes the activity through create, start and resume before the drawer is used.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_library, 0);
        settle();
        return home;
    }

    private void addHistory(HistoryEntity... rows) throws Exception {
        for (HistoryEntity row : rows) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> db.historyDao().createHistory(row, c));
        }
    }

    private List<HistoryEntity> history() throws Exception {
        return (List<HistoryEntity>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> db.historyDao().getHistoryByUser(1, c));
    }

    private static HistoryEntity history(int id, int user, long stamp) {
        // The description is wrapped in a paragraph tag, so the screens get HTML text.
        return new HistoryEntity(id, "history" + id, "", "<p>text" + id + "</p>", "", "2024-01-01", "", stamp, user, 1);
    }

    /**
     * A holder is null until the list has been laid out. Measuring and laying it out at exactly
     * 1080 by 1920 binds the rows that fit on that screen; positions beyond it still return null.
     */
    static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_view_video_title)).getText().toString();
    }
}
