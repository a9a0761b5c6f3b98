package app.feed;

import android.content.Context;
import android.widget.Toast;

import i.n.r;

/**
 * Receives a Boolean through a(Object). When it is true, a short toast is shown in the context
 * reached through handler.
 */
public final class DownloadObserver<T> implements r {

    public final DownloadHandler handler;

    public DownloadObserver(DownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a(Object o) {
        // A null value throws when unboxed, and false shows nothing.
        Boolean downloaded = (Boolean) o;
        if (downloaded) {
            Context context = handler.this$0.mContext;
            Toast.makeText(context, "Content downloaded!", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
