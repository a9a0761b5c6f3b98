package app.content.ui;

import static app.home.HomeLists.advance;
import static app.home.HomeLists.holder;
import static app.home.HomeLists.imageRes;
import static app.home.HomeLists.imageUrlAfterSecondBind;
import static app.home.HomeLists.list;
import static app.home.HomeLists.offline;
import static app.home.HomeLists.pullDuringAPageStops;
import static app.home.HomeLists.pullReloadsAndOfflinePullStops;
import static app.home.HomeLists.queryOne;
import static app.home.HomeLists.refused;
import static app.home.HomeLists.rows;
import static app.home.HomeLists.scrollDuringAPullPagesOn;
import static app.home.HomeLists.startHome;
import static app.home.HomeLists.tab;
import static app.home.HomeLists.toastsForTwoDownloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.detail.FeedDetailsFragment;
import app.feed.FeedListAdapter;
import app.ui.util.Prefs;

import com.a2i.apps.teachersportal.R;
import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest extends PortalTestBase {

    /** "Download complete!", written here with the single code point U+09DF the app uses. */
    private static final String DOWNLOADED = "\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u09b9\u09df\u09c7\u099b\u09c7!";

    private HomeActivity home;
    private ContentFragment content;
    private RecyclerView rv;

    /** The Model content tab loads when selected: page 1, then page 2 asked for 200 ms later. */
    private void openContentTab() {
        home = startHome();
        content = (ContentFragment) tab(home, 1);
        rv = list(content, R.id.content_rv);
        assertTrue(idleUntil(() -> rows(rv) == 5));
        advance(200);
        assertTrue(idleUntil(() -> rows(rv) == 10));
    }

    @Test
    public void firstPageShowsScrollAppendsUpToLastPageAndRowOpensDetails() {
        openContentTab();
        FeedListAdapter.FeedViewHolder first = (FeedListAdapter.FeedViewHolder) holder(rv, 0);
        assertEquals("Model lesson: parts of a plant", first.titleView.getText().toString());
        assertEquals("১ ডিসেম্বর ২০২৬", first.dateView.getText().toString());
        assertEquals("A model lesson chosen by the portal team.", first.bodyView.getText().toString());

        rv.scrollBy(0, 100000);
        assertEquals(11, rows(rv));
        assertEquals(ContentFragment.getListAdapter(content).loadingViewType, rv.getAdapter().getItemViewType(10));
        assertTrue(idleUntil(() -> rows(rv) == 12));
        rv.scrollBy(0, 100000);
        assertEquals(12, rows(rv));

        rv.scrollBy(0, -100000);
        holder(rv, 0).itemView.performClick();
        assertTrue(idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(FeedDetailsFragment.TAG) != null));
        TextView title = home.findViewById(R.id.feed_details_title);
        assertEquals("Model lesson: parts of a plant", title.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.feed_details_image_play).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndFailedRefreshStopsSpinner() throws Exception {
        openContentTab();
        SwipeRefreshLayout swipe = content.getView().findViewById(R.id.parent_layout);
        assertTrue(pullReloadsAndOfflinePullStops(rv, swipe));
    }

    @Test
    public void downloadIconStoresTheItemAndTurnsActive() {
        openContentTab();
        FeedListAdapter.FeedViewHolder row = (FeedListAdapter.FeedViewHolder) holder(rv, 0);
        assertEquals(R.drawable.ic_download_triangle_inactive, imageRes(row.downloadView));
        row.downloadView.performClick();
        assertTrue(idleUntil(() -> DOWNLOADED.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Model lesson: parts of a plant",
                queryOne("SELECT title FROM download_table WHERE id = ?", 29));
        assertEquals("1", queryOne("SELECT content_type FROM download_table WHERE id = ?", 29));
        row = (FeedListAdapter.FeedViewHolder) holder(rv, 0);
        assertEquals(R.drawable.ic_download_triangle_active, imageRes(row.downloadView));
    }

    @Test
    public void failedPageDropsItsLoadingRowAndIsAskedAgainOnceTheServerIsBack() throws Exception {
        openContentTab();
        try {
            offline(true);
            rv.scrollBy(0, 100000);
            assertEquals(11, rows(rv));
            assertTrue(idleUntil(() -> rows(rv) == 10));
        } finally {
            offline(false);
        }
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> rows(rv) == 12));
    }

    @Test
    public void pageTheServerTurnsDownDropsItsLoadingRowAndIsAskedAgain() throws Exception {
        openContentTab();
        try {
            refused(true);
            rv.scrollBy(0, 100000);
            assertEquals(11, rows(rv));
            assertTrue(idleUntil(() -> rows(rv) == 10));
        } finally {
            refused(false);
        }
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> rows(rv) == 12));
    }

    @Test
    public void aScrollDuringAPullAndAPullDuringAPageBothEndWell() throws Exception {
        openContentTab();
        SwipeRefreshLayout swipe = content.getView().findViewById(R.id.parent_layout);
        assertTrue(scrollDuringAPullPagesOn(rv, swipe));
        assertTrue(pullDuringAPageStops(rv, swipe, 12));
    }

    @Test
    public void eachDownloadReportsOnlyItsOwnResult() {
        openContentTab();
        assertEquals(2, toastsForTwoDownloads(rv, R.id.item_feed_download, 30));
    }

    @Test
    public void aRowBoundAgainKeepsOneBaseUrlInFrontOfItsImage() {
        Prefs.pref.edit().putString("baseUrlKey", "http://files.test/").commit();
        openContentTab();
        assertEquals("http://files.test/contents/model-29.jpg", imageUrlAfterSecondBind(home, rv));
    }
}
