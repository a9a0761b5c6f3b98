/*
 * Wraps ContentFragment.loadMoreIfNeeded for one fragment so it can be passed anywhere a Runnable
 * is expected.
 */
package app.content.ui;

public final class RefreshTaskRunnable implements Runnable {
    public final ContentFragment owner;

    public RefreshTaskRunnable(ContentFragment contentFragment) {
        this.owner = contentFragment;
    }

    @Override
    public final void run() {
        ContentFragment.loadMoreIfNeeded(this.owner);
    }
}
