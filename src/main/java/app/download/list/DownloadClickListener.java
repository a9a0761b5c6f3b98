/*
 * Opens the download list, not history, when clicked, reaching LibraryFragment through the
 * DownloadCountObserver that installed it.
 */
package app.download.list;

import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {
	public final LibraryFragment.DownloadCountObserver owner;

	public DownloadClickListener(LibraryFragment.DownloadCountObserver owner) {
		this.owner = owner;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		this.owner.fragment.showDownloadDialog(false);
	}
}
