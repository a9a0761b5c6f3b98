/*
 * Tests the login activity and its three bottom sheets against the shared stub: login, sending
 * home a user who is already logged in, the leave confirmation on back, password recovery,
 * password reset, and surviving activity recreation. Each test starts through start, finds a sheet
 * by tag with shown, fills fields with type and presses with click. Results are read from toasts,
 * Prefs, recorded activity starts, and whether sheets are added. One-time codes come from the
 * stub's outbox through codeFor. The stub is shared across the sandbox, so a reset test sets a
 * password the other tests still expect to work.
 */
package com.pririmex.apps.teacherportal.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.auth.reset.LoginBottomSheet;
import app.auth.reset.PasswordResetFragment;
import app.auth.reset.RecoveryBottomSheet;
import app.ui.util.Prefs;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.a2i.apps.teachersportal.R;
import com.pririmex.apps.teacherportal.PortalTestBase;
import com.pririmex.apps.teacherportal.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, password recovery and password reset through LoginActivity and its bottom sheets. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends PortalTestBase {
    /**
     * The login sheet's validation toasts, compared exactly with the toast text.
     */
    private static final String BAD_EMAIL = "সঠিক ইমেইল এড্রেস দিন";
    private static final String BAD_PASSWORD = "পাসওয়ার্ড ৬ এবং ২৫ অক্ষর এর মধ্যে হতে হবে";
    // PasswordResetFragment's own texts (its "য়" is the single code point U+09DF).
    private static final String NO_CODE = "\u09b8\u09a8\u09be\u0995\u09cd\u09a4\u0995\u09b0\u09a3 \u0995\u09cb\u09a1\u099f\u09bf \u09b2\u09bf\u0996\u09c1\u09a8";
    private static final String SHORT = "\u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09ec \u098f\u09ac\u0982 \u09e8\u09eb \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09b0 \u09ae\u09a7\u09cd\u09af\u09c7 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7";
    private static final String MISMATCH = "\u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u0993 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4\u0995\u09b0\u09a3 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09ae\u09bf\u09b2\u099b\u09c7 \u09a8\u09be";

    /**
     * Replaced by each start and by each recreate, so every helper works on the current activity.
     */
    private LoginActivity activity;

    @Test
    public void validLoginStoresTokenAndOpensHomeWithoutAsking() {
        start();
        LoginBottomSheet login = shown(LoginBottomSheet.class, LoginBottomSheet.TAG);
        type(login, R.id.login_user_name_et, "rahim@school.test");
        type(login, R.id.login_user_password_et, "secret12");
        click(login, R.id.login_button);

        // The login answer comes back asynchronously, so the test waits until an activity start
        // has been recorded.
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        settle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.pref.getString("accessTokenKey", "").isEmpty());
        assertTrue(Prefs.pref.getBoolean("isLogIn", false));
        assertFalse(login.isAdded());
        // Dismissing the sheet after a login must not bring up the leave confirmation.
        assertFalse(confirmAsked());
    }

    @Test
    public void loggedInUserGoesStraightHome() {
        // Stored before start, so the activity already sees a logged-in user during setup.
        Prefs.pref.edit().putString("accessTokenKey", "t").putBoolean("isLogIn", true).commit();
        start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // No login sheet is ever added when the user goes straight home.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoginBottomSheet.TAG));
    }

    @Test
    public void loginRejectsMalformedEmailEmptyPasswordAndWrongPassword() {
        start();
        LoginBottomSheet login = shown(LoginBottomSheet.class, LoginBottomSheet.TAG);

        type(login, R.id.login_user_name_et, "rahim@school");
        type(login, R.id.login_user_password_et, "secret12");
        click(login, R.id.login_button);
        // Rejected on the device; the button stays enabled because no request was sent.
        assertEquals(BAD_EMAIL, ShadowToast.getTextOfLatestToast());
        assertTrue(login.submitBtn.isEnabled());

        type(login, R.id.login_user_name_et, "rahim@school.test");
        type(login, R.id.login_user_password_et, "");
        click(login, R.id.login_button);
        assertEquals(BAD_PASSWORD, ShadowToast.getTextOfLatestToast());
        assertTrue(login.submitBtn.isEnabled());

        // The stub answers 401; the message comes from the error body.
        type(login, R.id.login_user_password_et, "secret99");
        click(login, R.id.login_button);
        // The button turns off as soon as the request starts and comes back with the answer.
        assertFalse(login.submitBtn.isEnabled());
        assertTrue(idleUntil(() -> login.submitBtn.isEnabled()));
        assertEquals("The e-mail or password is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.progressBar.getVisibility());
        // The failed login leaves no activity start recorded and the flag unset.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Prefs.pref.getBoolean("isLogIn", false));
        assertTrue(login.isAdded());
    }

    @Test
    public void backOnLoginSheetAsksWhetherToLeave() {
        start();
        // Cancelling the sheet brings up the confirmation; the negative button shows the login
        // sheet again.
        backOn(shown(LoginBottomSheet.class, LoginBottomSheet.TAG));
        button(DialogInterface.BUTTON_NEGATIVE);
        LoginBottomSheet again = shown(LoginBottomSheet.class, LoginBottomSheet.TAG);
        assertTrue(again.getDialog().isShowing());
        assertFalse(activity.isFinishing());

        backOn(again);
        // The neutral button only shows a toast; the activity stays.
        button(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Under development", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A new activity, since the first one stays open after the neutral button.
        start();
        backOn(shown(LoginBottomSheet.class, LoginBottomSheet.TAG));
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recoveryOpensResetSheetForTheServersUser() {
        start();
        RecoveryBottomSheet recovery = openRecovery();
        assertFalse(confirmAsked());
        // Recovery replaces the login sheet rather than stacking on it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoginBottomSheet.TAG));

        type(recovery, R.id.recovery_user_email_et, "karima@school.test");
        click(recovery, R.id.recovery_button);
        PasswordResetFragment reset = shown(PasswordResetFragment.class, PasswordResetFragment.TAG);
        settle();
        assertEquals("A one-time code was sent to your e-mail", ShadowToast.getTextOfLatestToast());
        // The reset sheet carries the user id the server returned for that address, 2 here.
        assertEquals(2, reset.userId);
        assertFalse(recovery.isAdded());
        // No login sheet comes back while the reset sheet is open.
        assertEquals(0, loginSheets());
        assertFalse(confirmAsked());
    }

    @Test
    public void resetChangesPasswordAndBringsLoginBackOnce() {
        start();
        PasswordResetFragment reset = resetSheetFor("sohel@school.test");
        type(reset, R.id.login_user_otp_et, codeFor("sohel@school.test"));
        type(reset, R.id.login_user_password_et, "fresh789");
        type(reset, R.id.login_user_password_confirm_et, "fresh789");
        click(reset, R.id.change_button);

        // The reset sheet closes itself on success.
        assertTrue(idleUntil(() -> !reset.isAdded()));
        settle();
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        // Exactly one login sheet comes back, not one per path that could bring it back.
        assertEquals(1, loginSheets());
        assertFalse(confirmAsked());

        LoginBottomSheet login = shown(LoginBottomSheet.class, LoginBottomSheet.TAG);
        type(login, R.id.login_user_name_et, "sohel@school.test");
        type(login, R.id.login_user_password_et, "fresh789");
        // Logging in with the new password shows the server really changed it.
        click(login, R.id.login_button);
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertTrue(Prefs.pref.getBoolean("isLogIn", false));
    }

    @Test
    public void recoveryAndResetRejectBadInput() {
        start();
        RecoveryBottomSheet recovery = openRecovery();
        type(recovery, R.id.recovery_user_email_et, "karima.school.test");
        // Without an @ the address fails the device-side check and nothing is sent.
        click(recovery, R.id.recovery_button);
        assertEquals(BAD_EMAIL, ShadowToast.getTextOfLatestToast());
        assertTrue(RecoveryBottomSheet.getSubmitButton(recovery).isEnabled());

        type(recovery, R.id.recovery_user_email_et, "nobody@school.test");
        click(recovery, R.id.recovery_button);
        // An unknown address is refused by the server; the button comes back and the sheet stays
        // open.
        assertTrue(idleUntil(() -> RecoveryBottomSheet.getSubmitButton(recovery).isEnabled()));
        assertEquals("No account uses this e-mail", ShadowToast.getTextOfLatestToast());
        assertTrue(recovery.isAdded());

        type(recovery, R.id.recovery_user_email_et, "karima@school.test");
        click(recovery, R.id.recovery_button);
        PasswordResetFragment reset = shown(PasswordResetFragment.class, PasswordResetFragment.TAG);
        // Read after the recovery request, so the outbox already holds this address's code.
        String code = codeFor("karima@school.test");

        // With the code left empty, the missing code is reported before the password is checked.
        type(reset, R.id.login_user_password_et, "secret77");
        type(reset, R.id.login_user_password_confirm_et, "secret77");
        click(reset, R.id.change_button);
        assertEquals(NO_CODE, ShadowToast.getTextOfLatestToast());

        type(reset, R.id.login_user_otp_et, code);
        type(reset, R.id.login_user_password_et, "short");
        type(reset, R.id.login_user_password_confirm_et, "short");
        click(reset, R.id.change_button);
        assertEquals(SHORT, ShadowToast.getTextOfLatestToast());

        type(reset, R.id.login_user_password_et, "secret77");
        type(reset, R.id.login_user_password_confirm_et, "secret78");
        click(reset, R.id.change_button);
        assertEquals(MISMATCH, ShadowToast.getTextOfLatestToast());
        assertTrue(reset.submitBtn.isEnabled());

        // Picks a code that differs from the real one, so the server must refuse it.
        type(reset, R.id.login_user_otp_et, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.login_user_password_confirm_et, "secret77");
        click(reset, R.id.change_button);
        // Passes every device-side check, so the request goes out and the button turns off until
        // the answer.
        assertFalse(reset.submitBtn.isEnabled());
        assertTrue(idleUntil(() -> reset.submitBtn.isEnabled()));
        settle();
        assertEquals("The code is wrong or has expired", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isAdded());
        // A failed reset leaves the reset sheet open and brings back no login sheet.
        assertEquals(0, loginSheets());
    }

    @Test
    public void addressesWithSubdomainsDigitsHyphensOrCapitalsAreAccepted() {
        start();
        LoginBottomSheet login = shown(LoginBottomSheet.class, LoginBottomSheet.TAG);
        type(login, R.id.login_user_name_et, "head-teacher@mail2.school-1.test");
        type(login, R.id.login_user_password_et, "secret12");
        click(login, R.id.login_button);
        // The server's wrong-password answer shows this address passed the device-side check.
        assertTrue(idleUntil(() -> "The e-mail or password is wrong".equals(ShadowToast.getTextOfLatestToast())));

        RecoveryBottomSheet recovery = openRecovery();
        type(recovery, R.id.recovery_user_email_et, "Karima@School.test");
        click(recovery, R.id.recovery_button);
        // Capitals still pass the check and reach the same user, 2.
        assertEquals(2, shown(PasswordResetFragment.class, PasswordResetFragment.TAG).userId);
    }

    @Test
    public void recoverySheetStaysOpenWhenItSlides() {
        start();
        RecoveryBottomSheet recovery = openRecovery();
        // design_bottom_sheet is the Material bottom sheet's container; expanding it does what a
        // slide does.
        View sheet = recovery.getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        settle();
        assertTrue(recovery.isAdded());
        assertTrue(recovery.getDialog().isShowing());
        assertEquals(0, loginSheets());
    }

    private void start() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // settle lets the login sheet appear, or lets the logged-in redirect happen.
        settle();
    }

    private <T extends DialogFragment> T shown(Class<T> type, String tag) {
        // Waits until a fragment of the right type is under the tag, added and has a view; after
        // about ten seconds the assertion fails.
        assertTrue(idleUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return type.isInstance(f) && f.isAdded() && f.getView() != null;
        }));
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private RecoveryBottomSheet openRecovery() {
        LoginBottomSheet login = shown(LoginBottomSheet.class, LoginBottomSheet.TAG);
        // The recover link closes the login sheet and opens the recovery sheet.
        click(login, R.id.login_recover_password);
        RecoveryBottomSheet recovery = shown(RecoveryBottomSheet.class, RecoveryBottomSheet.TAG);
        settle();
        assertFalse(login.isAdded());
        return recovery;
    }

    private PasswordResetFragment resetSheetFor(String email) {
        RecoveryBottomSheet recovery = openRecovery();
        type(recovery, R.id.recovery_user_email_et, email);
        click(recovery, R.id.recovery_button);
        PasswordResetFragment reset = shown(PasswordResetFragment.class, PasswordResetFragment.TAG);
        settle();
        return reset;
    }

    /** The one-time code the stub last "mailed" to this address. */
    private static String codeFor(String email) {
        // Every matching mail overwrites the last, so the newest code for the address wins; the
        // assertion fails if none was sent.
        String prefix = "OTP for " + email + ": ";
        String code = null;
        for (String mail : STUB.outbox()) {
            if (mail.startsWith(prefix)) {
                code = mail.substring(prefix.length());
            }
        }
        assertNotNull(code);
        return code;
    }

    private int loginSheets() {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Counts every added login sheet, so a duplicate shows as 2.
            if (f instanceof LoginBottomSheet && f.isAdded()) {
                n++;
            }
        }
        return n;
    }

    /** Back on a sheet: its dialog is cancelled, which also dismisses it. */
    private static void backOn(DialogFragment sheet) {
        // cancel is what a back press does to a dialog; settle lets the confirmation appear.
        sheet.getDialog().cancel();
        settle();
    }

    private static void button(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the showing confirmation, or the assertion fails before any
        // press.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(which).performClick();
        settle();
    }

    private static boolean confirmAsked() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any showing AlertDialog counts as the leave confirmation.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void type(Fragment sheet, int id, String text) {
        ((EditText) sheet.requireView().findViewById(id)).setText(text);
    }

    private static void click(Fragment sheet, int id) {
        // requireView throws IllegalStateException if the sheet has no view yet.
        sheet.requireView().findViewById(id).performClick();
    }

    @Test
    public void recreatedSheetsKeepTheirUserAndGoOnWithTheFlow() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        settle();
        openRecovery();
        // Recreating runs a configuration change; the fragment manager brings back the recovery
        // sheet, and no login sheet may be added beside it.
        activity = controller.recreate().get();
        RecoveryBottomSheet recovery = shown(RecoveryBottomSheet.class, RecoveryBottomSheet.TAG);
        assertEquals(0, loginSheets());
        type(recovery, R.id.recovery_user_email_et, "karima@school.test");
        click(recovery, R.id.recovery_button);
        shown(PasswordResetFragment.class, PasswordResetFragment.TAG);
        settle();

        // The second recreation happens with the reset sheet open, and the reset only succeeds if
        // the sheet kept the server's user id.
        activity = controller.recreate().get();
        PasswordResetFragment reset = shown(PasswordResetFragment.class, PasswordResetFragment.TAG);
        // The same password again: the stub is shared with the other tests.
        type(reset, R.id.login_user_otp_et, codeFor("karima@school.test"));
        type(reset, R.id.login_user_password_et, "secret34");
        type(reset, R.id.login_user_password_confirm_et, "secret34");
        click(reset, R.id.change_button);
        assertTrue(idleUntil(() -> !reset.isAdded()));
        settle();
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        // After a reset on a recreated activity, only one login sheet comes back.
        assertEquals(1, loginSheets());
    }
}
