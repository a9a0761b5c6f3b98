/*
 * Click handler for FeedListAdapter rows: type 0 goes on the row view, type 1 on its download
 * icon. On a click it reads the holder's current adapter position and checks it against the
 * adapter's items. It then passes that position and FeedData to onItemClick or onDownloadClick,
 * whichever matches the type.
 */
package app.feed;

import android.view.View;

import app.data.source.ContentSource;
import app.feed.model.FeedData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeedItemClickListener implements View.OnClickListener {

    // 0: the whole item was clicked, 1: the download icon was clicked
    public final int clickType;
    /**
     * Held as Object and cast to FeedListAdapter.FeedViewHolder on each click, so any other holder
     * type fails the cast.
     */
    public final Object viewHolder;

    public FeedItemClickListener(int clickType, Object viewHolder) {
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
            FeedListAdapter.FeedViewHolder holder = (FeedListAdapter.FeedViewHolder) viewHolder;
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder has no
            // settled position, and the range check below drops that case.
            int position = holder.getAdapterPosition();
            FeedListAdapter adapter = holder.getFeedAdapter();
            if (position >= 0 && position < adapter.items.size()) {
                Function2<? super Integer, ? super FeedData, Unit> onDownloadClick = adapter.onDownloadClick;
                if (onDownloadClick != null) {
                    onDownloadClick.invoke(position, adapter.items.get(position));
                }
            }
            return;
        }
        FeedListAdapter.FeedViewHolder holder = (FeedListAdapter.FeedViewHolder) viewHolder;
        int position = holder.getAdapterPosition();
        FeedListAdapter adapter = holder.getFeedAdapter();
        if (position >= 0 && position < adapter.items.size()) {
            ContentSource dataSource = adapter.dataSource;
            Function2<? super Integer, ? super FeedData, Unit> onItemClick = adapter.onItemClick;
            if (onItemClick != null) {
                onItemClick.invoke(position, adapter.items.get(position));
            }
        }
    }
}
