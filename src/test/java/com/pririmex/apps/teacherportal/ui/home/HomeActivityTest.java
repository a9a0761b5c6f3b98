/*
 * Exercises HomeActivity under Robolectric against the server that PortalTestBase exposes as STUB.
 * Each test first logs in over HTTP and writes the token and login flag into Prefs. It then lets
 * LoginActivity produce the intent that opens home, so the activity starts exactly as it would
 * after a real login. Tests act on views directly and drive the main looper by hand: idle() runs
 * posted work, and idleFor advances the clock for timed work such as slide rotation and the drawer
 * animation. The helpers find the toolbar's navigation button, count the screens in
 * nav_host_fragment, and read Glide's requested model through reflection.
 */
package com.pririmex.apps.teacherportal.ui.home;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.reset.LoginBottomSheet;
import app.content.ui.ContentFragment;
import app.detail.FeedDetailsFragment;
import app.download.list.DownloadListFragment;
import app.download.list.LibraryFragment;
import app.download.notify.NewsFragment;
import app.feed.FeedFragment;
import app.home.HomeFragment;
import app.ui.notice.NoticeFragment;
import app.ui.util.Prefs;
import app.video.list.VideosFragment;

import com.a2i.apps.teachersportal.R;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonParser;
import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.ui.auth.LoginActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends PortalTestBase {

    /**
     * Email of the account most tests log in with; every call pairs it with the same password, and
     * the server's reply for it drives the expected header and slide values below.
     */
    private static final String RAHIM = "rahim@school.test";
    /** Where the stand-in server keeps profile pictures: its file_base_url plus "profile/". */
    private static final String PICTURES = STUB.baseUrl().replace("/api/", "/storage/profile/");

    /** Home shows HomeFragment with the three tabs; a blog detail hides it and Back brings it back. */
    @Test
    public void homeShowsTabsAndComesBackAfterDetails() throws Exception {
        // start returns only after setup, so the fragments are attached and can be looked up right
        // away.
        HomeActivity activity = start(RAHIM, "secret12");
        FragmentManager manager = activity.getSupportFragmentManager();
        HomeFragment home = (HomeFragment) manager.findFragmentById(R.id.nav_host_fragment);
        // Home must be the primary navigation fragment so that Back is offered to it before the
        // activity.
        assertSame(home, manager.getPrimaryNavigationFragment());
        // Later steps read the view of getItem(2), so this relies on getItem returning the
        // instance the pager already shows rather than a fresh one.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) home.viewPager.getAdapter();
        assertEquals(3, home.tabLayout.getTabCount());
        assertEquals("ভিডিও", home.tabLayout.getTabAt(0).getText().toString());
        assertEquals("মডেল কনটেন্ট", home.tabLayout.getTabAt(1).getText().toString());
        assertEquals("ব্লগ", home.tabLayout.getTabAt(2).getText().toString());
        assertTrue(tabs.getItem(0) instanceof VideosFragment);
        assertTrue(tabs.getItem(1) instanceof ContentFragment);
        assertTrue(tabs.getItem(2) instanceof FeedFragment);

        // Selecting the third tab makes the feed list load from the server; the rows arrive
        // asynchronously.
        home.tabLayout.getTabAt(2).select();
        RecyclerView blogs = tabs.getItem(2).getView().findViewById(R.id.feed_rv);
        assertTrue(idleUntil(() -> blogs.getAdapter().getItemCount() > 0));
        // row forces a measure and layout first, because without one position 0 has no view holder
        // to click.
        row(blogs, 0).performClick();
        // The click posts a fragment transaction; idle runs it before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The detail screen hides home instead of replacing it, so home survives and is shown
        // again on Back.
        assertTrue(home.isHidden());
        assertTrue(manager.findFragmentByTag(FeedDetailsFragment.TAG).isVisible());

        // With a detail open, Back pops it instead of raising the leave dialog tested further
        // down.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isHidden());
        // Null here means the detail was removed, not just hidden.
        assertNull(manager.findFragmentByTag(FeedDetailsFragment.TAG));
        assertSame(home, manager.getPrimaryNavigationFragment());
    }

    /**
     * The action bar's drawer button opens the drawer; each drawer item replaces the screen and
     * becomes primary.
     */
    @Test
    public void drawerItemsReplaceTheScreen() throws Exception {
        HomeActivity activity = start(RAHIM, "secret12");
        FragmentManager manager = activity.getSupportFragmentManager();
        Menu drawerMenu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // items and screens are parallel arrays; nav_home comes last to show that going home also
        // replaces the screen.
        int[] items = {R.id.nav_library, R.id.nav_news, R.id.nav_notice, R.id.nav_home};
        Class<?>[] screens = {LibraryFragment.class, NewsFragment.class, NoticeFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer is reopened on every pass, because choosing an item closes it.
            upButton(activity).performClick();
            settleDrawer(activity);
            assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

            // performIdentifierAction with flags 0 fires the NavigationView's item listener just
            // as a tap would.
            drawerMenu.performIdentifierAction(items[i], 0);
            settleDrawer(activity);
            assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
            Fragment shown = manager.findFragmentById(R.id.nav_host_fragment);
            // The class name is the failure message, so a failing pass names the item that went
            // wrong.
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown));
            assertSame(shown, manager.getPrimaryNavigationFragment());
            // Exactly one screen means earlier ones are removed or detached, not stacked.
            assertEquals(1, screensIn(manager));
        }
    }

    /** The drawer header shows the profile; the verified mark follows is_verified. */
    @Test
    public void headerShowsProfileAndVerifiedMark() throws Exception {
        HomeActivity rahim = start(RAHIM, "secret12");
        // The profile loads asynchronously; a non-null visibility value marks the point where the
        // header has been filled.
        assertTrue(idleUntil(() -> rahim.viewModel.getVisibility().getValue() != null));
        assertEquals("মোঃ আব্দুর রহিম", rahim.nameView.getText().toString());
        assertEquals("সহকারী শিক্ষক", rahim.designationView.getText().toString());
        // The expected URL is the server's profile folder plus the file name the server returns.
        assertEquals(PICTURES + "rahim.jpg", glideModel(rahim.profileImage));
        assertEquals(View.VISIBLE, rahim.verifiedView.getVisibility());

        // A second login in the same test overwrites the token in Prefs before the second activity
        // starts.
        HomeActivity karima = start("karima@school.test", "secret34");
        assertTrue(idleUntil(() -> karima.viewModel.getVisibility().getValue() != null));
        assertEquals("করিমা বেগম", karima.nameView.getText().toString());
        assertEquals(View.GONE, karima.verifiedView.getVisibility());
    }

    /** The best creators take turns in the header's view container, one every five seconds. */
    @Test
    public void bestCreatorsRotateEveryFiveSeconds() throws Exception {
        HomeActivity activity = start(RAHIM, "secret12");
        // Waits for both the first slide to be inflated and the profile to be loaded, so the
        // rotation has started.
        assertTrue(idleUntil(() -> activity.viewContainer.getChildCount() == 1
                && activity.viewModel.getVisibility().getValue() != null));
        TextView title = activity.viewContainer.findViewById(R.id.slide_title);
        ImageView picture = activity.viewContainer.findViewById(R.id.slide_image);
        assertEquals("সেরা কনটেন্ট নির্মাতা", title.getText().toString());
        // The image still shows the ic_person placeholder, so what is being loaded is read from
        // Glide's request instead of the drawable.
        assertEquals(R.drawable.ic_person, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertTrue(glideModel(picture).toString().endsWith("profile/rahim.jpg"));
        // Three steps of five seconds go through the second and third creators and then wrap back
        // to the first, which shows the rotation cycles.
        for (String next : new String[] {"karima.jpg", "sohel.jpg", "rahim.jpg"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(PICTURES + next, glideModel(picture));
            // Each step swaps the single child rather than adding another.
            assertEquals(1, activity.viewContainer.getChildCount());
        }
    }

    /** Logout ends the session and brings the login screen back. */
    @Test
    public void logoutOpensLoginAndFinishes() throws Exception {
        HomeActivity activity = start(RAHIM, "secret12");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout completes asynchronously; the wait ends once finish() has been called.
        assertTrue(idleUntil(activity::isFinishing));
        // The default is true, so a missing key fails the check just as a true value would.
        assertFalse(Prefs.pref.getBoolean("isLogIn", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Started with the intent home sent and with isLogIn false, LoginActivity shows the login
        // sheet instead of moving on.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag(LoginBottomSheet.TAG));
    }

    /** Back on the main screen asks first: no stays, rate opens the store page, yes leaves. */
    @Test
    public void backOnMainScreenAsksBeforeLeaving() throws Exception {
        HomeActivity activity = start(RAHIM, "secret12");

        // On the main screen, with nothing on the back stack, Back opens a confirmation dialog
        // instead of finishing.
        activity.onBackPressed();
        AlertDialog dialog = latestDialog();
        // Negative only dismisses the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Each Back builds a new dialog, so latestDialog is read again; neutral is the rate
        // choice.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the package name of the running app.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Positive is the only button that finishes the activity.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Without a store app, rate opens the store's web page instead. */
    @Test
    public void rateWithoutStoreAppOpensWebPage() throws Exception {
        HomeActivity activity = start(RAHIM, "secret12");
        // The web page the rate choice falls back to.
        String web = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "test.browser";
        browser.activityInfo.name = "test.browser.Browser";
        // Only the web URL gets a handler; with checkActivities on, starting the market intent
        // throws, which sends the code down its fallback path.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The market start threw and was not recorded, so the next started activity is the web
        // one.
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The up arrow of a list goes back, and then the bar is put back: the drawer button, the app's title. */
    @Test
    public void upArrowGoesBackAndBarIsPutBack() throws Exception {
        HomeActivity activity = start(RAHIM, "secret12");
        FragmentManager manager = activity.getSupportFragmentManager();
        LibraryFragment library = openHistoryList(activity);
        ActionBar bar = activity.getSupportActionBar();
        // While the history list sits on the back stack, the bar shows the up arrow and the list's
        // own title.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("সম্প্রতি", bar.getTitle().toString());

        // In this state the navigation button acts as Back instead of opening the drawer.
        upButton(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pop empties the back stack and hands the primary role back to the library screen.
        assertEquals(0, manager.getBackStackEntryCount());
        assertSame(library, manager.getPrimaryNavigationFragment());
        assertTrue(library.isVisible());
        // Popping puts back the app's name as the title.
        assertEquals(activity.getString(R.string.app_name), bar.getTitle().toString());
        // The same button now opens the drawer again, proving the bar's drawer mode was restored.
        upButton(activity).performClick();
        settleDrawer(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** A drawer item drops what is open on the back stack, so Back then asks to leave. */
    @Test
    public void drawerItemDropsOpenDetails() throws Exception {
        HomeActivity activity = start(RAHIM, "secret12");
        FragmentManager manager = activity.getSupportFragmentManager();
        openHistoryList(activity);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notice, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a drawer item clears the back stack entry left by the history list.
        assertEquals(0, manager.getBackStackEntryCount());
        assertTrue(manager.getPrimaryNavigationFragment() instanceof NoticeFragment);
        assertEquals(1, screensIn(manager));
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());

        // With an empty stack, Back goes straight to the leave dialog.
        activity.onBackPressed();
        assertTrue(latestDialog().isShowing());
    }

    /** After a configuration change the screen comes back once and the slides still move one step per five seconds. */
    @Test
    public void recreatedHomeKeepsItsScreenAndRotation() throws Exception {
        // A controller is kept here because recreate() needs it.
        ActivityController<HomeActivity> controller = startController(RAHIM, "secret12");
        HomeActivity first = controller.get();
        assertTrue(idleUntil(() -> first.viewContainer.getChildCount() == 1
                && first.viewModel.getVisibility().getValue() != null));
        // The creators list is captured so the wait below can tell when the recreated activity has
        // published its own value.
        List<?> creators = first.viewModel.getCreators().getValue();
        controller.recreate();
        HomeActivity activity = controller.get();
        // Ends once the creators value is a different object from the one captured before the
        // change.
        assertTrue(idleUntil(() -> activity.viewModel.getCreators().getValue() != creators));
        FragmentManager manager = activity.getSupportFragmentManager();
        assertTrue(manager.getPrimaryNavigationFragment() instanceof HomeFragment);
        // One screen means the restored fragment is not joined by a second one added during the
        // new onCreate.
        assertEquals(1, screensIn(manager));
        ImageView picture = activity.viewContainer.findViewById(R.id.slide_image);
        // After recreation the rotation starts again from the first creator and moves on after
        // five seconds.
        assertEquals(PICTURES + "rahim.jpg", glideModel(picture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(PICTURES + "karima.jpg", glideModel(picture));
    }

    // ---- helpers

    private static HomeActivity start(String email, String password) throws Exception {
        // The controller is dropped; tests that need recreate call startController directly.
        return startController(email, password).get();
    }

    /** Logs in at the stand-in server, stores the token as the login sheet does, and starts home as LoginActivity does. */
    private static ActivityController<HomeActivity> startController(String email, String password) throws Exception {
        // setDoOutput makes the connection send a POST to the login endpoint.
        HttpURLConnection connection = (HttpURLConnection) new URL(STUB.baseUrl() + "login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Both values are URL-encoded, so characters such as the '@' in an email are escaped in
        // the form body.
        connection.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(UTF_8));
        // Reading the response sends the request; a non-success status makes getInputStream throw
        // and fail the test.
        String body = new String(connection.getInputStream().readAllBytes(), UTF_8);
        // Expects a JSON object with an access_token string; any other shape throws.
        String token = JsonParser.parseString(body).getAsJsonObject().get("access_token").getAsString();
        // commit() writes synchronously, so LoginActivity sees the token and flag on the very next
        // line.
        Prefs.pref.edit().putString("accessTokenKey", token).putBoolean("isLogIn", true).commit();
        // With isLogIn true, LoginActivity starts home; Robolectric records the intent without
        // running it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent home = shadowOf(login).getNextStartedActivity();
        // setup() moves the activity through create, start and resume, with that intent as its
        // launch intent.
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    /** Drawer > Library, then the history panel: a list on the back stack, with the up arrow. */
    private static LibraryFragment openHistoryList(HomeActivity activity) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_library, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The library screen is primary right after the drawer item is chosen.
        LibraryFragment library = (LibraryFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        // Clicking the history panel pushes the download list as a back stack entry.
        library.historyLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof DownloadListFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        return library;
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames that would drive it). */
    private static void settleDrawer(HomeActivity activity) {
        // Sixty steps of 16 ms advance the clock by about 960 ms, and computeScroll after each
        // step moves the drawer's slide forward.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
        // A final idle runs the open or close callbacks the slide posted when it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screens in nav_host_fragment that are added and not detached. */
    private static int screensIn(FragmentManager manager) {
        int n = 0;
        for (Fragment fragment : manager.getFragments()) {
            // Only fragments in nav_host_fragment count, and detached ones are skipped because
            // getFragments can still list them.
            if (fragment.getId() == R.id.nav_host_fragment && !fragment.isDetached()) {
                n++;
            }
        }
        return n;
    }

    /** The action bar's navigation (up) button, or null when the bar shows none. */
    private static View upButton(HomeActivity activity) {
        // The support action bar is a Toolbar with the id action_bar, so its children can be
        // searched.
        Toolbar bar = activity.findViewById(R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The first shown ImageButton child is taken as the navigation button; a hidden one is
            // ignored.
            if (bar.getChildAt(i) instanceof ImageButton && bar.getChildAt(i).isShown()) {
                return bar.getChildAt(i);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 1080 by 1920 exact size lets the list lay out its first rows; a position outside
        // them has no holder and fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog latestDialog() {
        // The cast assumes the dialog shown last is an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** What Glide was last asked to load into the view. */
    private static Object glideModel(ImageView view) throws Exception {
        // A new target on the same view reads back the request Glide stored on that view.
        Object request = new DrawableImageViewTarget(view).getRequest();
        // model is a private field of SingleRequest, so it is read through reflection and ties the
        // test to that field name.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }
}
