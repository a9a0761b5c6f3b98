/*
 * Shows short toasts for Kotlin extension callers. The static showFragmentToast forwards to the
 * single Companion instance. The Companion's two methods null-check the receiver and the message,
 * then show a toast only when a context is present.
 */
package app.ui.util;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageHelper {


    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    /**
     * Static form of Companion.showFragmentToast, as Kotlin calls it on the class.
     */
    public static void showFragmentToast(Fragment $this$showMsg, Context context, String msg) {
        companion.showFragmentToast($this$showMsg, context, msg);
    }

    public static final class Companion {

        /**
         * The receiver is only null-checked; the toast itself is built from the context argument.
         */
        public final void showToast(Context $this$showMsg, Context context, String msg) {
            if ($this$showMsg == null) {
                Intrinsics.checkParameterIsNotNull($this$showMsg, "$this$showMsg");
                throw null;
            }
            if (msg == null) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                throw null;
            }
            // A null context is not an error: the call returns without showing anything, while a
            // null message still throws.
            if (context != null) {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, (CharSequence)msg, 0).show();
            }

        }

        public final void showFragmentToast(Fragment $this$showMsg, Context context, String msg) {
            if ($this$showMsg == null) {
                Intrinsics.checkParameterIsNotNull($this$showMsg, "$this$showMsg");
                throw null;
            }
            if (msg == null) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                throw null;
            }
            if (context != null) {
                Toast.makeText(context, (CharSequence)msg, 0).show();
            }

        }

        public Companion(DefaultConstructorMarker marker) {
        }


    }
}
