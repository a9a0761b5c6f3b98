/*
 * Confirm handler for deleting one download. It drops the row from the fragment's list and adapter
 * at once, then asks the view model to delete the stored entity and shows a success toast when the
 * returned LiveData reports true.
 */
package app.download.list;

import android.content.DialogInterface;

import androidx.lifecycle.Observer;

import app.data.entity.DownloadEntity;
import app.ui.util.MessageHelper;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveDownloadListener implements DialogInterface.OnClickListener {
	public final DownloadListFragment fragment;
	public final DownloadEntity item;
	public final int position;

	public RemoveDownloadListener(DownloadListFragment fragment, int position, DownloadEntity downloadEntity) {
		this.fragment = fragment;
		this.position = position;
		this.item = downloadEntity;
	}

	@Override // android.content.DialogInterface.OnClickListener
	public final void onClick(DialogInterface dialogInterface, int which) {
		// The list removal and the adapter notification use the same captured position, so they
		// must change together; a false result leaves the row removed on screen.
		DownloadListFragment.getDownloadList(this.fragment).remove(this.position);
		DownloadListFragment.getDownloadAdapter(this.fragment).notifyItemRemoved(this.position);
		DownloadListFragment.getViewModel(this.fragment).deleteDownloadItem(this.item).observe(this.fragment, new Observer<Boolean>() {
			public final void onChanged(Boolean it) {
				Intrinsics.checkExpressionValueIsNotNull(it, "it");
				if (it.booleanValue()) {
					MessageHelper.companion.showFragmentToast(RemoveDownloadListener.this.fragment, RemoveDownloadListener.this.fragment.getContext(), "সফলভাবে ডিলিট হয়েছে!");
				}
			}
		});
	}
}
