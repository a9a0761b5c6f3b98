package app.content.ui;

import android.content.Context;
import android.widget.Toast;

import app.feed.model.FeedData;

import i.n.r;

import j.q.c.h_2;

/**
 * Handles the download result for the list item at index, whose data is $task.
 */
public final class DownloadResultObserver<T> implements r {
    public final FeedData $task;
    public final int index;
    public final ContentHost host;

    public DownloadResultObserver(ContentHost contentHost, FeedData feedData, int position) {
        this.host = contentHost;
        this.$task = feedData;
        this.index = position;
    }

    @Override
    public void a(Object obj) {
        Boolean downloaded = (Boolean) obj;
        h_2.a(downloaded, "it");
        // A false result leaves the item and the list untouched.
        if (downloaded) {
            Context context = this.host.this$0.context;
            if (context != null) {
                Toast.makeText(context,
                        "\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u09b9\u09df\u09c7\u099b\u09c7!",
                        0).show();
                // The flag is set before the adapter call for this index, so anything that call
                // reads from the item already sees it as downloaded.
                this.$task.setDownloaded(true);
                ContentFragment.getListAdapter(this.host.this$0).c(this.index);
                return;
            }
            h_2.b("mContext");
            throw null;
        }
    }
}
