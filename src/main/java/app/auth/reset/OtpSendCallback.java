/*
 * Handles the reply to the request that sends a password-recovery one-time code from
 * RecoveryBottomSheet. Both outcomes first re-enable the sheet's submit button and hide its
 * progress bar, so the form is not left locked. If the HTTP call succeeds with a body and the
 * sheet is still attached, any non-empty server message is shown as a toast. If the body's success
 * flag is also set, the user id goes to the login screen, which closes the sheet and opens code
 * verification. All state it touches lives on the sheet passed to the constructor.
 */
package app.auth.reset;

import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;

import com.pririmex.apps.teacherportal.ui.auth.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.auth.response.RecoveryResponse;
import app.ui.util.MessageHelper;

public final class OtpSendCallback implements Callback<RecoveryResponse> {
    public final RecoveryBottomSheet recoveryBottomSheet;

    @Override
    public void onFailure(Call<RecoveryResponse> call, Throwable th) {
        String str = this.recoveryBottomSheet.logTag;
        String str2 = "sendOtp onFailure: ";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str2);
        str2 = th.getMessage();
        stringBuilder.append(str2);
        str2 = stringBuilder.toString();

        // A failed call leaves the sheet open, so enabling the button lets the user try again.
        Button submitButton = RecoveryBottomSheet.getSubmitButton(this.recoveryBottomSheet);
        submitButton.setEnabled(true);
        ProgressBar progressBar = this.recoveryBottomSheet.progressBar;
        progressBar.setVisibility(8);
    }

    @Override
    public void onResponse(Call<RecoveryResponse> call, Response<RecoveryResponse> response) {
        String str = this.recoveryBottomSheet.logTag;
        String str2 = "sendOtp onResponse: ";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str2);
        int code = response.code();
        stringBuilder.append(code);
        stringBuilder.append(' ');
        stringBuilder.append(response.message());
        str2 = stringBuilder.toString();
        Button submitButton = RecoveryBottomSheet.getSubmitButton(this.recoveryBottomSheet);
        submitButton.setEnabled(true);
        ProgressBar progressBar = this.recoveryBottomSheet.progressBar;
        progressBar.setVisibility(8);
        // isAdded skips a sheet that was detached while the call was in flight, since its
        // getContext would then be null.
        if (response.isSuccessful() && response.body() != null && this.recoveryBottomSheet.isAdded()) {
            Object obj = response.body();
            RecoveryResponse recoveryResponse = (RecoveryResponse) obj;
            if (recoveryResponse.getMessage() != null) {
                CharSequence message = response.body().getMessage();
                if (message != null && message.length() > 0) {
                    RecoveryBottomSheet bottomSheet = this.recoveryBottomSheet;
                    Context context = bottomSheet.getContext();
                    String text = response.body().getMessage();
                    MessageHelper.companion.showFragmentToast(bottomSheet, context, text);
                }
            }
            obj = response.body();
            // The body's own flag decides the next step: a 200 reply with success false shows its
            // message but keeps the sheet open.
            if (((RecoveryResponse) obj).isSuccess()) {
                RecoveryBottomSheet.RecoveryListener listener = this.recoveryBottomSheet.listener;
                // Without a listener, the reply ends at the toast.
                if (listener != null) {
                    int userId = response.body().getUserId();
                    // hand the user id back to the login screen and close the sheet
                    LoginActivity.RecoveryCallback loginListener = (LoginActivity.RecoveryCallback) listener;
                    loginListener.activity.isActive = false;
                    loginListener.bottomSheet.dismiss();
                    loginListener.activity.showOtpVerification(userId);
                }
            }
        }
    }

    public OtpSendCallback(RecoveryBottomSheet recoveryBottomSheet) {
        this.recoveryBottomSheet = recoveryBottomSheet;
    }
}
