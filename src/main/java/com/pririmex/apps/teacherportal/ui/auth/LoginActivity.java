package com.pririmex.apps.teacherportal.ui.auth;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertController;

import app.auth.reset.LoginBottomSheet;
import app.auth.reset.PasswordResetFragment;
import app.auth.reset.RecoveryBottomSheet;
import app.ui.util.Prefs;

import com.a2i.apps.teachersportal.R;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import i.b.k.k_2;
import i.b.k.l_2;

import j.q.c.h_2;

public final class LoginActivity extends l_2 {
    public boolean isLoginStarted;
    public final String logTag = "LoginActivityLog";
    public boolean isActive;

    /**
     * Static entry point so ButtonClickListener can show the login sheet again.
     */
    public static final void retryLogin(LoginActivity loginActivity) {
        loginActivity.showLoginFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Prefs.prefs must be set before this activity is created; if it is still null, the method
        // throws.
        SharedPreferences sharedPreferences = Prefs.prefs;
        if (sharedPreferences == null) {
            h_2.b("pref");
            throw null;
        } else if (sharedPreferences.getBoolean("isLogIn", false)) {
            goToHome();
        }
        setContentView(R.layout.activity_login);
        Window window = getWindow();
        h_2.a((Object) window, "window");
        window.setStatusBarColor(i.h.e.a.a(this, R.color.colorPrimary));
        showLoginFragment();
    }

    public final void showLoginFragment() {
        this.isLoginStarted = true;
        LoginBottomSheet loginSheet = LoginBottomSheet.factory.newInstance();
        loginSheet.a(g(), LoginBottomSheet.TAG);
        loginSheet.listener = new LoginBottomSheet.Listener() {};
    }

    /**
     * finish() removes this screen, so pressing Back from HomeActivity does not return to login.
     */
    public final void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public final void showOtpFragment() {
        RecoveryBottomSheet recoverySheet = RecoveryBottomSheet.companion.newInstance();
        recoverySheet.a(g(), RecoveryBottomSheet.TAG);
        recoverySheet.listener = new RecoveryBottomSheet.Listener() {};
    }

    /**
     * type is handed to PasswordResetFragment unchanged.
     */
    public final void showFragment(int type) {
        PasswordResetFragment resetFragment = PasswordResetFragment.Companion.newInstance(type);
        resetFragment.a(g(), PasswordResetFragment.TAG);
        resetFragment.listener = new PasswordResetFragment.Listener() {};
    }

    /**
     * The action codes given to ButtonClickListener decide each button. The positive button (0)
     * finishes the activity, the negative button (1) reopens the login sheet, and the neutral
     * button (2) shows a toast.
     */
    public final void showConfirmDialog() {
        k_2.a builder = new k_2.a(this, R.style.AlertDialogTheme);
        String string = getString(R.string.app_name);
        AlertController.b params = builder.a;
        params.f = string;
        params.c = R.drawable.ic_logo;
        params.r = false;
        params.h = "আপনি কি সত্যিই অ্যাপটি বন্ধ করতে চান?";
        ButtonClickListener buttonClickListener = new ButtonClickListener(0, this);
        AlertController.b positiveParams = builder.a;
        positiveParams.i = "হ্যাঁ";
        positiveParams.k = buttonClickListener;
        ButtonClickListener buttonClickListener2 = new ButtonClickListener(1, this);
        AlertController.b negativeParams = builder.a;
        negativeParams.l = "না";
        negativeParams.n = buttonClickListener2;
        ButtonClickListener buttonClickListener3 = new ButtonClickListener(2, this);
        AlertController.b neutralParams = builder.a;
        neutralParams.o = "রেটিং দিন";
        neutralParams.q = buttonClickListener3;
        Dialog dialog = builder.a();
        h_2.a((Object) dialog, "builder.create()");
        dialog.show();
    }

    public LoginActivity() {
        this.isActive = true;
    }
}
