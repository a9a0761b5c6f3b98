/*
 * Defers a call to VideosFragment.maybeLoadMore for the held fragment until the runnable is run.
 */
package app.video.list;

public final class RefreshRunnable implements Runnable {

  public final VideosFragment host;

  public RefreshRunnable(VideosFragment host) {
    this.host = host;
  }

  @Override
  public final void run() {
    VideosFragment.maybeLoadMore(host);
  }
}
