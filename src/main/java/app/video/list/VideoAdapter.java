/*
 * Lists FeedData videos in a RecyclerView, drawing each item as a video card or, when the item
 * reports isCached(), as a loading row. onBindViewHolder derives a thumbnail URL from the item's
 * video URL and writes it back into the item. It marks the download icon active when the item's id
 * is in downloadedIds or its downloaded flag is set. Card and download-icon taps map back to a
 * position and item, which go to the onItemClick and onDownloadClick callbacks. Both lists are the
 * caller's objects, so the caller must notify the adapter after changing them.
 */
package app.video.list;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.FeedData;
import app.ui.util.DateFormatter;

import com.a2i.apps.teachersportal.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * Video item recycler view list {@link RecyclerView.Adapter}
 */
public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final List<FeedData> videos;
  /**
   * Ids treated as already downloaded. Checked on every bind, together with FeedData.isDownloaded.
   */
  public final List<Integer> downloadedIds;
  public Function2<? super Integer, ? super FeedData, Unit> onItemClick;
  public Function2<? super Integer, ? super FeedData, Unit> onDownloadClick;

  public final RequestOptions thumbnailOptions;
  /**
   * View type returned for normal video rows; it is 0 unless reassigned. onCreateViewHolder builds
   * a VideoHolder only for this value and a LoadingHolder for any other.
   */
  public int videoViewType;
  public final int loadingViewType = 1;

  public VideoAdapter(@NonNull List<FeedData> dataList,
      @NonNull List<Integer> downloadedList) {
    this.videos = dataList;
    this.downloadedIds = downloadedList;

    // RoundedCorners(8) rounds the loaded image with an 8-pixel corner radius, and the logo shows
    // while the image is loading.
    thumbnailOptions = (RequestOptions) new RequestOptions()
        .placeholder(R.drawable.ic_logo)
        .transform(new Transformation[]{new RoundedCorners(8)});
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof VideoHolder) {
      // Unlike the download adapters, the description is always used. A fixed fallback string
      // replaces it when it is null, and the text is rendered as HTML with flag 0 (legacy mode).
      FeedData item = videos.get(position);
      ((VideoHolder) holder).title.setText(item.getContentTitle());
      ((VideoHolder) holder).date
          .setText(DateFormatter.format(DateFormatter.instance, item.getUpdatedAt(), null, 2));
      ((VideoHolder) holder).body.setText(HtmlCompat.fromHtml(item.getDescription() != null ?
          item.getDescription() : "বিস্তারিত পড়ুন", 0));
      // formatViews receives the total view count as a string, and a fixed suffix string is
      // appended to its result.
      String viewCount = DateFormatter.instance.formatViews(String.valueOf(item.getTotalViews()), false);
      ((VideoHolder) holder).views.setText(viewCount + " বার দেখা হয়েছে");
      // strings stays null when there is no video URL, and the id segment below is then empty.
      List<String> strings = null;
      if (item.getVideoUrl() != null) {
        // A limit of 0 keeps every piece. For a URL ending in "/embed/abc" the result is [prefix,
        // "abc"], so index 1 is "abc". Without "/embed/" the list has one element and the id is
        // empty.
        strings = StringsKt.split(item.getVideoUrl(), new String[]{"/embed/"}, false, 0);
      }
      // The thumbnail is taken from the YouTube video id that follows "/embed/"
      String thumbnailUrl =
          "https://i3.ytimg.com/vi/" + (strings != null && strings.size() > 1 ? strings.get(1)
              : "") + "/mqdefault.jpg";
      Glide.with(((VideoHolder) holder).thumbnail.getContext())
          .load(thumbnailUrl)
          .apply(thumbnailOptions)
          .into(((VideoHolder) holder).thumbnail);
      ((VideoHolder) holder).thumbnail.setColorFilter(ContextCompat
              .getColor(((VideoHolder) holder).thumbnail.getContext(), R.color.black_25),
          PorterDuff.Mode.SRC_OVER);
      // Writes the derived URL back into the item, so code that reads its content image after this
      // row is bound sees the thumbnail URL.
      item.setContentImage(thumbnailUrl);
      // Either source marks the item as downloaded. The icon is set in both branches, so a
      // recycled holder never keeps the state of its previous row.
      if (downloadedIds.contains(item.getId()) || item.isDownloaded()) {
        ((VideoHolder) holder).downloadButton.setImageResource(R.drawable.ic_download_curve_active);
      } else {
        ((VideoHolder) holder).downloadButton.setImageResource(R.drawable.ic_download_curve_inactive);
      }
    } else if (holder instanceof LoadingHolder) {

    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // Compares the viewType that RecyclerView passes in, which comes from getItemViewType.
    if (viewType == videoViewType) {
      holder = new VideoHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_view_video, parent, false));
    } else {
      holder = new LoadingHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_view_loading, parent, false));
    }
    return holder;
  }

  @Override
  public int getItemCount() {
    return videos.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Items that report isCached() are drawn as loading rows, and all others as video cards.
    FeedData item = videos.get(position);
    if (item.isCached()) return loadingViewType;
    else return videoViewType;
  }

  public final class VideoHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnail;
    public final TextView title;
    public final TextView views;
    public final TextView date;
    public final TextView body;
    public final ImageView downloadButton;

    public VideoHolder(@NonNull View view) {
      super(view);
      View findViewById = view.findViewById(R.id.item_view_video_image);
      thumbnail = (ImageView) findViewById;
      View findViewById2 = view.findViewById(R.id.item_view_video_title);
      title = (TextView) findViewById2;
      View findViewById3 = view.findViewById(R.id.item_view_video_count);
      views = (TextView) findViewById3;
      View findViewById4 = view.findViewById(R.id.item_view_video_date);
      date = (TextView) findViewById4;
      View findViewById5 = view.findViewById(R.id.item_view_video_body);
      body = (TextView) findViewById5;
      View findViewById6 = view.findViewById(R.id.item_view_video_download);
      downloadButton = (ImageView) findViewById6;
      // Card taps use which 0 and download-icon taps use which 1. Each tap reads the adapter
      // position anew.
      view.setOnClickListener(new VideoClickListener(0, this));
      findViewById6.setOnClickListener(new VideoClickListener(1, this));
    }

    final class VideoClickListener implements View.OnClickListener {

      private final int which;
      private final Object holder;

      VideoClickListener(int which, Object holder) {
        this.which = which;
        this.holder = holder;
      }

      @Override
      public final void onClick(View v) {
        int position;
        switch (this.which) {
          case 0:
            // A -1 from getAdapterPosition, or an index past the list's current end, drops the
            // tap. This also covers rows removed before the next layout.
            position = ((VideoHolder) this.holder).getAdapterPosition();
            if (position < 0 || position >= videos.size()) {
              return;
            }
            // A null callback means the tap is ignored.
            Function2<? super Integer, ? super FeedData, Unit> function2 = onItemClick;
            if (function2 != null) {
              function2.invoke(position, videos.get(position));
            }
            break;
          case 1:
            position = ((VideoHolder) this.holder).getAdapterPosition();
            if (position < 0 || position >= videos.size()) {
              return;
            }
            Function2<? super Integer, ? super FeedData, Unit> function22 = onDownloadClick;
            if (function22 != null) {
              function22.invoke(position, videos.get(position));
            }
            break;
          default:
            throw null;
        }
      }
    }
  }

  public final class LoadingHolder extends RecyclerView.ViewHolder {

    public LoadingHolder(@NonNull View view) {
      super(view);
      View findViewById = view.findViewById(R.id.item_view_loading_parent);
      LinearLayout linearLayout = (LinearLayout) findViewById;
      View findViewById2 = view.findViewById(R.id.item_view_loading_shimmer);
      ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById2;
    }
  }
}
