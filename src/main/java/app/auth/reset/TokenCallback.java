package app.auth.reset;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ProgressBar;

import app.auth.response.LoginResponse;
import app.text.StringOutline;
import app.ui.util.MessageHelper;
import app.ui.util.Prefs;

import com.pririmex.apps.teacherportal.ui.auth.LoginActivity;
import com.google.gson.internal.Excluder;

import d.e.b.j_2;
import d.e.b.x;

import i.v.v;

import j.q.c.h_2;

import java.io.Closeable;
import java.util.Collections;

import k.g0;

import m.d0;

/**
 * Handles the login request for LoginBottomSheet. Both outcomes first re-enable submitBtn and hide
 * progressBar, so the sheet can be used again whatever happens next.
 */
public final class TokenCallback implements m.d_2<LoginResponse> {
    public final LoginBottomSheet owner;

    public TokenCallback(LoginBottomSheet loginBottomSheet) {
        this.owner = loginBottomSheet;
    }

    @Override
    public void a(m.b<LoginResponse> call, Throwable error) {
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
                    String tag = this.owner.sheetName;
                    StringBuilder builder = StringOutline.newBuilder("onFailure: ");
                    builder.append(error.getMessage());
                    String message = builder.toString();
                    // The built text is only checked for null here. It is not shown anywhere.
                    if (tag != null) {
                        if (message == null) {
                            h_2.a("msg");
                            throw null;
                        }
                        return;
                    } else {
                        h_2.a("tag");
                        throw null;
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

    @Override
    public void a(m.b<LoginResponse> call, d0<LoginResponse> response) {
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
                    String tag = this.owner.sheetName;
                    StringBuilder builder = StringOutline.newBuilder("onResponse: ");
                    // The text joins response.a.h and response.b() with one space between them.
                    builder.append(response.a.h);
                    builder.append(' ');
                    builder.append(response.b());
                    String message = builder.toString();
                    if (tag != null) {
                        if (message == null) {
                            h_2.a("msg");
                            throw null;
                        }
                        // The error-body branch below runs whenever any one of these fails:
                        // response.a() is false, the body is null, or owner.v() is false. So a
                        // successful answer can still end up there.
                        if (response.a() && response.b != null && this.owner.v()) {
                            LoginResponse loginResponse = (LoginResponse) response.b;
                            if (loginResponse == null) {
                                h_2.a();
                                throw null;
                            } else if (loginResponse.getMessage() != null) {
                                LoginResponse loginResponse2 = (LoginResponse) response.b;
                                if (loginResponse2 == null) {
                                    h_2.a();
                                    throw null;
                                }
                                String loginMessage = loginResponse2.getMessage();
                                // A server message is shown only when it is non-empty. The
                                // access-token step below runs whether or not a message was shown.
                                if (loginMessage != null && loginMessage.length() > 0) {
                                    MessageHelper.Companion companion = MessageHelper.companion;
                                    LoginBottomSheet loginBottomSheet = this.owner;
                                    Context context = LoginBottomSheet.getContext(loginBottomSheet);
                                    LoginResponse loginResponse3 = (LoginResponse) response.b;
                                    if (loginResponse3 != null) {
                                        String messageToShow = loginResponse3.getMessage();
                                        if (messageToShow != null) {
                                            companion.showFragmentToast(loginBottomSheet, context, messageToShow);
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
                            LoginResponse loginResponse4 = (LoginResponse) response.b;
                            if (loginResponse4 == null) {
                                h_2.a();
                                throw null;
                            } else if (loginResponse4.getAccessToken() != null) {
                                // With no listener set, a token in the response is ignored and
                                // nothing is stored.
                                LoginBottomSheet.LoginSheetListener loginSheetListener = this.owner.listener;
                                if (loginSheetListener != null) {
                                    LoginResponse loginResponse5 = (LoginResponse) response.b;
                                    if (loginResponse5 != null) {
                                        String accessToken = loginResponse5.getAccessToken();
                                        if (accessToken != null) {
                                            // The listener must be a LoginActivity.SheetListener,
                                            // or this cast throws ClassCastException.
                                            LoginActivity.SheetListener sheetListener = (LoginActivity.SheetListener) loginSheetListener;
                                            // The login flag is cleared and val$b.a(false, false)
                                            // runs for any non-null token, even an empty one.
                                            sheetListener.this$0.isLoginStarted = false;
                                            sheetListener.val$b.a(false, false);
                                            // An empty token returns here. Nothing is stored and
                                            // goToHome is not called.
                                            if (accessToken.length() > 0) {
                                                SharedPreferences pref = Prefs.pref;
                                                if (pref == null) {
                                                    h_2.b("pref");
                                                    throw null;
                                                }
                                                SharedPreferences.Editor editor = pref.edit();
                                                h_2.a(editor, "editor");
                                                // The token is written under "accessTokenKey" before
                                                // "isLogIn" is set to true. goToHome runs only after
                                                // both writes.
                                                editor.putString("accessTokenKey", accessToken);
                                                editor.commit();
                                                editor.apply();
                                                SharedPreferences pref2 = Prefs.pref;
                                                if (pref2 == null) {
                                                    h_2.b("pref");
                                                    throw null;
                                                }
                                                SharedPreferences.Editor editor2 = pref2.edit();
                                                h_2.a(editor2, "editor");
                                                editor2.putBoolean("isLogIn", true);
                                                editor2.commit();
                                                editor2.apply();
                                                sheetListener.this$0.goToHome();
                                            }
                                            return;
                                        }
                                        h_2.a();
                                        throw null;
                                    }
                                    h_2.a();
                                    throw null;
                                }
                            } else {
                                // A successful body without an access token ends here silently,
                                // after any message was shown.
                                return;
                            }
                        } else {
                            // Parse the error body to show the server's message.
                            j_2 gson = new j_2(Excluder.k, d.e.b.c.IDENTITY, Collections.emptyMap(), false, false,
                                    false, true, false, false, false, x.DEFAULT, null, 2, 2,
                                    Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
                            // Every Exception raised while reading or parsing the body is printed
                            // and swallowed. A malformed error body therefore shows the user
                            // nothing.
                            try {
                                g0 errorBody = response.c;
                                String json;
                                // With no error body, json stays null and is passed to the parser
                                // as is.
                                if (errorBody == null) {
                                    json = null;
                                } else {
                                    l.h_2 source = errorBody.j();
                                    try {
                                        // The body source is released on both paths: before the
                                        // error is rethrown in the catch, and after a successful
                                        // read.
                                        json = source.a(k.k0.b.a(source, errorBody.g()));
                                    } catch (Throwable th) {
                                        v.a(source, th);
                                        throw th;
                                    }
                                    v.a((Closeable) source, (Throwable) null);
                                }
                                LoginResponse errorResponse = gson.a(json, LoginResponse.class);
                                // An error body without a non-empty message shows nothing. The
                                // button and spinner have already been restored above.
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
                                h_2.a();
                                throw null;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } else {
                        h_2.a("tag");
                        throw null;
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
