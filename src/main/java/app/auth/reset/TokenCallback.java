/*
 * Handles the result of the login request for LoginBottomSheet, reading that sheet's public
 * fields. Every result first re-enables the submit button and hides the progress bar. A successful
 * response with a body, while the sheet is added, shows any server message. When an access token
 * is present, it also dismisses the sheet through the listener, stores the token and a logged-in
 * flag in the preferences held by Prefs, and sends LoginActivity home. Any other response is
 * decoded from its error body with Gson, and a message found there is shown.
 */
package app.auth.reset;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ProgressBar;

import app.auth.response.LoginResponse;
import app.ui.util.MessageHelper;
import app.ui.util.Prefs;

import com.pririmex.apps.teacherportal.ui.auth.LoginActivity;
import com.google.gson.Gson;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;
import java.util.Collections;

import okhttp3.ResponseBody;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TokenCallback implements Callback<LoginResponse> {
    /**
     * The sheet whose submitBtn, progressBar, sheetName and listener are read here; its views must
     * be bound before a result arrives.
     */
    public final LoginBottomSheet owner;

    public TokenCallback(LoginBottomSheet loginBottomSheet) {
        this.owner = loginBottomSheet;
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable error) {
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
                    progressBar.setVisibility(8);
                    // sheetName must be non-null, or the tag check below throws after the controls
                    // have been reset.
                    String tag = this.owner.sheetName;
                    StringBuilder builder = new StringBuilder("onFailure: ");
                    builder.append(error.getMessage());
                    String message = builder.toString();
                    if (tag != null) {
                        if (message == null) {
                            Intrinsics.checkParameterIsNotNull(message, "msg");
                            throw null;
                        }
                        return;
                    } else {
                        Intrinsics.checkParameterIsNotNull(tag, "tag");
                        throw null;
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

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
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
                    // Built the same way as in onFailure, here from the status code and reason,
                    // for example "onResponse: 401 Unauthorized"; a null sheetName throws before
                    // the body is examined.
                    String tag = this.owner.sheetName;
                    StringBuilder builder = new StringBuilder("onResponse: ");
                    builder.append(response.code());
                    builder.append(' ');
                    builder.append(response.message());
                    String message = builder.toString();
                    if (tag != null) {
                        if (message == null) {
                            Intrinsics.checkParameterIsNotNull(message, "msg");
                            throw null;
                        }
                        // The else branch takes every other case: an error status, a missing body,
                        // or a sheet that is no longer added.
                        if (response.isSuccessful() && response.body() != null && this.owner.isAdded()) {
                            LoginResponse loginResponse = response.body();
                            if (loginResponse == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            } else if (loginResponse.getMessage() != null) {
                                LoginResponse loginResponse2 = response.body();
                                if (loginResponse2 == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                String loginMessage = loginResponse2.getMessage();
                                // A null or empty message is skipped, but the token handling below
                                // still runs.
                                if (loginMessage != null && loginMessage.length() > 0) {
                                    MessageHelper.Companion companion = MessageHelper.companion;
                                    LoginBottomSheet loginBottomSheet = this.owner;
                                    Context context = LoginBottomSheet.getContext(loginBottomSheet);
                                    LoginResponse loginResponse3 = response.body();
                                    if (loginResponse3 != null) {
                                        String messageToShow = loginResponse3.getMessage();
                                        if (messageToShow != null) {
                                            companion.showFragmentToast(loginBottomSheet, context, messageToShow);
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
                            LoginResponse loginResponse4 = response.body();
                            if (loginResponse4 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            } else if (loginResponse4.getAccessToken() != null) {
                                LoginBottomSheet.LoginSheetListener loginSheetListener = this.owner.listener;
                                // Without a listener the method simply ends, and nothing is
                                // stored.
                                if (loginSheetListener != null) {
                                    LoginResponse loginResponse5 = response.body();
                                    if (loginResponse5 != null) {
                                        String accessToken = loginResponse5.getAccessToken();
                                        if (accessToken != null) {
                                            // The listener must be a LoginActivity.SheetListener;
                                            // its loginActivity and fragment fields are used
                                            // directly.
                                            LoginActivity.SheetListener sheetListener = (LoginActivity.SheetListener) loginSheetListener;
                                            // Clears isLoginStarted and dismisses the sheet before
                                            // the token length is checked, so a present but empty
                                            // token closes the sheet without logging in.
                                            sheetListener.loginActivity.isLoginStarted = false;
                                            sheetListener.fragment.dismiss();
                                            if (accessToken.length() > 0) {
                                                // Prefs.pref must be initialised by now; otherwise
                                                // this throws after the sheet is already dismissed.
                                                SharedPreferences pref = Prefs.pref;
                                                if (pref == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                                                    throw null;
                                                }
                                                // The token, under accessTokenKey, and the flag,
                                                // under isLogIn, are written in two separate edits;
                                                // commit writes synchronously, so both are stored
                                                // before goToHome runs.
                                                SharedPreferences.Editor editor = pref.edit();
                                                Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
                                                editor.putString("accessTokenKey", accessToken);
                                                editor.commit();
                                                editor.apply();
                                                SharedPreferences pref2 = Prefs.pref;
                                                if (pref2 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("pref");
                                                    throw null;
                                                }
                                                SharedPreferences.Editor editor2 = pref2.edit();
                                                Intrinsics.checkExpressionValueIsNotNull(editor2, "editor");
                                                editor2.putBoolean("isLogIn", true);
                                                editor2.commit();
                                                editor2.apply();
                                                sheetListener.loginActivity.goToHome();
                                            }
                                            return;
                                        }
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                return;
                            }
                        } else {
                            // Parse the error body to show the server's message.
                            Gson gson = new Gson();
                            try {
                                // Retrofit returns a null errorBody for successful responses, so a
                                // 2xx reply without a body, or a detached sheet, reaches fromJson
                                // with null, which Gson maps to null, and the method returns
                                // silently.
                                ResponseBody errorBody = response.errorBody();
                                String json;
                                if (errorBody == null) {
                                    json = null;
                                } else {
                                    // closeFinally closes the source whether reading succeeds or
                                    // throws, and a read error is rethrown after closing.
                                    BufferedSource source = errorBody.source();
                                    try {
                                        json = errorBody.string();
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(source, th);
                                        throw th;
                                    }
                                    CloseableKt.closeFinally(source, null);
                                }
                                // A body that is not valid JSON for LoginResponse makes fromJson
                                // throw, and the catch below handles that.
                                LoginResponse errorResponse = gson.fromJson(json, LoginResponse.class);
                                if (errorResponse == null || errorResponse.getMessage() == null) {
                                    return;
                                }
                                String errorMessage = errorResponse.getMessage();
                                if (errorMessage == null || errorMessage.length() <= 0) {
                                    return;
                                }
                                MessageHelper.Companion companion2 = MessageHelper.companion;
                                LoginBottomSheet loginBottomSheet2 = this.owner;
                                Context context2 = LoginBottomSheet.getContext(this.owner);
                                String messageToShow = errorResponse.getMessage();
                                if (messageToShow != null) {
                                    companion2.showFragmentToast(loginBottomSheet2, context2, messageToShow);
                                    return;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } else {
                        Intrinsics.checkParameterIsNotNull(tag, "tag");
                        throw null;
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
