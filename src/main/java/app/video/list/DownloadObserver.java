/*
 * Reacts to a Boolean from LiveData. On true, it shows a short toast using the fragment's context,
 * marks the FeedData as downloaded, and asks the fragment's list adapter to rebind that one row,
 * so VideoAdapter draws its download icon as active. False does nothing.
 */
package app.video.list;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.feed.model.FeedData;

public final class DownloadObserver implements Observer<Boolean> {

  public final VideosFragment handler;
  public final FeedData item;
  public final int position;

  public DownloadObserver(VideosFragment handler, FeedData feedData, int position) {
    this.handler = handler;
    this.item = feedData;
    this.position = position;
  }

  @Override
  public void onChanged(Boolean it) {
    if (it) {
      Context context = handler.getContext();
      Toast.makeText(context, "ডাউনলোড সম্পন্ন হয়েছে!", Toast.LENGTH_SHORT).show();
      item.setDownloaded(true);
      VideosFragment.getListAdapter(handler).notifyItemRangeChanged(position, 1);
    }
  }
}
