/*
 * Lets the user request a one-time recovery code by email from a bottom sheet. onStart pins the
 * sheet at half height. onViewCreated wires the submit button to check the address and send it
 * through ApiService.sendOtp, and OtpSendCallback receives the reply. When the user closes the
 * sheet, onDismiss asks the LoginActivity behind listener to show its login fragment again.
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
import app.network.api.ApiClient
import app.network.api.ApiService
import app.auth.response.RecoveryResponse
import app.ui.util.MessageHelper
import com.a2i.apps.teachersportal.R
import com.pririmex.apps.teacherportal.ui.auth.LoginActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import retrofit2.Call
import java.util.regex.Pattern

class RecoveryBottomSheet: BottomSheetDialogFragment() {

    @JvmField val logTag = "RecoveryBottomSheet"
    private lateinit var mContext: Context
    /**
     * Set by the host. onDismiss casts it to LoginActivity.RecoveryCallback, so any other
     * implementation throws there. When it is null, dismissing does nothing more.
     */
    @JvmField var listener: RecoveryListener? = null
    private lateinit var userNameET: TextInputEditText
    private lateinit var submitBtn: Button
    lateinit var progressBar: ProgressBar

    interface RecoveryListener {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog?
        dialog?.setCanceledOnTouchOutside(false)
        var sheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val dm = resources.displayMetrics
        val behavior= BottomSheetBehavior.from<FrameLayout>(sheet)
        // Peek height is half the screen height in pixels; for example, a 2400 px screen gives
        // 1200 px.
        behavior?.peekHeight = dm.heightPixels / 2
        BottomSheetBehavior.from<FrameLayout>(sheet)?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        BottomSheetBehavior.from<FrameLayout>(sheet)?.skipCollapsed = true
        // With skipCollapsed set and isHideable off, dragging down cannot collapse or hide the
        // sheet. Together with the callback below, the sheet stays at half height.
        BottomSheetBehavior.from<FrameLayout>(sheet)?.isHideable = false
        BottomSheetBehavior.from<FrameLayout>(sheet)?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Keep the sheet half expanded when the user starts dragging it
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    BottomSheetBehavior.from<FrameLayout>(sheet)?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // A slide leaves the sheet open; onStateChanged brings it back half expanded.
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A sheet torn down with its screen, e.g. on rotation, was not closed by the user.
        if (isStateSaved) return
        listener?.let {
            // showLoginFragment runs only while the activity behind the listener reports isActive.
            var activity = (it as LoginActivity.RecoveryCallback).activity
            if (activity.isActive) {
                activity.showLoginFragment()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_recovery_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userNameET = view.findViewById(R.id.recovery_user_email_et)
        submitBtn = view.findViewById(R.id.recovery_button)
        progressBar = view.findViewById(R.id.loading_progress)

        submitBtn.setOnClickListener{
            var email = userNameET.text.toString()

            if (isValidEmail(email)) {
                // The button is disabled so repeat taps send no further requests while this one is
                // pending.
                submitBtn.isEnabled = false
                progressBar.visibility = View.VISIBLE

                var apiInterface = ApiClient.instance.getRetrofit()
                    .create(ApiService::class.java)
                // The address is trimmed before sending, the same form that isValidEmail matched.
                val body: Call<RecoveryResponse>  = apiInterface.sendOtp(email.trim())
                body.enqueue(OtpSendCallback(this))
            } else {
                // Invalid input only shows a toast; the button stays enabled and no request is
                // made.
                MessageHelper.showFragmentToast(this, this.mContext, "সঠিক ইমেইল এড্রেস দিন")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the dialog is built, for the bottom-sheet theme to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    companion object {
        @JvmField
        val TAG = RecoveryBottomSheet::class.java.name

        fun newInstance(): RecoveryBottomSheet {
            val recoveryBottomSheet = RecoveryBottomSheet()
            return recoveryBottomSheet
        }

        // OtpSendCallback (Java) reaches the private button through this.
        @JvmStatic
        fun getSubmitButton(sheet: RecoveryBottomSheet) = sheet.submitBtn
    }

    private fun isValidEmail(email: String): Boolean = email.isNotEmpty() &&
            Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+").matcher(email.trim()).matches()
}
