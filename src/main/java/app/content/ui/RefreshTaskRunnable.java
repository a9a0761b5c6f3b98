package app.content.ui;

/**
 * Keeps only the owner, so each run calls loadMoreIfNeeded on owner.this$0 afresh.
 */
public final class RefreshTaskRunnable implements Runnable {
    public final ContentLoadHost owner;

    public RefreshTaskRunnable(ContentLoadHost contentLoadHost) {
        this.owner = contentLoadHost;
    }

    @Override
    public final void run() {
        ContentFragment.loadMoreIfNeeded(this.owner.this$0);
    }
}
