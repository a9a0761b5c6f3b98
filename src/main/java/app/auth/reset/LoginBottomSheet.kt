/*
 * Presents a login form in a bottom sheet dialog. It checks the email and password locally, sends
 * them to the login endpoint and hands control back to the hosting LoginActivity through the
 * listener field. onAttach keeps the context, and onViewCreated binds the views and builds the API
 * service, so a click relies on both having run. Submitting disables the button and shows the
 * progress bar, then enqueues the call with TokenCallback. The recovery link and onDismiss treat
 * listener as a LoginActivity.SheetListener to reach the activity.
 */
package app.auth.reset

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.a2i.apps.teachersportal.R
import com.pririmex.apps.teacherportal.ui.auth.LoginActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import app.network.api.ApiClient
import app.network.api.ApiService
import app.ui.util.MessageHelper
import java.util.regex.Matcher
import java.util.regex.Pattern

class LoginBottomSheet : BottomSheetDialogFragment() {

    @JvmField val sheetName = "LoginBottomSheet"
    private lateinit var mContext: Context
    private lateinit var userNameET: TextInputEditText
    private lateinit var userPasswordET: TextInputEditText
    lateinit var submitBtn: Button
    private lateinit var recoveryTV: TextView
    lateinit var progressBar: ProgressBar
    private lateinit var serviceInterface: ApiService
    /**
     * Set by the host. The recovery click and onDismiss do nothing while it is null, and otherwise
     * cast it to LoginActivity.SheetListener.
     */
    @JvmField
    var listener: LoginSheetListener? = null

    companion object {
        @JvmField
        val TAG = LoginBottomSheet::class.java.name
        fun newInstance(): LoginBottomSheet = LoginBottomSheet()

        // The context kept by onAttach, for the Java callbacks.
        @JvmStatic
        fun getContext(sheet: LoginBottomSheet): Context = sheet.mContext
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Every step below uses safe calls, so if there is no dialog or no sheet view, nothing is
        // configured.
        val dialog = dialog as BottomSheetDialog?
        dialog?.setCanceledOnTouchOutside(false)
        // design_bottom_sheet is the Material library's id for the frame that holds the sheet
        // content.
        val bottomSheet: FrameLayout? = dialog?.findViewById(R.id.design_bottom_sheet)
        val metrics = resources.displayMetrics
        val bottomSheetBehavior = bottomSheet?.let {
            BottomSheetBehavior.from(it)
        }
        // The peek height is half the screen height; for example, a screen 1920 px tall gives a
        // peek of 960 px.
        bottomSheetBehavior?.peekHeight = metrics.heightPixels / 2
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED

        // In the Material BottomSheetBehavior, turning off fitToContents is what makes the
        // half-expanded state a stop of its own, distinct from fully expanded.
        bottomSheetBehavior?.apply {
            isHideable = true
            isFitToContents = false
        }
        bottomSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(p0: View, slideOffset: Float) {
                onSheetSlide()
            }

            override fun onStateChanged(p0: View, newState: Int) {
                // Keep the sheet half expanded while the user drags it
                if (newState == BottomSheetBehavior.STATE_DRAGGING)
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }

        })
    }

    private fun onSheetSlide() {
        val fm = childFragmentManager
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A sheet torn down with its screen, e.g. on rotation, was not closed by the user.
        if (isStateSaved) return
        // Closing the sheet asks the user to confirm only when the activity reports a login in
        // progress. requireNotNull throws IllegalArgumentException with the message "tag" if the
        // activity's logTag is null.
        listener?.let {
            it as LoginActivity.SheetListener
            val loginActivity = it.loginActivity
            val logTag = loginActivity.logTag
            requireNotNull(logTag) { "tag" }
            if (loginActivity.isLoginStarted) loginActivity.showConfirmDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loginParent = view.findViewById<ConstraintLayout>(R.id.login_parent)
        userNameET = view.findViewById(R.id.login_user_name_et)
        userPasswordET = view.findViewById(R.id.login_user_password_et)
        submitBtn = view.findViewById(R.id.login_button)
        recoveryTV = view.findViewById(R.id.login_recover_password)
        progressBar = view.findViewById(R.id.loading_progress)

        // A new service proxy is built each time the view is created; only the submit click uses
        // it.
        serviceInterface =
            ApiClient.instance.getRetrofit().create(ApiService::class.java)
        // The first argument picks the branch in LoginButtonListener.onClick: 0 submits the login
        // and 1 opens password recovery.
        submitBtn.setOnClickListener(LoginButtonListener(0, this))
        recoveryTV.setOnClickListener(LoginButtonListener(1, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created in a later step, for
        // BottomSheetDialogTheme to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    /**
     * One listener type serves both views. As a nested class it reads the sheet's private fields,
     * and any selector other than 0 or 1 does nothing.
     */
    private class LoginButtonListener(private val placeholder: Int, val sheet: LoginBottomSheet) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (placeholder) {
                0 -> {
                    val userName = sheet.userNameET.text.toString()
                    val password = sheet.userPasswordET.text.toString()
                    if (sheet.isValidEmail(userName)) {
                        if (password.isNotEmpty()) {
                            // The button and spinner are not restored in this method. The user
                            // name is trimmed before sending, but the password is sent exactly as
                            // typed.
                            sheet.submitBtn.isEnabled = false
                            sheet.progressBar.visibility = View.VISIBLE
                            sheet.serviceInterface.login(userName.trim(), password)
                                .enqueue(TokenCallback(sheet))
                        } else {
                            MessageHelper.showFragmentToast(
                                sheet,
                                sheet.mContext,
                                "পাসওয়ার্ড ৬ এবং ২৫ অক্ষর এর মধ্যে হতে হবে"
                            )
                        }
                    } else {
                        MessageHelper.showFragmentToast(
                            sheet,
                            sheet.mContext,
                            "সঠিক ইমেইল এড্রেস দিন"
                        )
                    }
                }
                1 -> {
                    if (sheet.listener != null) {
                        val listener = sheet.listener
                        listener as LoginActivity.SheetListener
                        // The login-in-progress flag is cleared before dismissing, so the
                        // onDismiss that follows finds it false and skips the confirm dialog.
                        listener.loginActivity.isLoginStarted = false
                        listener.fragment.dismiss()
                        listener.loginActivity.showOtpFragment()
                    }
                }
            }
        }
    }

    private fun isValidEmail(target: String): Boolean {
        var isValid = false
        if (target.isNotEmpty()) {
            val regEx =
                "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+"
            val pattern: Pattern = Pattern.compile(regEx)
            val matcher: Matcher = pattern.matcher(target.trim())
            isValid = matcher.matches()
        }
        return isValid
    }

    /**
     * This interface has no members; it only types the listener field.
     */
    interface LoginSheetListener
}
