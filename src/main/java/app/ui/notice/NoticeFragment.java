/*
 * Screen fragment that only inflates the fragment_notice layout. It is created through
 * Companion.newInstance and can be looked up by TAG, which holds the class's fully qualified name.
 */
package app.ui.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class NoticeFragment extends Fragment {

    public HashMap cachedViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.a2i.apps.teachersportal.R.layout.fragment_notice, parent, false);
    }

    // Sets the fragment's called flag and clears the view cache
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is null until something fills it, so the check keeps teardown from throwing.
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    public static final class Companion {

        /**
         * The marker argument is ignored; callers reach the companion through the static Companion
         * field instead of constructing one.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        public final NoticeFragment newInstance() {
            return new NoticeFragment();
        }
    }

    public static final Companion Companion = new Companion(null);
    public static final String TAG;

    static {
        // getName returns "app.ui.notice.NoticeFragment", so the tag stays unique among fragments
        // from other packages.
        String name = NoticeFragment.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "NoticeFragment::class.java.name");
        TAG = name;
    }

}
