/*
 * Tests NewsFragment opened from the drawer of HomeActivity, using the HomeLists helpers to start,
 * poll, advance time and replay pull-to-refresh cases. openNews must run first: it waits for the
 * first 5 rows, then moves the clock so the second page brings the list to 10. Scrolling to the
 * end then appends rows up to 13. News rows hide the download icon, and tapping a row opens
 * FeedDetailsFragment. The refresh tests leave the spinner checks to shared helpers and check the
 * row counts around them.
 */
package app.download.notify;

import static app.home.HomeLists.advance;
import static app.home.HomeLists.holder;
import static app.home.HomeLists.list;
import static app.home.HomeLists.pullDuringAPageStops;
import static app.home.HomeLists.pullReloadsAndOfflinePullStops;
import static app.home.HomeLists.refusedPullStops;
import static app.home.HomeLists.rows;
import static app.home.HomeLists.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.detail.FeedDetailsFragment;
import app.feed.FeedListAdapter;

import com.a2i.apps.teachersportal.R;
import com.google.android.material.navigation.NavigationView;
import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends PortalTestBase {

    private HomeActivity home;
    private NewsFragment news;
    private RecyclerView rv;

    /** News is opened from the drawer: page 1 of type 25, then page 2 asked for 200 ms later. */
    private void openNews() {
        home = startHome();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_news, 0);
        // The fragment is added under the tag NewsFragment.getClassName, so the test polls for
        // that tag.
        assertTrue(idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(NewsFragment.getClassName()) != null));
        news = (NewsFragment) home.getSupportFragmentManager().findFragmentByTag(NewsFragment.getClassName());
        rv = list(news, R.id.feed_rv);
        assertTrue(idleUntil(() -> rows(rv) == 5));
        // Moves the clock past the 200 ms delay so the second page request runs.
        advance(200);
        assertTrue(idleUntil(() -> rows(rv) == 10));
    }

    @Test
    public void firstPageShowsWithoutDownloadIconScrollAppendsAndRowOpensDetails() {
        openNews();
        FeedListAdapter.FeedViewHolder first = (FeedListAdapter.FeedViewHolder) holder(rv, 0);
        assertEquals("New term starts on 2 January", first.titleView.getText().toString());
        // The date is shown in the app's Bengali format.
        assertEquals("১ ডিসেম্বর ২০২৬", first.dateView.getText().toString());
        assertEquals("News for teachers of primary and secondary schools.", first.bodyView.getText().toString());
        // News rows keep the download icon gone.
        assertEquals(View.GONE, first.downloadView.getVisibility());

        // Scrolling far past the end asks for the next page, and the total stops at 13.
        rv.scrollBy(0, 100000);
        assertTrue(idleUntil(() -> rows(rv) == 13));

        // Scrolls back so row 0 has a bound holder to click.
        rv.scrollBy(0, -100000);
        holder(rv, 0).itemView.performClick();
        assertTrue(idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(FeedDetailsFragment.TAG) != null));
        TextView title = home.findViewById(R.id.feed_details_title);
        assertEquals("New term starts on 2 January", title.getText().toString());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndFailedRefreshStopsSpinner() throws Exception {
        openNews();
        SwipeRefreshLayout swipe = news.getView().findViewById(R.id.parent_layout);
        assertTrue(pullReloadsAndOfflinePullStops(rv, swipe));
    }

    @Test
    public void aRefusedPullAndAPullDuringAPageBothEndTheSpinner() throws Exception {
        openNews();
        SwipeRefreshLayout swipe = news.getView().findViewById(R.id.parent_layout);
        assertTrue(refusedPullStops(swipe));
        // A refused pull leaves the 10 rows already loaded.
        assertEquals(10, rows(rv));
        // Passes 13 as the row count the list must reach when a pull happens while a page is
        // loading.
        assertTrue(pullDuringAPageStops(rv, swipe, 13));
    }
}
