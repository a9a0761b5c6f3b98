/*
 * A dialog button listener whose fixed action code decides what a click does to the login
 * activity: 0 finishes it, 1 shows the login sheet again through retryLogin, and 2 shows an "Under
 * development" toast.
 */
package com.pririmex.apps.teacherportal.ui.auth;

import android.content.DialogInterface;

import app.ui.util.MessageHelper;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int $action;
    public final Object $this;

    public ButtonClickListener(int action, Object target) {
        this.$action = action;
        this.$this = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.$action;
        if (action == 0) {
            ((LoginActivity) this.$this).finish();
        } else if (action == 1) {
            LoginActivity.retryLogin((LoginActivity) this.$this);
        } else if (action == 2) {
            MessageHelper.Companion companion = MessageHelper.companion;
            LoginActivity loginActivity = (LoginActivity) this.$this;
            companion.showToast(loginActivity, loginActivity, "Under development");
        } else {
            // Any other action code ends in throw null, which raises a NullPointerException.
            throw null;
        }
    }
}
