/*
 * Shows a bottom sheet where the user enters a code and a new password twice, checks them locally,
 * and sends them to the server with the user id the sheet was created for. newInstance puts the id
 * both in the field and in the arguments, and onCreate reads it back, so the id survives when the
 * system recreates the fragment. onViewCreated binds the views and the service and wires the
 * button. The button's handler disables itself, shows the progress bar and hands the call to
 * ResetCallback, which restores both through the same public fields. onStart holds the sheet half
 * expanded, and onDismiss tells LoginActivity that the sheet closed unless the state is already
 * saved.
 */
package app.auth.reset;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.api.ApiClient;
import app.network.api.ApiService;
import app.auth.response.ResetPasswordBody;
import app.ui.util.MessageHelper;

import com.a2i.apps.teachersportal.R;
import com.pririmex.apps.teacherportal.ui.auth.LoginActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PasswordResetFragment extends BottomSheetDialogFragment {
    /**
     * Holds the factory method; its constructor ignores the marker argument, so null is passed
     * here.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned once in the static block, to the fully qualified class name.
     */
    public static final String TAG;
    /**
     * Set in onAttach and read through the static getContext, which throws if onAttach has not run
     * yet.
     */
    public Context context;
    /**
     * The view fields stay null until onViewCreated binds them, and each later read throws an
     * uninitialized-property exception while they are still null.
     */
    public TextInputEditText otpEt;
    /**
     * Public because ResetCallback re-enables it after either outcome of the request.
     */
    public Button submitBtn;
    public TextInputEditText passwordEt;
    public TextInputEditText confirmEt;
    public ProgressBar progressBar;
    /**
     * Sent in the request body; it stays 0 if the fragment is built directly and has no arguments.
     */
    public int userId;
    /**
     * Created in onViewCreated; the click handler throws if a click arrives before that.
     */
    public ApiService serviceInterface;
    /**
     * Cast to LoginActivity.ResetListener in onDismiss and in ResetCallback, so any other
     * implementation fails there with a ClassCastException.
     */
    public Listener listener;
    public HashMap viewCache;

    /**
     * Declares no methods; callers reach the activity by casting to LoginActivity.ResetListener.
     */
    public interface Listener {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Use this rather than the constructor, because only this puts userId into the arguments
         * that onCreate restores from.
         */
        public final PasswordResetFragment newInstance(int userId) {
            PasswordResetFragment passwordResetFragment = new PasswordResetFragment();
            passwordResetFragment.userId = userId;
            // Kept in the arguments too, for a fragment the system recreates.
            Bundle arguments = new Bundle();
            arguments.putInt("userId", userId);
            passwordResetFragment.setArguments(arguments);
            return passwordResetFragment;
        }
    }

    @Override
    public void onAttach(Context context2) {
        if (context2 != null) {
            super.onAttach(context2);
            this.context = context2;
            return;
        }
        // checkParameterIsNotNull throws for the null argument, so the throw null after it is
        // never reached and only ends the branch.
        Intrinsics.checkParameterIsNotNull(context2, "context");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            View findViewById = view.findViewById(R.id.login_parent);
            // Each lookup is checked before its cast, so a layout that lacks one of these ids
            // fails at once with that id in the message.
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.login_parent)");
            ConstraintLayout loginParent = (ConstraintLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.login_user_otp_et);
            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "view.findViewById(R.id.login_user_otp_et)");
            this.otpEt = (TextInputEditText) findViewById2;
            View findViewById3 = view.findViewById(R.id.login_user_password_et);
            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "view.findViewById(R.id.login_user_password_et)");
            this.passwordEt = (TextInputEditText) findViewById3;
            View findViewById4 = view.findViewById(R.id.login_user_password_confirm_et);
            Intrinsics.checkExpressionValueIsNotNull(findViewById4, "view.findViewById(R.id.l\u2026user_password_confirm_et)");
            this.confirmEt = (TextInputEditText) findViewById4;
            View findViewById5 = view.findViewById(R.id.change_button);
            Intrinsics.checkExpressionValueIsNotNull(findViewById5, "view.findViewById(R.id.change_button)");
            this.submitBtn = (Button) findViewById5;
            View findViewById6 = view.findViewById(R.id.loading_progress);
            Intrinsics.checkExpressionValueIsNotNull(findViewById6, "view.findViewById(R.id.loading_progress)");
            this.progressBar = (ProgressBar) findViewById6;
            // A new service proxy is made from the shared ApiClient Retrofit instance each time
            // the view is created.
            ApiService service = ApiClient.instance.getRetrofit().create(ApiService.class);
            Intrinsics.checkExpressionValueIsNotNull(service, "ApiClient.instance.getRetrofit().create(ApiService.class)");
            this.serviceInterface = (ApiService) service;
            Button button = this.submitBtn;
            if (button != null) {
                // The checks run in order: empty code, then a password that is too short, then a
                // mismatch; only the first failure is shown, and the request goes out only when
                // all three pass.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        PasswordResetFragment fragment = PasswordResetFragment.this;
                        TextInputEditText otp = fragment.otpEt;
                        if (otp == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("otpET");
                            throw null;
                        }
                        String otpCode = String.valueOf(otp.getText());
                        TextInputEditText password = fragment.passwordEt;
                        if (password == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("userPasswordET");
                            throw null;
                        }
                        String newPassword = String.valueOf(password.getText());
                        TextInputEditText confirm = fragment.confirmEt;
                        if (confirm == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("userPasswordConfirmET");
                            throw null;
                        }
                        String confirmPassword = String.valueOf(confirm.getText());
                        String message;
                        if (otpCode.length() == 0) {
                            message = "\u09b8\u09a8\u09be\u0995\u09cd\u09a4\u0995\u09b0\u09a3 \u0995\u09cb\u09a1\u099f\u09bf \u09b2\u09bf\u0996\u09c1\u09a8";
                        } else if (newPassword.length() < 6) {
                            message = "\u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09ec \u098f\u09ac\u0982 \u09e8\u09eb \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09b0 \u09ae\u09a7\u09cd\u09af\u09c7 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7";
                        } else if (Intrinsics.areEqual(newPassword, confirmPassword)) {
                            Button submit = fragment.submitBtn;
                            if (submit == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("submitBtn");
                                throw null;
                            }
                            // Disabling the button first blocks a second submit while this one is
                            // in flight; ResetCallback re-enables it in both onResponse and
                            // onFailure.
                            submit.setEnabled(false);
                            ProgressBar loading = fragment.progressBar;
                            if (loading == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                                throw null;
                            }
                            // 0 is View.VISIBLE; ResetCallback sets it back to 8, View.GONE.
                            loading.setVisibility(0);
                            ApiService api = fragment.serviceInterface;
                            if (api == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("serviceInterface");
                                throw null;
                            }
                            // enqueue runs the call asynchronously and delivers the result to
                            // ResetCallback; the return then skips the toast below.
                            api.resetPassword(new ResetPasswordBody(fragment.userId, otpCode, newPassword, confirmPassword))
                                    .enqueue(new ResetCallback(fragment));
                            return;
                        } else {
                            message = "\u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u0993 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4\u0995\u09b0\u09a3 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09ae\u09bf\u09b2\u099b\u09c7 \u09a8\u09be";
                        }
                        // Reached only after a failed check, with message set by whichever check
                        // failed.
                        MessageHelper.companion.showFragmentToast(fragment, PasswordResetFragment.getContext(fragment), message);
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("submitBtn");
                throw null;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores userId for a recreated fragment; without arguments the field keeps its current
        // value.
        if (getArguments() != null) {
            this.userId = getArguments().getInt("userId");
        }
        // Must run before the dialog is created for the bottom-sheet theme to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // attachToRoot is false because the fragment adds the returned view itself.
            return layoutInflater.inflate(R.layout.fragment_password_reset, viewGroup, false);
        }
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onStart() {
        FrameLayout frameLayout;
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog; otherwise the cast expects
        // a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // A touch outside the sheet does not close it.
            dialog.setCanceledOnTouchOutside(false);
        }
        if (dialog != null) {
            // design_bottom_sheet is the container that the material bottom-sheet dialog gives its
            // behaviour to.
            frameLayout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        } else {
            frameLayout = null;
        }
        Resources r = getResources();
        Intrinsics.checkExpressionValueIsNotNull(r, "resources");
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        // Each from call looks up the behaviour attached to the same container, so all five
        // lookups configure one object.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
        if (behavior != null) {
            // Peek height is half the screen height in pixels; for example, a 1920 px tall screen
            // gives a 960 px peek.
            behavior.setPeekHeight(displayMetrics.heightPixels / 2);
        }
        BottomSheetBehavior behavior2 = BottomSheetBehavior.from(frameLayout);
        if (behavior2 != null) {
            behavior2.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
        BottomSheetBehavior behavior3 = BottomSheetBehavior.from(frameLayout);
        if (behavior3 != null) {
            behavior3.setSkipCollapsed(true);
        }
        BottomSheetBehavior behavior4 = BottomSheetBehavior.from(frameLayout);
        if (behavior4 != null) {
            // Not hideable, so dragging cannot hide the sheet; with outside touches ignored, it
            // stays open until it is dismissed some other way.
            behavior4.setHideable(false);
        }
        BottomSheetBehavior behavior5 = BottomSheetBehavior.from(frameLayout);
        if (behavior5 != null) {
            // Copied to a final local so the callback below can reach the container.
            final FrameLayout bottomSheet = frameLayout;
            behavior5.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View view, float slideOffset) {
                    if (view == null) {
                        Intrinsics.checkParameterIsNotNull(view, "p0");
                        throw null;
                    }
                    PasswordResetFragment.this.isAdded();
                }

                @Override
                public void onStateChanged(View view, int newState) {
                    if (view == null) {
                        Intrinsics.checkParameterIsNotNull(view, "p0");
                        throw null;
                    }
                    // 1 is STATE_DRAGGING; any drag that starts snaps the sheet back to half
                    // expanded, so the user cannot resize it.
                    if (newState == 1) {
                        BottomSheetBehavior draggedBehavior = BottomSheetBehavior.from(bottomSheet);
                        if (draggedBehavior != null) {
                            draggedBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface != null) {
            super.onDismiss(dialogInterface);
            // A sheet torn down with its screen, e.g. on rotation, was not closed by the user.
            if (isStateSaved()) {
                return;
            }
            // LoginActivity is told only when a listener is set and the sheet was closed by the
            // user.
            Listener listener2 = this.listener;
            if (listener2 != null) {
                LoginActivity.onPasswordResetClosed(((LoginActivity.ResetListener) listener2).this$0);
            }
        } else {
            Intrinsics.checkParameterIsNotNull(dialogInterface, "dialog");
            throw null;
        }
    }

    static {
        String name = PasswordResetFragment.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "PasswordResetFragment::class.java.name");
        TAG = name;
    }

    /**
     * Static accessor used by the click handler and ResetCallback; it throws an
     * uninitialized-property exception when onAttach has not run.
     */
    public static final Context getContext(PasswordResetFragment passwordResetFragment) {
        Context context2 = passwordResetFragment.context;
        if (context2 != null) {
            return context2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }
}
