package com.pririmex.apps.teacherportal.ui.auth;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.auth.reset.LoginBottomSheet;
import app.auth.reset.PasswordResetFragment;
import app.auth.reset.RecoveryBottomSheet;
import app.ui.util.Prefs;

import com.a2i.apps.teachersportal.R;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class LoginActivity extends AppCompatActivity {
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
        SharedPreferences sharedPreferences = Prefs.pref;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pref");
            throw null;
        } else if (sharedPreferences.getBoolean("isLogIn", false)) {
            goToHome();
            return;
        }
        setContentView(R.layout.activity_login);
        Window window = getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // After a configuration change the fragment manager brings the shown sheet back itself.
        if (bundle == null)
            showLoginFragment();
    }

    /**
     * A sheet the system brings back after a configuration change gets its listener again, as
     * when it was shown; a login sheet also means a login is in progress again.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof LoginBottomSheet) {
            this.isLoginStarted = true;
            ((LoginBottomSheet) fragment).listener = new SheetListener(this, (LoginBottomSheet) fragment);
        } else if (fragment instanceof RecoveryBottomSheet) {
            ((RecoveryBottomSheet) fragment).listener = new RecoveryCallback(this, (RecoveryBottomSheet) fragment);
        } else if (fragment instanceof PasswordResetFragment) {
            ((PasswordResetFragment) fragment).listener = new ResetListener(this, (PasswordResetFragment) fragment);
        }
    }

    public final void showLoginFragment() {
        this.isLoginStarted = true;
        LoginBottomSheet loginSheet = LoginBottomSheet.Companion.newInstance();
        loginSheet.show(getSupportFragmentManager(), LoginBottomSheet.TAG);
        loginSheet.listener = new SheetListener(this, loginSheet);
    }

    /**
     * finish() removes this screen, so pressing Back from HomeActivity does not return to login.
     */
    public final void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public final void showOtpFragment() {
        RecoveryBottomSheet recoverySheet = RecoveryBottomSheet.Companion.newInstance();
        recoverySheet.show(getSupportFragmentManager(), RecoveryBottomSheet.TAG);
        recoverySheet.listener = new RecoveryCallback(this, recoverySheet);
    }

    /**
     * type is handed to PasswordResetFragment unchanged.
     */
    public final void showFragment(int type) {
        PasswordResetFragment resetFragment = PasswordResetFragment.Companion.newInstance(type);
        resetFragment.show(getSupportFragmentManager(), PasswordResetFragment.TAG);
        resetFragment.listener = new ResetListener(this, resetFragment);
    }

    /**
     * Opens the reset sheet for the user id the recovery request returned.
     */
    public final void showOtpVerification(int userId) {
        showFragment(userId);
    }

    /**
     * Called when the reset sheet closes, by its onDismiss and by ResetCallback on success: the
     * login sheet comes back once, and a later recovery sheet's Back brings it back again.
     */
    public static final void onPasswordResetClosed(LoginActivity loginActivity) {
        loginActivity.isActive = true;
        if (!loginActivity.isLoginStarted) {
            loginActivity.showLoginFragment();
        }
    }

    /**
     * The action codes given to ButtonClickListener decide each button. The positive button (0)
     * finishes the activity, the negative button (1) reopens the login sheet, and the neutral
     * button (2) shows a toast.
     */
    public final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        String string = getString(R.string.app_name);
        builder.setTitle(string);
        builder.setIcon(R.drawable.ic_logo);
        builder.setCancelable(false);
        builder.setMessage("আপনি কি সত্যিই অ্যাপটি বন্ধ করতে চান?");
        ButtonClickListener buttonClickListener = new ButtonClickListener(0, this);
        builder.setPositiveButton("হ্যাঁ", buttonClickListener);
        ButtonClickListener buttonClickListener2 = new ButtonClickListener(1, this);
        builder.setNegativeButton("না", buttonClickListener2);
        ButtonClickListener buttonClickListener3 = new ButtonClickListener(2, this);
        builder.setNeutralButton("রেটিং দিন", buttonClickListener3);
        Dialog dialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "builder.create()");
        dialog.show();
    }

    public LoginActivity() {
        this.isActive = true;
    }

    /**
     * Listener of the login sheet: the activity and the sheet it was set on.
     */
    public static final class SheetListener implements LoginBottomSheet.LoginSheetListener {
        public final LoginActivity loginActivity;
        public final LoginBottomSheet fragment;

        public SheetListener(LoginActivity loginActivity, LoginBottomSheet fragment) {
            this.loginActivity = loginActivity;
            this.fragment = fragment;
        }
    }

    /**
     * Listener of the recovery sheet: the activity and the sheet it was set on.
     */
    public static final class RecoveryCallback implements RecoveryBottomSheet.RecoveryListener {
        public final LoginActivity activity;
        public final RecoveryBottomSheet bottomSheet;

        public RecoveryCallback(LoginActivity activity, RecoveryBottomSheet bottomSheet) {
            this.activity = activity;
            this.bottomSheet = bottomSheet;
        }
    }

    /**
     * Listener of the password reset sheet: the activity (this$0) and the sheet (val$b).
     */
    public static final class ResetListener implements PasswordResetFragment.Listener {
        public final LoginActivity this$0;
        public final PasswordResetFragment val$b;

        public ResetListener(LoginActivity loginActivity, PasswordResetFragment fragment) {
            this.this$0 = loginActivity;
            this.val$b = fragment;
        }
    }
}
