/*
 * Drives FeedDetailsFragment inside HomeActivity in several ways: from the first home tab's video
 * list, by adding it directly with a Bundle built for FeedDetailsFragment.Companion.newInstance,
 * and after the activity is recreated. Assertions cover the history row the fragment writes, with
 * its stamp taken at open time and its content type. They also cover the title, description, image
 * and play overlay it renders, and the URI that a tap on the image starts. The database is read
 * back through queryOne and polled with idleUntil, because the writes finish asynchronously. For
 * video, the first tap starts a vnd.youtube URI built from the part of the URL after embed. Once
 * only a web handler can resolve, the same tap starts the plain URL.
 */
package app.detail;

import static app.home.HomeLists.advance;
import static app.home.HomeLists.holder;
import static app.home.HomeLists.imageRes;
import static app.home.HomeLists.list;
import static app.home.HomeLists.queryOne;
import static app.home.HomeLists.rows;
import static app.home.HomeLists.startHome;
import static app.home.HomeLists.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.Prefs;

import com.a2i.apps.teachersportal.R;
import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailsFragmentTest extends PortalTestBase {

    /**
     * The segment after embed/ is what the vnd.youtube URI carries at the image tap.
     */
    private static final String VIDEO_URL = "https://www.youtube.com/embed/tpvideo0001";

    @Test
    public void videoRowOpensDetailsWritesHistoryAndPlaysOnYoutubeOrTheWeb() {
        HomeActivity home = startHome();
        RecyclerView rv = list(tab(home, 0), R.id.video_rv);
        // Waits until the list has bound at least 5 rows, so row 0 has a holder to click.
        assertTrue(idleUntil(() -> rows(rv) >= 5));
        // Taken before the click so the stored stamp can be bounded between this moment and the
        // check.
        long before = System.currentTimeMillis();
        holder(rv, 0).itemView.performClick();
        assertTrue(idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(FeedDetailsFragment.TAG) != null));
        // The history write is asynchronous, so the test polls until row id 1 exists before
        // reading its stamp.
        assertTrue(idleUntil(() -> queryOne("SELECT stamp FROM history_table WHERE id = ?", 1) != null));
        long stamp = Long.parseLong(queryOne("SELECT stamp FROM history_table WHERE id = ?", 1));
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
        // queryOne returns text, so the content type of the video item is compared as the string
        // "2".
        assertEquals("2", queryOne("SELECT content_type FROM history_table WHERE id = ?", 1));

        TextView title = home.findViewById(R.id.feed_details_title);
        TextView description = home.findViewById(R.id.feed_details_description);
        ImageView image = home.findViewById(R.id.feed_details_image);
        assertEquals("Teaching fractions with paper strips", title.getText().toString());
        // The description is the title, a blank line, then the summary; trim drops surrounding
        // whitespace.
        assertEquals("Teaching fractions with paper strips\n\nA short classroom video for teachers.",
                description.getText().toString().trim());
        assertEquals(R.drawable.ic_logo, imageRes(image));
        // The play overlay shows on the image for this video item.
        assertEquals(View.VISIBLE, home.findViewById(R.id.feed_details_image_play).getVisibility());

        image.performClick();
        // The first tap launches vnd.youtube with the id taken from the embed URL.
        assertEquals(Uri.parse("vnd.youtube:tpvideo0001"), shadowOf(home).getNextStartedActivity().getData());

        // Without a YouTube app the plain video URL is opened.
        advance(300);
        // Registers a browser for the plain URL only, so that URL resolves and the vnd.youtube
        // intent does not.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(VIDEO_URL));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "test.browser";
        browser.activityInfo.name = "test.browser.Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that no activity resolves fails, and the
        // next started activity must be the web URL.
        shadowOf(home.getApplication()).checkActivities(true);
        image.performClick();
        assertEquals(Uri.parse(VIDEO_URL), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void openingWithAddToHistoryFalseWritesNoHistory() {
        HomeActivity home = startHome();
        Bundle bundle = new Bundle();
        bundle.putInt("id", 7);
        bundle.putString("title", "Group work that works");
        bundle.putBoolean("addToHistory", false);
        // The fragment is added under its TAG directly, with a bundle that turns off history
        // writing.
        home.getSupportFragmentManager().beginTransaction()
                .add(R.id.nav_host_fragment, FeedDetailsFragment.Companion.newInstance(bundle), FeedDetailsFragment.TAG)
                .commit();
        settle();
        TextView title = home.findViewById(R.id.feed_details_title);
        assertEquals("Group work that works", title.getText().toString());
        // No history row exists at all, because addToHistory is false.
        assertNull(queryOne("SELECT id FROM history_table"));
    }

    @Test
    public void recreatedDetailsShowTheSameItemAndWriteNoEmptyHistory() {
        // Login is set by hand here because the activity is built through a controller that can
        // later recreate it.
        Prefs.pref.edit().putBoolean("isLogIn", true).commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView rv = list(tab(controller.get(), 0), R.id.video_rv);
        assertTrue(idleUntil(() -> rows(rv) >= 5));
        holder(rv, 0).itemView.performClick();
        // Waits for the history row from opening the item, so any row written later would stand
        // out.
        assertTrue(idleUntil(() -> queryOne("SELECT id FROM history_table") != null));

        // Recreating the activity must restore the details fragment from saved state and show the
        // same item.
        HomeActivity home = controller.recreate().get();
        settle();
        TextView title = home.findViewById(R.id.feed_details_title);
        assertEquals("Teaching fractions with paper strips", title.getText().toString());
        assertEquals("বিস্তারিত", home.getSupportActionBar().getTitle().toString());
        // A restored fragment must not write a history row from an empty bundle, which would carry
        // id 0.
        assertNull(queryOne("SELECT id FROM history_table WHERE id = 0"));
    }

    @Test
    public void videoUrlWithoutEmbedSegmentOpensAtOnce() {
        HomeActivity home = startHome();
        Bundle bundle = new Bundle();
        bundle.putInt("contentType", 2);
        // This URL has no embed segment, so no YouTube id can be taken from it.
        bundle.putString("videoUrl", "https://video.example/watch/tpvideo0007");
        home.getSupportFragmentManager().beginTransaction()
                .add(R.id.nav_host_fragment, FeedDetailsFragment.Companion.newInstance(bundle), FeedDetailsFragment.TAG)
                .commit();
        settle();
        home.findViewById(R.id.feed_details_image).performClick();
        // The tap starts this URL unchanged on the first try, with no vnd.youtube attempt.
        assertEquals(Uri.parse("https://video.example/watch/tpvideo0007"), shadowOf(home).getNextStartedActivity().getData());
    }
}
