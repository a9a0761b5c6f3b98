package app.download.list;

import android.content.DialogInterface;

import androidx.lifecycle.Observer;

import app.data.entity.DownloadEntity;
import app.ui.util.MessageHelper;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveDownloadListener implements DialogInterface.OnClickListener {
	public final DownloadListFragment.DownloadClickHandler fragment;
	public final DownloadEntity item;
	public final int position;

	public RemoveDownloadListener(DownloadListFragment.DownloadClickHandler fragment, int position, DownloadEntity downloadEntity) {
		this.fragment = fragment;
		this.position = position;
		this.item = downloadEntity;
	}

	@Override // android.content.DialogInterface.OnClickListener
	public final void onClick(DialogInterface dialogInterface, int which) {
		this.fragment.this$0.downloadItems.remove(this.position);
		this.fragment.this$0.downloadAdapter.notifyItemRemoved(this.position);
		this.fragment.this$0.viewModel.deleteDownloadItem(this.item).observe(this.fragment.this$0, new Observer<Boolean>() {
			public final void onChanged(Boolean it) {
				Intrinsics.checkExpressionValueIsNotNull(it, "it");
				if (it.booleanValue()) {
					MessageHelper.INSTANCE.showFragmentToast(RemoveDownloadListener.this.fragment.this$0, RemoveDownloadListener.this.fragment.this$0.getContext(), "সফলভাবে ডিলিট হয়েছে!");
				}
			}
		});
	}
}
