/*
 * Shows a short confirmation toast in the host NewsFragment when a download flag becomes true, and
 * does nothing when it is false.
 */
package app.download.notify;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ContentDownloadObserver implements Observer<Boolean> {
    public final NewsFragment host;

    public ContentDownloadObserver(NewsFragment newsFragment) {
        this.host = newsFragment;
    }

    @Override
    public void onChanged(Boolean obj) {
        Boolean downloaded = (Boolean) obj;
        // A null value throws here; a missing context throws too, since the toast needs one.
        Intrinsics.checkExpressionValueIsNotNull(downloaded, "it");
        if (downloaded) {
            Context context = this.host.getContext();
            if (context != null) {
                Toast.makeText(context, "Content downloaded!", 0).show();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
        }
    }
}
