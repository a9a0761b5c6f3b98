/*
 * Click handler for SimpleFeedAdapter rows, with type 0 on the row and type 1 on its download
 * icon. It reads the holder's current adapter position and ignores the click when that position is
 * outside the adapter's items. Otherwise it calls onItemClick with the position and item, or
 * onDownloadClick with the item alone.
 */
package app.feed;

import android.view.View;

import app.feed.model.FeedData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SimpleFeedClickListener implements View.OnClickListener {

    // 0: the whole item was clicked, 1: the download icon was clicked
    public final int clickType;
    /**
     * Cast to SimpleFeedAdapter.SimpleFeedViewHolder on every click.
     */
    public final Object viewHolder;

    public SimpleFeedClickListener(int clickType, Object viewHolder) {
        this.clickType = clickType;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        int type = clickType;
        if (type != 0) {
            if (type != 1) {
                throw null;
            }
            SimpleFeedAdapter.SimpleFeedViewHolder holder = (SimpleFeedAdapter.SimpleFeedViewHolder) viewHolder;
            SimpleFeedAdapter adapter = holder.getFeedAdapter();
            // Download clicks too are dropped while the position is -1 or past the end of the list.
            int downloadPosition = holder.getAdapterPosition();
            if (downloadPosition < 0 || downloadPosition >= adapter.items.size()) {
                return;
            }
            Function1<? super FeedData, Unit> onDownloadClick = adapter.onDownloadClick;
            if (onDownloadClick != null) {
                // The item is looked up by calling getAdapterPosition again rather than by reusing
                // downloadPosition.
                onDownloadClick.invoke(adapter.items.get(holder.getAdapterPosition()));
            }
            return;
        }
        SimpleFeedAdapter.SimpleFeedViewHolder holder = (SimpleFeedAdapter.SimpleFeedViewHolder) viewHolder;
        // A position of -1, where the holder has no adapter position, or one at or past the list
        // end sends no callback.
        int position = holder.getAdapterPosition();
        SimpleFeedAdapter adapter = holder.getFeedAdapter();
        if (position >= 0 && position < adapter.items.size()) {
            Function2<? super Integer, ? super FeedData, Unit> onItemClick = adapter.onItemClick;
            if (onItemClick != null) {
                onItemClick.invoke(position, adapter.items.get(position));
            }
        }
    }

}
