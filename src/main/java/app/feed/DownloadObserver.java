/*
 * Shows a short "Content downloaded!" toast in the handler fragment's context whenever the
 * observed Boolean changes to true; false shows nothing.
 */
package app.feed;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;

public final class DownloadObserver implements Observer<Boolean> {

    public final FeedFragment handler;

    public DownloadObserver(FeedFragment handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(Boolean o) {
        Boolean downloaded = (Boolean) o;
        // Auto-unboxing here means a null value throws NullPointerException.
        if (downloaded) {
            Context context = handler.getContext();
            Toast.makeText(context, "Content downloaded!", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
