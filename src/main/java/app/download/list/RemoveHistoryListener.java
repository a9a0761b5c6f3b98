package app.download.list;

import android.content.DialogInterface;

import androidx.lifecycle.Observer;

import app.data.entity.HistoryEntity;
import app.ui.util.MessageHelper;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveHistoryListener implements DialogInterface.OnClickListener {
	public final DownloadListFragment.HistoryClickHandler fragment;
	public final HistoryEntity item;
	public final int position;

	public RemoveHistoryListener(DownloadListFragment.HistoryClickHandler fragment, int position, HistoryEntity historyEntity) {
		this.fragment = fragment;
		this.position = position;
		this.item = historyEntity;
	}

	@Override // android.content.DialogInterface.OnClickListener
	public final void onClick(DialogInterface dialogInterface, int which) {
		this.fragment.this$0.historyItems.remove(this.position);
		this.fragment.this$0.historyAdapter.notifyItemRemoved(this.position);
		this.fragment.this$0.viewModel.deleteHistoryItem(this.item).observe(this.fragment.this$0, new Observer<Boolean>() {
			public final void onChanged(Boolean it) {
				Intrinsics.checkExpressionValueIsNotNull(it, "it");
				if (it.booleanValue()) {
					MessageHelper.INSTANCE.showFragmentToast(RemoveHistoryListener.this.fragment.this$0, RemoveHistoryListener.this.fragment.this$0.getContext(), "সফলভাবে ডিলিট হয়েছে!");
				}
			}
		});
	}
}
