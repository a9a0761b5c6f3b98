/*
 * Reacts to a download flag for one feed item: on true it shows a short confirmation toast, marks
 * the item downloaded and refreshes that item's row in the host ContentFragment's list adapter; on
 * false it does nothing.
 */
package app.content.ui;

import android.content.Context;
import android.widget.Toast;

import app.feed.model.FeedData;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadResultObserver implements Observer<Boolean> {
    public final FeedData $task;
    public final int index;
    public final ContentFragment host;

    public DownloadResultObserver(ContentFragment contentFragment, FeedData feedData, int position) {
        this.host = contentFragment;
        this.$task = feedData;
        this.index = position;
    }

    @Override
    public void onChanged(Boolean obj) {
        Boolean downloaded = (Boolean) obj;
        // A null value throws here, before the true check.
        Intrinsics.checkExpressionValueIsNotNull(downloaded, "it");
        if (downloaded) {
            Context context = this.host.getContext();
            if (context != null) {
                Toast.makeText(context,
                        "\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u09b9\u09df\u09c7\u099b\u09c7!",
                        0).show();
                this.$task.setDownloaded(true);
                // index must be the item's adapter position, so that only that row rebinds.
                ContentFragment.getListAdapter(this.host).notifyItemChanged(this.index);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
    }
}
