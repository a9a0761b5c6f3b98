/*
 * Receives the result of the password-reset request that PasswordResetFragment starts, and updates
 * that fragment through its public fields. Both outcomes first re-enable the submit button and
 * hide the progress bar, and a failure does nothing more. A successful HTTP response with a body,
 * while the fragment is still added, shows the server's message if there is one. When the body
 * reports success, it also dismisses the sheet through the listener and tells LoginActivity that
 * the sheet closed.
 */
package app.auth.reset;

import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;

import app.auth.response.ResetPasswordResponse;
import app.ui.util.MessageHelper;

import com.pririmex.apps.teacherportal.ui.auth.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResetCallback implements Callback<ResetPasswordResponse> {
    /**
     * The fragment whose controls this callback restores; its submitBtn and progressBar must be
     * bound before a result arrives, or the reads throw.
     */
    public final PasswordResetFragment owner;

    public ResetCallback(PasswordResetFragment passwordResetFragment) {
        this.owner = passwordResetFragment;
    }

    @Override
    public void onFailure(Call<ResetPasswordResponse> call, Throwable error) {
        // Resets the controls so that the form can be submitted again.
        if (call != null) {
            if (error == null) {
                Intrinsics.checkParameterIsNotNull(error, "t");
                throw null;
            }
            Button button = this.owner.submitBtn;
            if (button != null) {
                button.setEnabled(true);
                ProgressBar progressBar = this.owner.progressBar;
                if (progressBar != null) {
                    // 8 is View.GONE.
                    progressBar.setVisibility(8);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("submitBtn");
                throw null;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(call, "call");
            throw null;
        }
    }

    @Override
    public void onResponse(Call<ResetPasswordResponse> call, Response<ResetPasswordResponse> response) {
        if (call != null) {
            if (response == null) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                throw null;
            }
            Button button = this.owner.submitBtn;
            if (button != null) {
                button.setEnabled(true);
                ProgressBar progressBar = this.owner.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(8);
                    // isAdded keeps the code off a fragment that was detached while the request
                    // ran; an error status skips everything below.
                    if (response.isSuccessful() && response.body() != null && this.owner.isAdded()) {
                        ResetPasswordResponse resetPasswordResponse = response.body();
                        if (resetPasswordResponse == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        if (resetPasswordResponse.getMessage() != null) {
                            ResetPasswordResponse resetPasswordResponse2 = response.body();
                            if (resetPasswordResponse2 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            String message = resetPasswordResponse2.getMessage();
                            // A null or empty message shows nothing, but the success check below
                            // still runs.
                            if (message != null && message.length() > 0) {
                                MessageHelper.Companion companion = MessageHelper.companion;
                                PasswordResetFragment passwordResetFragment = this.owner;
                                Context context = PasswordResetFragment.getContext(passwordResetFragment);
                                ResetPasswordResponse resetPasswordResponse3 = response.body();
                                if (resetPasswordResponse3 != null) {
                                    String messageToShow = resetPasswordResponse3.getMessage();
                                    if (messageToShow != null) {
                                        companion.showFragmentToast(passwordResetFragment, context, messageToShow);
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                        }
                        ResetPasswordResponse resetPasswordResponse4 = response.body();
                        if (resetPasswordResponse4 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else if (resetPasswordResponse4.isSuccess()) {
                            PasswordResetFragment.Listener listener = this.owner.listener;
                            if (listener != null) {
                                LoginActivity.ResetListener resetListener = (LoginActivity.ResetListener) listener;
                                // Dismissal goes through the listener's val$b, and then
                                // LoginActivity is told directly.
                                resetListener.val$b.dismiss();
                                LoginActivity.onPasswordResetClosed(resetListener.this$0);
                            }
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("submitBtn");
                throw null;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(call, "call");
            throw null;
        }
    }
}
