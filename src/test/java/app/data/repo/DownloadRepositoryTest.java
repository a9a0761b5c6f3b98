package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.data.entity.DownloadEntity;
import app.data.entity.HistoryEntity;
import app.detail.FeedDetailsFragment;
import app.feed.FeedViewModel;
import app.feed.model.FeedData;

import androidx.lifecycle.LiveData;

import com.a2i.apps.teachersportal.R;
import com.google.gson.Gson;
import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.database.AppDatabase;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A downloaded list item and an opened item are stored for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRepositoryTest extends PortalTestBase {

    @Test
    public void downloadedItemIsStoredAndOpenedItemGoesToHistoryForTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.pririmex.apps.teacherportal.session", Context.MODE_PRIVATE).edit()
                .putInt("userIdKey", 4).putString("baseUrlKey", "http://files/").commit();
        FeedData item = new Gson().fromJson("{\"id\":21,\"content_title\":\"Fractions\",\"summary\":\"Parts\","
                + "\"description\":\"<p>Halves</p>\",\"content_image\":\"f.png\",\"updated_at\":\"2024-02-03\"}",
                FeedData.class);

        LiveData<Boolean> stored = new FeedViewModel(app).insertInDB(item);
        idleUntil(() -> stored.getValue() != null);

        assertEquals(Boolean.TRUE, stored.getValue());
        List<DownloadEntity> downloads = (List<DownloadEntity>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AppDatabase.Companion.getInstance(app).downloadDao().getDownloadsByUser(4, cont));
        assertEquals(1, downloads.size());
        DownloadEntity row = downloads.get(0);
        assertEquals(21, row.id);
        assertEquals("Fractions", row.title);
        assertEquals("http://files/f.png", row.imageUrl);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("id", 21);
        args.putString("title", "Fractions");
        args.putString("description", "<p>Halves</p>");
        args.putInt("contentType", 1);
        home.getSupportFragmentManager().beginTransaction()
                .add(R.id.nav_host_fragment, FeedDetailsFragment.Companion.newInstance(args), FeedDetailsFragment.TAG)
                .commitNow();
        assertTrue(idleUntil(() -> !history(app).isEmpty()));

        HistoryEntity seen = history(app).get(0);
        assertEquals(21, seen.id);
        assertEquals("Fractions", seen.title);
        assertTrue(System.currentTimeMillis() - seen.stamp < 60_000);
    }

    private static List<HistoryEntity> history(Application app) {
        try {
            return (List<HistoryEntity>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> AppDatabase.Companion.getInstance(app).historyDao().getHistoryByUser(4, cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
