/*
 * Shows HistoryEntity rows in one of two layouts chosen by the public viewType field. A value of 0
 * gives a compact history row (HistoryHolder: thumbnail, title, play icon), and any other value
 * gives the download-style row (HistoryDownloadHolder) with body text and a download icon.
 * getItemViewType is not overridden, so every row shares that one choice, and onBindViewHolder
 * fills whichever holder type it receives. Taps on a row or its download icon become a position
 * plus an entity, passed to the nullable onItemClick and onDownloadClick callbacks.
 */
package app.download.list;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.entity.HistoryEntity;

import com.a2i.apps.teachersportal.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * History item list adapter
 */
public final class LibraryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final List<HistoryEntity> items;
  public final RequestOptions thumbnailOptions;
  /**
   * Read only in onCreateViewHolder, so set it before the list creates its first holders. Holders
   * made earlier keep the layout they were built with.
   */
  public int viewType;

  public LibraryListAdapter(@NonNull List<HistoryEntity> dataList) {
    this.items = dataList;
    thumbnailOptions = (RequestOptions) new RequestOptions().placeholder(R.drawable.ic_logo);
  }

  @Nullable
  public Function2<? super Integer, ? super HistoryEntity, Unit> onItemClick;
  @Nullable
  public Function2<? super Integer, ? super HistoryEntity, Unit> onDownloadClick;

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Both branches reset every view they touch, so a recycled holder shows nothing left over from
    // its previous row.
    if (holder instanceof HistoryHolder) {
      HistoryEntity item = items.get(position);
      ((HistoryHolder) holder).title.setText(item.title);
      Glide.with(((HistoryHolder) holder).thumbnail.getContext())
          .load(item.imageUrl)
          .apply(thumbnailOptions)
          .into(((HistoryHolder) holder).thumbnail);

      // contentType 2 adds the black_25 overlay and the play icon. The else branch clears both,
      // because holders are recycled.
      if (item.contentType == 2) {
        ((HistoryHolder) holder).thumbnail.setColorFilter(
            ContextCompat.getColor(((HistoryHolder) holder).thumbnail.getContext(), R.color.black_25),
            PorterDuff.Mode.SRC_OVER);
        ((HistoryHolder) holder).playButton.setVisibility(View.VISIBLE);
      } else {
        ((HistoryHolder) holder).thumbnail.clearColorFilter();
        ((HistoryHolder) holder).playButton.setVisibility(View.GONE);
      }
    } else if (holder instanceof HistoryDownloadHolder) {
      // Binds the same fields as above plus the body. An empty summary falls back to the
      // description parsed as HTML with flag 0, which equals HtmlCompat.FROM_HTML_MODE_LEGACY.
      HistoryEntity item = items.get(position);
      ((HistoryDownloadHolder) holder).title.setText(item.title);
      ((HistoryDownloadHolder) holder).body
          .setText(item.summary.length() == 0 ? HtmlCompat.fromHtml(item.description, 0) : item.summary);
      Glide.with(((HistoryDownloadHolder) holder).thumbnail.getContext())
          .load(item.imageUrl)
          .apply(thumbnailOptions)
          .into(((HistoryDownloadHolder) holder).thumbnail);

      if (item.contentType == 2) {
        ((HistoryDownloadHolder) holder).thumbnail.setColorFilter(
            ContextCompat.getColor(((HistoryDownloadHolder) holder).thumbnail.getContext(), R.color.black_25),
            PorterDuff.Mode.SRC_OVER);
        ((HistoryDownloadHolder) holder).playButton.setVisibility(View.VISIBLE);
      } else {
        ((HistoryDownloadHolder) holder).thumbnail.clearColorFilter();
        ((HistoryDownloadHolder) holder).playButton.setVisibility(View.GONE);
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // The viewType argument is not consulted. getItemViewType returns its default of 0 for every
    // row, so the field alone picks the layout.
    if (this.viewType == 0) {
      holder = new HistoryHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_view_history, parent, false));
    } else {
      // Reuses the item_view_download layout and its view ids, the same layout DownloadAdapter
      // inflates.
      holder = new HistoryDownloadHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_view_download, parent, false));
    }
    return holder;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final class HistoryHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnail;
    public final TextView title;
    public final ImageView playButton;

    public HistoryHolder(@NonNull View view) {
      super(view);
      View findViewById = view.findViewById(R.id.item_view_video_image);
      thumbnail = (ImageView) findViewById;
      View findViewById2 = view.findViewById(R.id.item_view_video_title);
      title = (TextView) findViewById2;
      View findViewById3 = view.findViewById(R.id.item_view_video_play);
      playButton = (ImageView) findViewById3;
      // The position is resolved at tap time. A -1 from getAdapterPosition, or an index past the
      // list's current end, drops the tap.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          int position = HistoryHolder.this.getAdapterPosition();
          if (position < 0 || position >= items.size()) {
            return;
          }
          Function2<? super Integer, ? super HistoryEntity, Unit> function2 =
              onItemClick;
          if (function2 != null) {
            function2.invoke(position, items.get(position));
          }
        }
      });
    }
  }

  public final class HistoryDownloadHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnail;
    public final TextView title;
    public final TextView body;
    public final ImageView downloadButton;
    public final ImageView playButton;

    public HistoryDownloadHolder(@NonNull View view) {
      super(view);
      View findViewById = view.findViewById(R.id.item_view_video_image);
      thumbnail = (ImageView) findViewById;
      View findViewById2 = view.findViewById(R.id.item_view_video_title);
      title = (TextView) findViewById2;
      View findViewById3 = view.findViewById(R.id.item_view_video_body);
      body = (TextView) findViewById3;
      View findViewById4 = view.findViewById(R.id.item_view_video_download);
      downloadButton = (ImageView) findViewById4;
      View findViewById5 = view.findViewById(R.id.item_view_video_play);
      playButton = (ImageView) findViewById5;
      // Row taps use which 0 and download-icon taps use which 1.
      view.setOnClickListener(new HistoryClickListener(0, this));
      findViewById4.setOnClickListener(new HistoryClickListener(1, this));
    }

    final class HistoryClickListener implements View.OnClickListener {

      private final int which;
      private final Object holder;

      HistoryClickListener(int which, Object holder) {
        this.which = which;
        this.holder = holder;
      }

      @Override
      public final void onClick(View v) {
        int position;
        switch (this.which) {
          case 0:
            // Row taps pass the position and its entity to onItemClick. Taps without a valid
            // position are dropped first.
            position = ((HistoryDownloadHolder) this.holder).getAdapterPosition();
            if (position < 0 || position >= items.size()) {
              return;
            }
            Function2<? super Integer, ? super HistoryEntity, Unit> function2 =
                onItemClick;
            if (function2 != null) {
              function2.invoke(position, items.get(position));
            }
            break;
          case 1:
            // Download-icon taps go through the same position guard before the position and entity
            // reach onDownloadClick.
            position = ((HistoryDownloadHolder) this.holder).getAdapterPosition();
            if (position < 0 || position >= items.size()) {
              return;
            }
            Function2<? super Integer, ? super HistoryEntity, Unit> function22 =
                onDownloadClick;
            if (function22 != null) {
              function22.invoke(((HistoryDownloadHolder) this.holder).getAdapterPosition(),
                  items.get(((HistoryDownloadHolder) holder).getAdapterPosition()));
            }
            break;
          default:
            throw null;
        }
      }
    }
  }
}
