/*
 * Tests the Blog tab of HomeActivity, a FeedFragment whose list uses SimpleFeedAdapter.
 * openBlogTab waits for 5 rows, then moves the clock 200 ms so the list reaches 10, and scrolling
 * to the end appends up to 12. The download icon stores the blog in download_table with content
 * type 1, shows a toast and switches the icon to its inactive drawable. Other tests check that
 * pulls end the spinner and that each download reports its own toast. They also check that a
 * rebound row puts the base URL in front of its image only once, and that a tap on a holder with
 * no position is ignored.
 */
package app.feed;

import static app.home.HomeLists.advance;
import static app.home.HomeLists.holder;
import static app.home.HomeLists.imageRes;
import static app.home.HomeLists.imageUrlAfterSecondBind;
import static app.home.HomeLists.list;
import static app.home.HomeLists.pullDuringAPageStops;
import static app.home.HomeLists.pullReloadsAndOfflinePullStops;
import static app.home.HomeLists.queryOne;
import static app.home.HomeLists.refusedPullStops;
import static app.home.HomeLists.rows;
import static app.home.HomeLists.startHome;
import static app.home.HomeLists.tab;
import static app.home.HomeLists.toastsForTwoDownloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.detail.FeedDetailsFragment;

import com.a2i.apps.teachersportal.R;
import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import app.ui.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest extends PortalTestBase {

    private HomeActivity home;
    private FeedFragment blog;
    private RecyclerView rv;

    /** The Blog tab loads when selected: page 1, then page 2 asked for 200 ms later. */
    private void openBlogTab() {
        home = startHome();
        // Tab index 2 is the Blog tab.
        blog = (FeedFragment) tab(home, 2);
        rv = list(blog, R.id.feed_rv);
        assertTrue(idleUntil(() -> rows(rv) == 5));
        advance(200);
        assertTrue(idleUntil(() -> rows(rv) == 10));
    }

    @Test
    public void firstPageShowsScrollAppendsUpToLastPageAndRowOpensDetails() {
        openBlogTab();
        SimpleFeedAdapter.SimpleFeedViewHolder first = (SimpleFeedAdapter.SimpleFeedViewHolder) holder(rv, 0);
        assertEquals("What my students taught me", first.titleView.getText().toString());
        assertEquals("১ ডিসেম্বর ২০২৬", first.dateView.getText().toString());
        // The body is the title, a blank line, then the summary; trim drops surrounding
        // whitespace.
        assertEquals("What my students taught me\n\nA teacher writes about classroom life.",
                first.bodyView.getText().toString().trim());

        rv.scrollBy(0, 100000);
        // Scrolling past the end appends the last rows, for 12 in all.
        assertTrue(idleUntil(() -> rows(rv) == 12));

        rv.scrollBy(0, -100000);
        holder(rv, 0).itemView.performClick();
        assertTrue(idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(FeedDetailsFragment.TAG) != null));
        TextView title = home.findViewById(R.id.feed_details_title);
        assertEquals("What my students taught me", title.getText().toString());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndFailedRefreshStopsSpinner() throws Exception {
        openBlogTab();
        SwipeRefreshLayout swipe = blog.getView().findViewById(R.id.parent_layout);
        assertTrue(pullReloadsAndOfflinePullStops(rv, swipe));
    }

    @Test
    public void downloadIconStoresTheBlogAndToasts() {
        openBlogTab();
        // Holder 1 is the second row, whose id 2 is queried below.
        SimpleFeedAdapter.SimpleFeedViewHolder row = (SimpleFeedAdapter.SimpleFeedViewHolder) holder(rv, 1);
        row.downloadView.performClick();
        // The download is asynchronous, so the test polls for its toast.
        assertTrue(idleUntil(() -> "Content downloaded!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Ten minutes of silent reading",
                queryOne("SELECT title FROM download_table WHERE id = ?", 2));
        // Blogs are stored with content type 1, where the video in the details test has 2.
        assertEquals("1", queryOne("SELECT content_type FROM download_table WHERE id = ?", 2));
        // The holder is fetched again because the row is rebound after the download.
        row = (SimpleFeedAdapter.SimpleFeedViewHolder) holder(rv, 1);
        assertEquals(R.drawable.ic_download_triangle_inactive, imageRes(row.downloadView));
    }

    @Test
    public void aRefusedPullAndAPullDuringAPageBothEndTheSpinner() throws Exception {
        openBlogTab();
        SwipeRefreshLayout swipe = blog.getView().findViewById(R.id.parent_layout);
        assertTrue(refusedPullStops(swipe));
        assertEquals(10, rows(rv));
        assertTrue(pullDuringAPageStops(rv, swipe, 12));
    }

    @Test
    public void eachDownloadReportsOnlyItsOwnResult() {
        openBlogTab();
        // Two downloads on the row's R.id.item_feed_download icon must give 2 from the helper.
        assertEquals(2, toastsForTwoDownloads(rv, R.id.item_feed_download, 2));
    }

    @Test
    public void aRowBoundAgainKeepsOneBaseUrlInFrontOfItsImage() {
        // Set before the tab opens, so binding reads this base URL.
        Prefs.pref.edit().putString("baseUrlKey", "http://files.test/").commit();
        openBlogTab();
        // After a second bind, the image URL carries the base URL once, followed by the blog image
        // path.
        assertEquals("http://files.test/blogs/blog-1.jpg", imageUrlAfterSecondBind(home, rv));
    }

    @Test
    public void downloadTapOnARowWithNoPositionIsDropped() {
        openBlogTab();
        SimpleFeedAdapter adapter = (SimpleFeedAdapter) rv.getAdapter();
        // A holder created by the adapter but never bound has no adapter position.
        SimpleFeedAdapter.SimpleFeedViewHolder unbound =
                (SimpleFeedAdapter.SimpleFeedViewHolder) adapter.createViewHolder(rv, adapter.getItemViewType(0));
        unbound.downloadView.performClick();
        settle();
        // Tapping download on that unbound holder shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
