/*
 * Drives the list tabs of HomeActivity under Robolectric for the list tests. startHome and tab log
 * in through Prefs, start the activity and switch HomeFragment's ViewPager, and list reaches the
 * fragment's RecyclerView. Time and layout are moved by hand: the main looper is idled or
 * advanced, and lists are re-measured so their holders bind. Network trouble is made with JVM-wide
 * http proxy properties, pointing either at a closed port or at a local HttpServer. The scenario
 * methods at the end chain these steps and return a boolean, so each list test can assert the same
 * behaviour with one call.
 */
package app.home;

import static com.pririmex.apps.teacherportal.PortalTestBase.idleUntil;
import static com.pririmex.apps.teacherportal.PortalTestBase.settle;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.detail.FeedDetailsFragment;
import app.network.api.ApiClient;
import app.ui.util.Prefs;

import com.pririmex.apps.teacherportal.database.AppDatabase;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Test helpers for the list screens of HomeActivity (not a test). */
public final class HomeLists {
    private HomeLists() {
    }

    /** Starts HomeActivity logged in, as the host does after login. */
    public static HomeActivity startHome() {
        // commit writes synchronously, so the login flag is stored before setup() runs the
        // activity's lifecycle and reads it.
        Prefs.pref.edit().putBoolean("isLogIn", true).commit();
        // setup() takes the activity through create, start and resume, so HomeFragment is attached
        // by the time this returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Selects a home tab (0 videos, 1 model content, 2 blog) and returns its fragment. */
    public static Fragment tab(HomeActivity activity, int index) {
        // Throws NullPointerException on the next line if HomeFragment was never added under its
        // TAG.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
        // false switches pages without a smooth scroll, so the following idle() is enough to bring
        // the page's fragment up.
        home.viewPager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((HomePagerAdapter) home.viewPager.getAdapter()).getItem(index);
    }

    public static RecyclerView list(Fragment fragment, int id) {
        // Requires the fragment's view to exist already; before its view is created this throws
        // NullPointerException.
        return fragment.getView().findViewById(id);
    }

    public static int rows(RecyclerView list) {
        // The count includes any loading row the adapter appends, so 10 videos with a page in
        // flight read as 11.
        return list.getAdapter().getItemCount();
    }

    /** Lays the list out again, at the size the screen gave it, so that its holders are bound. */
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Pending adapter updates run first, so the layout below binds the current data.
        shadowOf(Looper.getMainLooper()).idle();
        // Measures at the current width and height with EXACTLY; a list that was never laid out is
        // 0 by 0 and binds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Returns null for a position outside the laid-out rows, which is why callers scroll to a
        // row before asking for it.
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Counts the rows each time the whole list is replaced (a first page arriving), so a test can
     * see the reload even if the list grows again right after it.
     */
    public static AtomicInteger rowsAtReload(RecyclerView list) {
        // -1 means no whole-list change seen yet; only onChanged is overridden, so range
        // notifications leave the value alone. A reload to 5 rows sets 5, and a later append to 10
        // sent as a range insert keeps it at 5.
        AtomicInteger rows = new AtomicInteger(-1);
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rows.set(list.getAdapter().getItemCount());
            }
        });
        return rows;
    }

    /** Lets the main clock run on, e.g. for the 200 ms load-more check a first page posts. */
    public static void advance(long millis) {
        // idleFor moves the looper's clock forward and runs every task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Does what a pull on the list does: shows the spinner and calls the refresh listener. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection; a rename of that field makes
        // this throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on before the listener runs, as a real pull does, so tests can
        // wait for isRefreshing() to drop back to false.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Cuts the app off from the server (true) or restores it (false) without touching the shared
     * stub: new connections go through a proxy on a closed port, so requests fail to connect.
     */
    public static void offline(boolean off) throws Exception {
        ((OkHttpClient) ApiClient.retrofit.callFactory()).connectionPool().evictAll();
        // Pooled connections were evicted just above, so a kept-alive connection to the stub can't
        // carry on past the new proxy settings.
        if (off) {
            int port;
            // Binding port 0 gets a free port, and closing the socket leaves nothing listening
            // there, so every connection through the proxy is refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            // Empty nonProxyHosts sends even local hosts through the proxy, which Java's default
            // list would otherwise exempt.
            System.setProperty("http.nonProxyHosts", "");
        } else {
            // Cleared properties restore direct connections for every connection opened after
            // this.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /**
     * Set by refused(true) and stopped by refused(false), so the two calls must come in pairs or
     * the stop throws NullPointerException.
     */
    private static HttpServer refusing;

    /**
     * Has every request answered 200 with {"success": false} (true), as a server that turns a
     * request down answers, or restores the stub (false): new connections go through a proxy that
     * gives that answer.
     */
    public static void refused(boolean on) throws Exception {
        // offline(on) evicts the pool and sets or clears the proxy host; for on, the closed port
        // it sets is replaced below.
        offline(on);
        if (on) {
            refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            refusing.createContext("/", ex -> {
                byte[] body = "{\"success\":false,\"message\":\"Refused\"}".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json");
                // Status 200 with an exact length, so the app sees a transport success and must
                // read success false from the body.
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            });
            refusing.start();
            // Repoints the proxy from the closed port to this server, so requests now get the
            // refusing answer instead of a connection failure.
            System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
        } else {
            // stop(0) shuts down without waiting; offline(false) above has already cleared the
            // proxy properties.
            refusing.stop(0);
        }
    }

    /** First column of the first row the query returns, or null when there is no row. */
    public static String queryOne(String sql, Object... args) {
        // Needs AppDatabase.instance to be open; the args fill the query's ? placeholders and the
        // cursor is closed on return.
        try (Cursor cursor = AppDatabase.instance.getOpenHelper().getReadableDatabase().query(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The resource an ImageView's drawable was loaded from. */
    public static int imageRes(ImageView view) {
        // Tests compare the result with R.drawable ids to tell the active download icon from the
        // inactive one.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * A pull, then a scroll while its refresh is in flight: the page the scroll asks for is never
     * sent. True when the spinner stops on page 1 and paging still brings page 2 after it.
     */
    public static boolean scrollDuringAPullPagesOn(RecyclerView list, SwipeRefreshLayout swipe) throws Exception {
        // The pull starts a page-1 reload, and the scroll to the end lands while that reload is in
        // flight.
        pullToRefresh(swipe);
        list.scrollBy(0, 100000);
        // Waits for the list to be back to page 1 only, 5 rows, with the spinner stopped.
        if (!idleUntil(() -> rows(list) == 5 && !swipe.isRefreshing())) {
            return false;
        }
        // Runs the 200 ms load-more check the first page posts; page 2 then takes the list to 10.
        advance(200);
        return idleUntil(() -> rows(list) == 10);
    }

    /**
     * A scroll, then a pull while its page is in flight: the pull asks for nothing. True when the
     * page comes, up to lastRows rows, and stops the spinner.
     */
    public static boolean pullDuringAPageStops(RecyclerView list, SwipeRefreshLayout swipe, int lastRows) throws Exception {
        // Scrolling to the top and back to the end reaches the end afresh, which starts a
        // load-more request.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // The pull lands while that page is in flight; the wait passes only when the list ends at
        // lastRows, e.g. 15 for the videos, with the spinner off.
        pullToRefresh(swipe);
        return idleUntil(() -> rows(list) == lastRows && !swipe.isRefreshing());
    }

    /** Taps the download icon of rows 0 and 1 and returns how many toasts were shown in all. */
    public static int toastsForTwoDownloads(RecyclerView list, int iconId, int secondId) {
        holder(list, 0).itemView.findViewById(iconId).performClick();
        // Waits for the first download's toast, so that toast can't be confused with the second
        // download's.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        // Row 1 must be laid out before holder(list, 1) can return it.
        list.scrollToPosition(1);
        holder(list, 1).itemView.findViewById(iconId).performClick();
        // The second download is done once its row, keyed by secondId, is in download_table;
        // settle then lets any late toasts show.
        idleUntil(() -> queryOne("SELECT title FROM download_table WHERE id = ?", secondId) != null);
        settle();
        return ShadowToast.shownToastCount();
    }

    /** Binds row 0 again, opens it and returns the image URL its details screen was given. */
    public static String imageUrlAfterSecondBind(HomeActivity activity, RecyclerView list) {
        holder(list, 0);
        // Row 0 was bound once above; this forces a second bind before the click, so the details
        // screen gets what the second bind left in the row.
        list.getAdapter().notifyDataSetChanged();
        holder(list, 0).itemView.performClick();
        // The details fragment is added asynchronously, so the wait comes before its arguments are
        // read.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FeedDetailsFragment.TAG) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(FeedDetailsFragment.TAG)
                .getArguments().getString("imageUrl");
    }

    /** A pull the server turns down: true when the spinner stops. */
    public static boolean refusedPullStops(SwipeRefreshLayout swipe) throws Exception {
        refused(true);
        // finally undoes the proxy and stops the server even if the pull throws, so later tests
        // reach the stub again.
        try {
            pullToRefresh(swipe);
            return idleUntil(() -> !swipe.isRefreshing());
        } finally {
            refused(false);
        }
    }

    /**
     * A pull reloads page 1 (then page 2 comes 200 ms later); offline, a pull stops its spinner
     * and keeps the 10 rows. True when both hold.
     */
    public static boolean pullReloadsAndOfflinePullStops(RecyclerView list, SwipeRefreshLayout swipe) throws Exception {
        AtomicInteger reloaded = rowsAtReload(list);
        pullToRefresh(swipe);
        // reloaded reads 5 only after a whole-list replacement with page 1, so a list that merely
        // kept its rows fails here.
        if (!idleUntil(() -> reloaded.get() == 5 && !swipe.isRefreshing())) {
            return false;
        }
        advance(200);
        if (!idleUntil(() -> rows(list) == 10)) {
            return false;
        }
        offline(true);
        try {
            // Reset to -1 so any whole-list replacement during the offline pull would show up in
            // the check below.
            reloaded.set(-1);
            pullToRefresh(swipe);
            // Passes only if the spinner stops, no reload happened and all 10 rows remain.
            return idleUntil(() -> !swipe.isRefreshing()) && reloaded.get() == -1 && rows(list) == 10;
        } finally {
            offline(false);
        }
    }
}
