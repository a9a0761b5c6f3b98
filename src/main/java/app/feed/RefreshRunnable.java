/*
 * Runnable that, when run, passes its stored fragment to the static FeedFragment.checkLoadMore.
 */
package app.feed;

public final class RefreshRunnable implements Runnable {

    public final FeedFragment host;

    public RefreshRunnable(FeedFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        FeedFragment.checkLoadMore(host);
    }

}
