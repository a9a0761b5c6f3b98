/*
 * Shows DownloadEntity rows in a RecyclerView, all built from one layout held by DownloadHolder.
 * onBindViewHolder fills the title, body and thumbnail from the entity at the position, and shows
 * or hides a play icon. The holder's click listeners turn taps back into positions and pass them
 * to the nullable onItemClick and onDownloadClick callbacks that the owner sets. The adapter keeps
 * the caller's list object itself, so the owner must call the notify methods after changing it.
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

import app.data.entity.DownloadEntity;

import com.a2i.apps.teachersportal.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Download item list adapter
 */
public final class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The list object the caller passed in. getItemCount and the click guards read its current size.
   */
  public final List<DownloadEntity> items;
  public final RequestOptions thumbnailOptions;

  public DownloadAdapter(@NonNull List<DownloadEntity> dataList) {
    this.items = dataList;
    // Every thumbnail load shares these options, so each row shows the app logo while its image is
    // loading.
    thumbnailOptions = (RequestOptions) new RequestOptions().placeholder(R.drawable.ic_logo);
  }

  @Nullable
  public Function1<? super Integer, Unit> onItemClick;
  @Nullable
  public Function2<? super Integer, ? super DownloadEntity, Unit> onDownloadClick;

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof DownloadHolder) {
      // An empty summary falls back to the description parsed as HTML, so its markup shows as
      // styling rather than as raw tags.
      DownloadEntity item = items.get(position);
      ((DownloadHolder) holder).title.setText(item.title);
      ((DownloadHolder) holder).body
          .setText(item.summary.length() == 0 ? HtmlCompat.fromHtml(item.description, HtmlCompat.FROM_HTML_MODE_LEGACY) : item.summary);
      // Glide replaces any earlier request on this recycled ImageView, so a late image from the
      // row it showed before does not land here.
      Glide.with(((DownloadHolder) holder).thumbnail.getContext())
          .load(item.imageUrl)
          .apply(thumbnailOptions)
          .into(((DownloadHolder) holder).thumbnail);

      // Rows whose contentType is 2 get the black_25 overlay and the play icon. The else branch
      // must undo both because holders are recycled; without it a row could keep them from its
      // previous item.
      if (item.contentType == 2) {
        ((DownloadHolder) holder).thumbnail.setColorFilter(
            ContextCompat.getColor(((DownloadHolder) holder).thumbnail.getContext(), R.color.black_25),
            PorterDuff.Mode.SRC_OVER);
        ((DownloadHolder) holder).playButton.setVisibility(View.VISIBLE);
      } else {
        ((DownloadHolder) holder).thumbnail.clearColorFilter();
        ((DownloadHolder) holder).playButton.setVisibility(View.GONE);
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row itself. The parent is still passed
    // so the layout's params are resolved against it.
    return new DownloadHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_view_download, parent, false));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final class DownloadHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnail;
    public final TextView title;
    public final TextView body;
    public final ImageView downloadButton;
    public final ImageView playButton;

    public DownloadHolder(@NonNull View view) {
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
      // The whole row reports item clicks (which 0) and only the download icon reports download
      // clicks (which 1). One listener class serves both.
      view.setOnClickListener(new DownloadClickListener(0, this));
      findViewById4.setOnClickListener(new DownloadClickListener(1, this));
    }

    final class DownloadClickListener implements View.OnClickListener {

      private final int which;
      private final Object holder;

      DownloadClickListener(int which, Object holder) {
        this.which = which;
        this.holder = holder;
      }

      @Override
      public final void onClick(View v) {
        int position;
        switch (this.which) {
          case 0:
            // getAdapterPosition gives -1 while the holder has no position. The size check also
            // drops taps that arrive after the list shrank but before a rebind.
            position = ((DownloadHolder) this.holder).getAdapterPosition();
            if (position < 0 || position >= items.size()) {
              return;
            }
            // The field is read at tap time, so a callback set after the holders exist still takes
            // effect.
            Function1<? super Integer, Unit> function1 = onItemClick;
            if (function1 != null) {
              function1.invoke(position);
            }
            break;
          case 1:
            position = ((DownloadHolder) this.holder).getAdapterPosition();
            if (position < 0 || position >= items.size()) {
              return;
            }
            Function2<? super Integer, ? super DownloadEntity, Unit> function2 =
                onDownloadClick;
            if (function2 != null) {
              function2.invoke(position, items.get(position));
            }
            break;
          default:
            throw null;
        }
      }
    }
  }
}
