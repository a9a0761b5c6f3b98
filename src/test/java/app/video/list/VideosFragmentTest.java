/*
 * Tests the Videos tab against the shared stub: paging on scroll, pull to refresh, the download
 * icon, failed or refused requests, and returning from the details screen. Each test begins with
 * openVideosTab, which waits until pages 1 and 2 are shown (10 rows), then drives the list with
 * the HomeLists helpers. The stub's videos come in pages of 5, and the third page is the last, so
 * a fully loaded list has 15 rows. offline and refused set JVM-wide proxy properties, so each test
 * undoes them in a finally block before the next step or test needs the stub.
 */
package app.video.list;

import static app.home.HomeLists.advance;
import static app.home.HomeLists.holder;
import static app.home.HomeLists.imageRes;
import static app.home.HomeLists.list;
import static app.home.HomeLists.offline;
import static app.home.HomeLists.pullDuringAPageStops;
import static app.home.HomeLists.pullToRefresh;
import static app.home.HomeLists.queryOne;
import static app.home.HomeLists.refused;
import static app.home.HomeLists.rows;
import static app.home.HomeLists.rowsAtReload;
import static app.home.HomeLists.scrollDuringAPullPagesOn;
import static app.home.HomeLists.startHome;
import static app.home.HomeLists.tab;
import static app.home.HomeLists.toastsForTwoDownloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.detail.FeedDetailsFragment;
import app.feed.model.FeedData;

