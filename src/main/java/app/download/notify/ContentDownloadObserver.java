package app.download.notify;

import android.content.Context;
import android.widget.Toast;

import i.n.r;

import j.q.c.h_2;

/**
 * Shows a short toast when the observed value is true. A false value does nothing, and the value
 * must be a Boolean or the cast fails.
 */
public final class ContentDownloadObserver<T> implements r {
    public final FeedFragment host;

    public ContentDownloadObserver(FeedFragment feedFragment) {
        this.host = feedFragment;
    }

    @Override
    public void a(Object obj) {
        Boolean downloaded = (Boolean) obj;
        h_2.a(downloaded, "it");
        if (downloaded) {
            Context context = this.host.this$0.context;
            if (context != null) {
                // The duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, "Content downloaded!", 0).show();
            } else {
                h_2.b("mContext");
                throw null;
            }
        }
    }
}
