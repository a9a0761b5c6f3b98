package app.download.notify;

/**
 * Keeps only the owner, so each run calls checkLoadMore on owner.this$0 afresh.
 */
public final class RefreshRunnable implements Runnable {
    public final FeedHost owner;

    public RefreshRunnable(FeedHost feedHost) {
        this.owner = feedHost;
    }

    @Override
    public final void run() {
        NewsFragment.checkLoadMore(this.owner.this$0);
    }
}
