/*
 * Puts a list of FeedData into a RecyclerView using two row kinds. getItemViewType gives items
 * whose isCached() is true loadingViewType and all others feedViewType. onCreateViewHolder
 * inflates the feed layout only for feedViewType; any other type gets the loading placeholder.
 * Binding fills title, date and body, prefixes the item's image path with the stored base URL, and
 * sets the download icon active or inactive. Each FeedViewHolder wires FeedItemClickListener
 * instances that reach this adapter through getFeedAdapter, so callbacks set after construction
 * apply to the next click.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.a2i.apps.teachersportal.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.data.source.ContentSource;
import app.feed.model.FeedData;
import app.ui.util.DateFormatter;
import app.ui.util.Prefs;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays 0 unless a caller changes it, and must differ from loadingViewType: onCreateViewHolder
     * tests this value first, so a match would give loading items the feed layout.
     */
    public int feedViewType;
    public final int loadingViewType;

    /**
     * Optional callbacks that FeedItemClickListener invokes with the adapter position and the
     * clicked item; while null, the matching clicks do nothing.
     */
    public Function2<? super Integer, ? super FeedData, Unit> onDownloadClick;
    public Function2<? super Integer, ? super FeedData, Unit> onItemClick;

    /**
     * When false, every bound row hides its download icon with GONE.
     */
    public boolean showDownloadButton;

    public ContentSource dataSource;

    public final List<FeedData> items;
    /**
     * Ids of downloaded items; an id found here makes the icon active even when the item's own
     * isDownloaded() is false.
     */
    public final List<Integer> downloadedList;

    public FeedListAdapter(List<FeedData> items, List<Integer> downloadedList) {
        this.items = items;
        this.downloadedList = downloadedList;
        showDownloadButton = true;
        loadingViewType = 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == feedViewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_feed, parent, false);
            return new FeedViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_loading, parent, false);
        return new LoadingViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FeedViewHolder) {

            FeedData displayData = items.get(position);
            FeedViewHolder feedHolder = (FeedViewHolder) holder;

            feedHolder.titleView.setText(displayData.getContentTitle());
            feedHolder.dateView.setText(DateFormatter.format(DateFormatter.pattern, displayData.getUpdatedAt(), null, 2));

            CharSequence summary = displayData.getSummary();
            // A null or empty summary falls back to the description parsed as HTML, and a null
            // description falls back to fixed text; a non-empty summary is shown as is.
            if (summary == null || summary.length() == 0) {
                String desc = displayData.getDescription();
                feedHolder.bodyView.setText(HtmlCompat.fromHtml(desc == null
                        ? "\u09ac\u09bf\u09b8\u09cd\u09a4\u09be\u09b0\u09bf\u09a4 \u09aa\u09dc\u09c1\u09a8" : desc, 0));
            } else {

                feedHolder.bodyView.setText(displayData.getSummary());
            }

            // For example, with base "b/" an image "x.png" becomes "b/x.png" on the first bind. A
            // missing key yields "", which every path starts with, so nothing is prefixed.
            String baseUrl = Prefs.pref.getString("baseUrlKey", "");
            if (baseUrl == null) {
                throw new NullPointerException();
            }

            // This writes the prefixed path back into the model item, not just into the view, each
            // time the row is bound.
            // A path that already starts with the base URL, from an earlier bind, is left as it is.
            if (!String.valueOf(displayData.getContentImage()).startsWith(baseUrl))
                displayData.setContentImage(baseUrl + displayData.getContentImage());
            if (showDownloadButton) {
                feedHolder.downloadView.setVisibility(View.VISIBLE);
                // The inactive image must be set explicitly in the else branch, because a recycled
                // holder keeps the previous row's image.
                if (downloadedList.contains(displayData.getId())
                        || displayData.isDownloaded()
                ) {
                    feedHolder.downloadView.setImageResource(R.drawable.ic_download_triangle_active);
                } else {
                    feedHolder.downloadView.setImageResource(R.drawable.ic_download_triangle_inactive);
                }

            } else {
                feedHolder.downloadView.setVisibility(View.GONE);
            }

        } else if (holder instanceof LoadingViewHolder) {
            // The loading placeholder has nothing to bind
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Called for each position before a holder is created or reused, so this choice decides
        // which layout the row gets.
        return items.get(position).isCached()
                ? loadingViewType  //Loading View
                : feedViewType; //Feed View
    }

    // Provide a reference to the views for each data item
    public final class FeedViewHolder extends RecyclerView.ViewHolder {

        //Part of Data View
        public final TextView titleView;
        public final TextView dateView;
        public final TextView bodyView;

        //Other Features
        public final ImageView downloadView;

        /**
         * Looks up the four views once per holder and attaches two listeners, one to the whole row
         * and one to the download icon.
         */
        public FeedViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_feed_title);
            dateView = (TextView) view.findViewById(R.id.item_feed_date);
            bodyView = (TextView) view.findViewById(R.id.item_feed_body);
            downloadView = (ImageView) view.findViewById(R.id.item_feed_download);

            view.setOnClickListener(new FeedItemClickListener(0, this));
            downloadView.setOnClickListener(new FeedItemClickListener(1, this));
        }

        // Gives the click listener access to the adapter that owns this holder
        FeedListAdapter getFeedAdapter() {
            return FeedListAdapter.this;
        }
    }

    // Placeholder row shown while an item is loading
    public final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
            LinearLayout parentView = (LinearLayout) view.findViewById(R.id.item_view_loading_parent);
            ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.item_view_loading_shimmer);
        }
    }
}
