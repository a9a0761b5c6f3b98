/*
 * Shows a list of FeedData as blog rows using one layout and one view type. Binding sets the blog
 * title, the formatted update date and the description parsed as HTML. It also prefixes the item's
 * blog image path with the stored base URL, writing the result into the model. Each
 * SimpleFeedViewHolder wires SimpleFeedClickListener instances that reach this adapter's items and
 * callbacks through getFeedAdapter. The download icon is never hidden here or switched between
 * states.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.a2i.apps.teachersportal.R;

import app.feed.model.FeedData;
import app.ui.util.DateFormatter;
import app.ui.util.Prefs;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SimpleFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Receives only the clicked item, without its position, unlike onItemClick; while either is
     * null, the matching clicks do nothing.
     */
    public Function1<? super FeedData, Unit> onDownloadClick;
    public Function2<? super Integer, ? super FeedData, Unit> onItemClick;

    public final List<FeedData> items;

    public SimpleFeedAdapter(List<FeedData> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is not consulted, because getItemViewType is not overridden and every row uses
        // the feed layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_feed, parent, false);

        return new SimpleFeedViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Always true, since onCreateViewHolder creates only SimpleFeedViewHolder.
        if (holder instanceof SimpleFeedViewHolder) {

            FeedData displayData = items.get(position);
            SimpleFeedViewHolder feedHolder = (SimpleFeedViewHolder) holder;

            feedHolder.titleView.setText(displayData.getBlogTitle());
            feedHolder.dateView.setText(DateFormatter.format(DateFormatter.pattern, displayData.getUpdatedAt(), null, 2));

            String desc = displayData.getDescription();
            // No summary is consulted here: a null description shows fixed fallback text, and any
            // other description is parsed as HTML.
            feedHolder.bodyView.setText(HtmlCompat.fromHtml(desc == null
                    ? "\u09ac\u09bf\u09b8\u09cd\u09a4\u09be\u09b0\u09bf\u09a4 \u09aa\u09dc\u09c1\u09a8" : desc, 0));

            // A missing key yields "", which every path starts with, so the image is then left
            // unprefixed.
            String baseUrl = Prefs.pref.getString("baseUrlKey", "");
            if (baseUrl == null) {
                throw new NullPointerException();
            }

            // A path that already starts with the base URL, from an earlier bind, is left as it is.
            if (!String.valueOf(displayData.getBlogImage()).startsWith(baseUrl))
                displayData.setBlogImage(baseUrl + displayData.getBlogImage());

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Provide a reference to the views for each data item
    public final class SimpleFeedViewHolder extends RecyclerView.ViewHolder {

        //Part of Data View
        public final TextView titleView;
        public final TextView dateView;
        public final TextView bodyView;

        //Other Features
        public final ImageView downloadView;

        /**
         * The type 0 listener goes on the whole row and the type 1 listener on the download icon.
         */
        public SimpleFeedViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_feed_title);
            dateView = (TextView) view.findViewById(R.id.item_feed_date);
            bodyView = (TextView) view.findViewById(R.id.item_feed_body);
            downloadView = (ImageView) view.findViewById(R.id.item_feed_download);

            view.setOnClickListener(new SimpleFeedClickListener(0, this));
            downloadView.setOnClickListener(new SimpleFeedClickListener(1, this));
        }

        // Gives the click listener access to the adapter that owns this holder
        SimpleFeedAdapter getFeedAdapter() {
            return SimpleFeedAdapter.this;
        }
    }
}
