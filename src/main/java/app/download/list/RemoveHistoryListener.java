/*
 * Confirm handler for deleting one history entry. The entry leaves the fragment's history list and
 * historyAdapter first; then the view model deletes it, and a true result shows a success toast.
 */
package app.download.list;

import android.content.DialogInterface;

import androidx.lifecycle.Observer;

import app.data.entity.HistoryEntity;
import app.ui.util.MessageHelper;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveHistoryListener implements DialogInterface.OnClickListener {
	public final DownloadListFragment fragment;
	public final HistoryEntity item;
	public final int position;

	public RemoveHistoryListener(DownloadListFragment fragment, int position, HistoryEntity historyEntity) {
		this.fragment = fragment;
		this.position = position;
		this.item = historyEntity;
	}

	@Override // android.content.DialogInterface.OnClickListener
	public final void onClick(DialogInterface dialogInterface, int which) {
		DownloadListFragment.getHistoryList(this.fragment).remove(this.position);
		this.fragment.historyAdapter.notifyItemRemoved(this.position);
		// The result is observed with the fragment as owner, so a result arriving after the
		// fragment is destroyed shows no toast.
		DownloadListFragment.getViewModel(this.fragment).deleteHistoryItem(this.item).observe(this.fragment, new Observer<Boolean>() {
			public final void onChanged(Boolean it) {
				Intrinsics.checkExpressionValueIsNotNull(it, "it");
				if (it.booleanValue()) {
					MessageHelper.companion.showFragmentToast(RemoveHistoryListener.this.fragment, RemoveHistoryListener.this.fragment.getContext(), "সফলভাবে ডিলিট হয়েছে!");
				}
			}
		});
	}
}