import com.a2i.apps.teachersportal.R;
import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest extends PortalTestBase {

    /**
     * Set by openVideosTab; rv is looked up again after the details screen, since the fragment's
     * view is rebuilt then.
     */
    private VideosFragment videos;
    private RecyclerView rv;

    /** Home opens on the Videos tab: page 1 of type 15, then page 2 asked for 200 ms later. */
    private void openVideosTab() {
        videos = (VideosFragment) tab(startHome(), 0);
        rv = list(videos, R.id.video_rv);
        // At least 5 rows means page 1 has arrived; page 2 is only asked for once the 200 ms check
        // below runs.
        assertTrue(idleUntil(() -> rows(rv) >= 5));
        advance(200);
        assertTrue(idleUntil(() -> rows(rv) == 10));
    }

    private boolean loadingRowLast() {
        // The last item is the loading row when its view type is the adapter's loadingViewType;
        // with 10 videos and a page in flight that is index 10.
        return rv.getAdapter().getItemViewType(rows(rv) - 1) == VideosFragment.getListAdapter(videos).loadingViewType;
    }

    @Test
    public void firstPageShowsAndScrollAppendsPagesUpToLastPage() {
        openVideosTab();
        VideoAdapter.VideoHolder first = (VideoAdapter.VideoHolder) holder(rv, 0);
        assertEquals("Teaching fractions with paper strips", first.title.getText().toString());
        assertEquals("১ ডিসেম্বর ২০২৬", first.date.getText().toString());
        assertEquals("৯৪০ বার দেখা হয়েছে", first.views.getText().toString());
        assertEquals("Teaching fractions with paper strips\n\nA short classroom video for teachers.",
                first.body.getText().toString().trim());

        // Reaching the end asks for page 3; the loading row is appended at once, hence 11 before
        // any answer arrives.
        rv.scrollBy(0, 100000);
        assertEquals(11, rows(rv));
        assertTrue(loadingRowLast());
        // 15 means the loading row was replaced by page 3's five videos.
        assertTrue(idleUntil(() -> rows(rv) == 15));
        assertEquals("Poetry recitation tips",
                ((VideoAdapter.VideoHolder) holder(rv, 9)).title.getText().toString());

        // Page 3 is the last page: scrolling on asks for nothing more.
        rv.scrollBy(0, 100000);
        // Still 15 and no loading row, so no request was made past the last page.
        assertEquals(15, rows(rv));
        assertEquals("Classroom routines that save time",
                ((VideoAdapter.VideoHolder) holder(rv, 14)).title.getText().toString());
    }

    @Test
    public void pullToRefreshReloadsFirstPage() throws Exception {
        openVideosTab();
        // parent_layout is the SwipeRefreshLayout around the list.
        SwipeRefreshLayout swipe = videos.getView().findViewById(R.id.parent_layout);
        AtomicInteger reloaded = rowsAtReload(rv);
        pullToRefresh(swipe);
        // reloaded reaches 5 only when page 1 replaces the whole list, not when rows are appended.
        assertTrue(idleUntil(() -> reloaded.get() == 5 && !swipe.isRefreshing()));
    }

    @Test
    public void downloadIconStoresTheVideoAndTurnsActive() {
        openVideosTab();
        VideoAdapter.VideoHolder row = (VideoAdapter.VideoHolder) holder(rv, 0);
        // The icon starts inactive, so the later change to active comes from this download.
        assertEquals(R.drawable.ic_download_curve_inactive, imageRes(row.downloadButton));
        row.downloadButton.performClick();
        // The download finishes off the main thread; the toast marks its end.
        assertTrue(idleUntil(() -> "ডাউনলোড সম্পন্ন হয়েছে!".equals(ShadowToast.getTextOfLatestToast())));
        // The video stored under its id 1, with content type "2" for a video.
        assertEquals("Teaching fractions with paper strips",
                queryOne("SELECT title FROM download_table WHERE id = ?", 1));
        assertEquals("2", queryOne("SELECT content_type FROM download_table WHERE id = ?", 1));
        // Fetched again because the row is rebound after the download and the old holder may be
        // stale.
        row = (VideoAdapter.VideoHolder) holder(rv, 0);
        assertEquals(R.drawable.ic_download_curve_active, imageRes(row.downloadButton));
    }

    @Test
    public void failedRequestsStopSpinnerDropLoadingRowAndPageIsAskedAgain() throws Exception {
        openVideosTab();
        SwipeRefreshLayout swipe = videos.getView().findViewById(R.id.parent_layout);
        try {
            offline(true);
            rv.scrollBy(0, 100000);
            // The loading row is added at once on the scroll, before the request fails.
            assertTrue(loadingRowLast());
            // After the failure the list is back to 10 with no loading row left behind.
            assertTrue(idleUntil(() -> rows(rv) == 10));
            assertFalse(loadingRowLast());

            // A failed refresh stops the spinner and keeps every video.
            pullToRefresh(swipe);
            assertTrue(idleUntil(() -> !swipe.isRefreshing()));
            assertEquals(10, rows(rv));
        } finally {
            offline(false);
        }
        // Back online, the failed page is asked for again.
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> rows(rv) == 15));
    }

    private List<Integer> videoIds() {
        List<Integer> ids = new ArrayList<>();
        // Reads the adapter's own list, so both order and duplicates show in the comparison below.
        for (FeedData video : VideosFragment.getListAdapter(videos).videos) {
            ids.add(video.id);
        }
        return ids;
    }

    @Test
    public void afterDetailsAndBackEachVideoShowsOnceUpToTheLastPage() {
        openVideosTab();
        // All three pages are loaded first so the ids before and after the details screen can be
        // compared whole.
        rv.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> rows(rv) == 15));
        List<Integer> all = videoIds();

        HomeActivity home = (HomeActivity) videos.getActivity();
        rv.scrollBy(0, -100000);
        holder(rv, 0).itemView.performClick();
        assertTrue(idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(FeedDetailsFragment.TAG) != null));
        home.onBackPressed();
        // Back rebuilds the fragment's view, so the old rv no longer belongs to the screen.
        assertTrue(idleUntil(() -> videos.getView() != null));
        // The first page comes again, then each scroll to the end asks for the next page.
        rv = list(videos, R.id.video_rv);
        // Each round lets the last answer arrive, runs the 200 ms load-more check and scrolls to
        // the end; five rounds are more than the three pages need.
        for (int i = 0; i < 5; i++) {
            settle();
            advance(200);
            rv.scrollBy(0, 100000);
        }
        settle();
        // The same ids in the same order: every video once, none repeated or lost.
        assertEquals(all, videoIds());
    }

    @Test
    public void pageTheServerTurnsDownDropsItsLoadingRowAndIsAskedAgain() throws Exception {
        openVideosTab();
        try {
            refused(true);
            rv.scrollBy(0, 100000);
            // A 200 answer with success false still adds and then removes the loading row, just as
            // a failed connection does.
            assertTrue(loadingRowLast());
            assertTrue(idleUntil(() -> rows(rv) == 10));
            assertFalse(loadingRowLast());
        } finally {
            refused(false);
        }
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> rows(rv) == 15));
    }

    @Test
    public void aScrollDuringAPullAndAPullDuringAPageBothEndWell() throws Exception {
        openVideosTab();
        SwipeRefreshLayout swipe = videos.getView().findViewById(R.id.parent_layout);
        assertTrue(scrollDuringAPullPagesOn(rv, swipe));
        // 15 because the page the scroll fetched is page 3, the last one.
        assertTrue(pullDuringAPageStops(rv, swipe, 15));
    }

    @Test
    public void eachDownloadReportsOnlyItsOwnResult() {
        openVideosTab();
        // The second video has id 2; two toasts means each download showed one toast and neither
        // showed the other's.
        assertEquals(2, toastsForTwoDownloads(rv, R.id.item_view_video_download, 2));
    }
}
