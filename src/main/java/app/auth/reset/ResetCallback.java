package app.auth.reset;

import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;

import app.auth.response.ResetPasswordResponse;
import app.ui.util.MessageHelper;

import com.pririmex.apps.teacherportal.ui.auth.LoginActivity;

import j.q.c.h_2;

import m.d0;

/**
 * Handles the password-reset request started by PasswordResetFragment. Every outcome re-enables
 * submitBtn and hides progressBar first.
 */
public final class ResetCallback implements m.d_2<ResetPasswordResponse> {
    public final PasswordResetFragment owner;

    public ResetCallback(PasswordResetFragment passwordResetFragment) {
        this.owner = passwordResetFragment;
    }

    @Override
    public void a(m.b<ResetPasswordResponse> call, Throwable error) {
        if (call != null) {
            if (error == null) {
                h_2.a("t");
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
                    h_2.b("progressBar");
                    throw null;
                }
            } else {
                h_2.b("submitBtn");
                throw null;
            }
        } else {
            h_2.a("call");
            throw null;
        }
    }

    @Override
    public void a(m.b<ResetPasswordResponse> call, d0<ResetPasswordResponse> response) {
        if (call != null) {
            if (response == null) {
                h_2.a("response");
                throw null;
            }
            Button button = this.owner.submitBtn;
            if (button != null) {
                button.setEnabled(true);
                ProgressBar progressBar = this.owner.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(8);
                    if (response.a() && response.b != null && this.owner.v()) {
                        ResetPasswordResponse resetPasswordResponse = (ResetPasswordResponse) response.b;
                        if (resetPasswordResponse == null) {
                            h_2.a();
                            throw null;
                        }
                        if (resetPasswordResponse.getMessage() != null) {
                            ResetPasswordResponse resetPasswordResponse2 = (ResetPasswordResponse) response.b;
                            if (resetPasswordResponse2 == null) {
                                h_2.a();
                                throw null;
                            }
                            String message = resetPasswordResponse2.getMessage();
                            // The server message is shown when it is non-empty, whether or not the
                            // reset succeeded.
                            if (message != null && message.length() > 0) {
                                MessageHelper.Companion companion = MessageHelper.companion;
                                PasswordResetFragment passwordResetFragment = this.owner;
                                Context context = PasswordResetFragment.getContext(passwordResetFragment);
                                ResetPasswordResponse resetPasswordResponse3 = (ResetPasswordResponse) response.b;
                                if (resetPasswordResponse3 != null) {
                                    String messageToShow = resetPasswordResponse3.getMessage();
                                    if (messageToShow != null) {
                                        companion.showFragmentToast(passwordResetFragment, context, messageToShow);
                                    } else {
                                        h_2.a();
                                        throw null;
                                    }
                                } else {
                                    h_2.a();
                                    throw null;
                                }
                            }
                        }
                        ResetPasswordResponse resetPasswordResponse4 = (ResetPasswordResponse) response.b;
                        if (resetPasswordResponse4 == null) {
                            h_2.a();
                            throw null;
                        } else if (resetPasswordResponse4.isSuccess()) {
                            PasswordResetFragment.Listener listener = this.owner.listener;
                            if (listener != null) {
                                LoginActivity.ResetListener resetListener = (LoginActivity.ResetListener) listener;
                                // onPasswordResetClosed is also called from
                                // PasswordResetFragment.onDismiss, so the activity can get it
                                // through both paths.
                                resetListener.val$b.a(false, false);
                                LoginActivity.onPasswordResetClosed(resetListener.this$0);
                            }
                        }
                    }
                } else {
                    h_2.b("progressBar");
                    throw null;
                }
            } else {
                h_2.b("submitBtn");
                throw null;
            }
        } else {
            h_2.a("call");
            throw null;
        }
    }
}
