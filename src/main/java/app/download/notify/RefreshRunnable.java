/*
 * Wraps NewsFragment.checkLoadMore for one fragment so it can be passed anywhere a Runnable is
 * expected.
 */
package app.download.notify;

public final class RefreshRunnable implements Runnable {
    public final NewsFragment owner;

    public RefreshRunnable(NewsFragment newsFragment) {
        this.owner = newsFragment;
    }

    @Override
    public final void run() {
        NewsFragment.checkLoadMore(this.owner);
    }
}
