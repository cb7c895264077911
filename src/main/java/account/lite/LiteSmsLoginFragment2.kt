/*
 * Runs a two-step SMS login screen on top of BaseSmsLoginUI. Step 1 asks for the phone number and
 * protocol consent, and step 2 shows the code input with a resend button. The login button checks
 * the number and then either submits through onProtocolAgreeSubmit or opens the protocol dialog.
 * onSmsCodeSent moves the screen to step 2 and records the number, and a completed code is passed
 * to loginWithCode. currentStep is the shared state: switchToStep sets it and toggles the views,
 * getRpage picks the pingback page from it, and handleBack uses it to go back a step.
 * onCreateContentView must run first, because it binds the views that the other methods use.
 */
package account.lite

import android.graphics.drawable.Drawable
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.login2.AccountInfoHolder
import app.passport2.PassportBridge
import com.iqiyi.passportsdk.utils.PassportEnv
import app.util6.ToastUtils
import com.iqiyi.pui.util.FontCache
import com.iqiyi.pui.util.KeyboardUtils
import com.iqiyi.pui.util.PBUIHelper
import com.velreren.video.child.utils.StringUtils
import org.velreren.android.video.ui.account.R
import theme.ThemeManager
import passport.util.PBUtils
import passport.util.PassportLog
import passport.util.PingbackSender
import psdk.view.PB
import psdk.view.PVCE

open class LiteSmsLoginFragment2 : BaseSmsLoginUI() {
    // the host screen, as the base page keeps it
    private val mActivity: LiteAccountActivity get() = activity


    /**
     * Bound in onCreateContentView, so it is null until then; every use goes through a safe call
     * or a null check.
     */
    private var loginVerifyButton: PB? = null
    /**
     * Only 1 or 2 are ever stored. Only switchToStep writes it, and getRpage and handleBack read
     * it.
     */
    private var currentStep = 1
    private var codeInputView: PVCE? = null


    private var phoneToastView: TextView?= null
    private var areaCodeLayout: View?= null

    /**
     * Members of the companion object belong to the class rather than to an instance, so they
     * outlive a recreated fragment within the same process.
     */
    companion object {
        private const val rpageAutoCode = "pssdkhf-ph-dzh"
        private const val rpageManualCode = "pssdkhf-yzm-dzh"
        /**
         * Holds the phone number passed to onSmsCodeSent. isResendAllowed compares the current
         * input against it.
         */
        private var lastRequestedCode : String?= null
    }

    /**
     * Binds the views and wires their listeners before switchToStep(1) runs, because switchToStep
     * touches those views.
     */
    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        val contentView = super.onCreateContentView(savedInstanceState)
        areaCodeLayout = contentView.findViewById(R.id.phone_my_account_edit_areacode_layout)
        loginVerifyButton = contentView.findViewById<PB>(R.id.tv_login_and_verify)
        phoneToastView = contentView.findViewById(R.id.sms_login_split_code_phone_toast)
        secondaryLoginWay = contentView.findViewById(R.id.current_phone_login_sms_feedback)
        codeInputView = contentView.findViewById<PVCE>(R.id.et_verify_code_aplit)
        // Fires once every code digit is entered. The keyboard is hidden only when the activity's
        // useNewJalveToAnima flag is set.
        codeInputView?.setInputCompleteListener { code ->
            if (mActivity.useNewJalveToAnima()) {
                PBUIHelper.hideKeyboard(codeInputView)
            }
            loginWithCode(code)
        }
        // Reports whether the code was filled in automatically or typed by hand, under the page
        // currently returned by getRpage.
        codeInputView?.setOnAutoFillListener { isAuto ->
            if (isAuto) {
                PingbackSender.sendPassportEmbedPingback("yzm_auto", rpage)
            } else {
                PingbackSender.sendPassportEmbedPingback("yzm_byhand", rpage)
            }
            PassportLog.logInfo("LiteSplitSmsLogin", "enter auto?${isAuto}")
        }
        // The secondary login link does not switch login mode here. It opens a fixed web page
        // through PassportBridge.
        secondaryLoginWay.setOnClickListener { view -> this.openPrivacyPage() }

        // Checks are ordered: an empty number gets one toast, an invalid format gets another, and
        // only a valid number reaches the protocol check.
        loginVerifyButton?.setOnClickListener { view ->
            if (phoneEdit != null && phoneEdit.length() <= 0) {
                ToastUtils.showToast(mActivity, R.string.psdk_lite_input_phone)
            } else if (!isPhoneValid()) {
                ToastUtils.showToastMessage(mActivity, "手机号格式有误，请重新输入")
            } else {
                PingbackSender.sendPassportEmbedPingback("sl_login", rpageAutoCode)
                this.saveProtocolIfNeeded()
                // The protocol state is saved first, so a checked box submits at once. Otherwise
                // showProtocolDialog(3) asks the user for consent.
                if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                    this.onProtocolAgreeSubmit(view)
                } else {
                    this.showProtocolDialog(3)
                }
            }
        }
        // Always starts on the phone-entry step, whatever step a previous instance was showing.
        switchToStep(1)
        // The keyboard request is posted to the view's queue so that it runs after the view is
        // laid out.
        if (shouldOpenKeyboardDirectly()) {
            phoneEdit.post { PBUIHelper.showSoftKeyboard(phoneEdit, mActivity) }
        }
        updateLoginButtonState()
        applyTypeface()
        PassportEnv.applyLargeFont(loginVerifyButton)
        PassportEnv.applyLargeFont(hintText)
        applyLayoutScale()
        PassportEnv.setScaledTextSize(sendCodeButton,"base_font_size_3-2")
        PBUIHelper.setTextIconRight(mActivity,regionCodeText,R.drawable.psdk_lite_icon_area_entrance_dark,R.drawable.psdk_lite_icon_area_entrance)
        return contentView
    }

    /**
     * True only when phoneEdit exists, its text is empty, and the "sms_open_keyboard_direct"
     * argument is true. Missing arguments give false. A prefilled number therefore never opens the
     * keyboard.
     */
    private fun shouldOpenKeyboardDirectly(): Boolean = !(phoneEdit == null || phoneEdit!!.text == null || !PBUtils.isNullOrEmpty(
        phoneEdit!!.text.toString())) && arguments?.getBoolean("sms_open_keyboard_direct", false) ?: (false)

    /**
     * Does nothing unless font scaling is enabled. Otherwise it sizes the clear icon, the protocol
     * checkbox and the region arrow from the scale level.
     */
    private fun applyLayoutScale() {
        if (!PassportEnv.isFontScaleEnabled()) {
            return
        }
        PassportEnv.scaleViewSize(phoneClearIcon,18f,20f,22f)
        val scaleLevel = PassportEnv.getScaleLevel()
        // Scale level 1 gives a 20dp checkbox, level 2 gives 22dp, and any other level gives 18dp.
        // For example, level 2 makes the box PBUtils.dipToPx(22f) pixels on each side.
        val baseIconSize = when (scaleLevel) {
            1 -> 20
            2 -> 22
            else -> 18
        }
        val protocolIconParams = protocolCheckBox.layoutParams
        val protocolIconSize = PBUtils.dipToPx(baseIconSize.toFloat())
        protocolIconParams.width = protocolIconSize
        protocolIconParams.height = protocolIconSize
        PassportEnv.setScaledTextSize(protocolText,"base_font_size_3-2")
        // The arrow follows the same pattern, one dp per level: 13dp at level 1, 14dp at level 2
        // and 12dp otherwise.
        val arrowDp = when (scaleLevel) {
            1 -> 13f
            2 -> 14f
            else -> 12f
        }
        val drawable: Drawable
        drawable = resources.getDrawable(R.drawable.psdk_lite_icon_area_entrance)
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds must be set
        // first or the arrow would not be sized.
        drawable.setBounds(0, 0, PBUtils.dipToPx(arrowDp), PBUtils.dipToPx(arrowDp))
        regionCodeText.setCompoundDrawables(null, null, drawable, null)
    }

    private fun openPrivacyPage() {
        val bundle = Bundle()
        bundle.putString("action", "webview")
        bundle.putString("url", "https://pages.example/m/up/63x0bflq.html?qyc-pr=1")
        PassportBridge.getConfigApi().loadUrl(bundle.getString("url"))
    }

    protected override fun getFragment(): Fragment? {
        return this
    }

    protected override fun getSendButtonText(): String? {
        return "重新获取"
    }

    protected override fun handleBack() {
        // In step 2, back returns to phone entry on the same screen. Only step 1 hands back to the
        // base class.
        if (this.currentStep == 2) {
            PingbackSender.sendPassportEmbedPingback("back", rpageManualCode)
            PBUIHelper.hideKeyboard(codeInputView)
            PingbackSender.sendActionPingback(rpageAutoCode)
            this.switchToStep(1)
        } else {
            super.handleBack()
        }
    }

    override fun onLoginSuccess2() {
        PingbackSender.sendEmbedLoginPingback("pssdkhf-phsuc-dzh")
    }

    /**
     * After the base update, the login button is enabled only while the phone number is valid.
     */
    protected override fun updateSubmitState() {
        super.updateSubmitState()
        if (loginVerifyButton != null) {
            updateLoginButtonState()
        }
    }

    protected override fun updateProtocolBackground() {}

    /**
     * Switches to step 2 before recording the number. The recorded number lets a later submit of
     * the same number skip resending.
     */
    protected override fun onSmsCodeSent(phoneNumber: String?) {
        this.switchToStep(2)
        lastRequestedCode = phoneNumber
    }

    /**
     * The secondary link is shown only while the area-code layout is visible, which switchToStep
     * makes true only in step 2.
     */
    protected override fun onRefresh(){
        secondaryLoginWay ?: return
        secondaryLoginWay?.setVisibility(if(areaCodeLayout != null && areaCodeLayout?.visibility == View.VISIBLE) View.VISIBLE else View.GONE)

    }

    /**
     * State 0 disables the button with the theme's disabled color, and states 1 and 2 enable it.
     * Any other value leaves the button as it is.
     */
    protected override fun setSendButtonState(btnStatus: Int) {
        if (sendCodeButton != null) {
            val adapter = ThemeManager.getInstance().getTheme()
            if (btnStatus == 0) {
                sendCodeButton.setEnabled(false)
                sendCodeButton.setTextColor(PBUtils.parseColor(adapter.disabledTextColor))
                return
            }
            if (btnStatus == 1 || btnStatus == 2) {
                sendCodeButton.setEnabled(true)
                sendCodeButton.setTextColor(PBUtils.parseColor(adapter.enabledTextColor))
            }
        }
    }

    protected override fun reportCodeError() {
        PingbackSender.sendPingbackEmbed(rpageManualCode, "yzm_wrong")
    }

    protected override fun shouldResetCountdown(): Boolean {
        return false
    }

    /**
     * With a code already requested for this number, it goes straight to step 2. Otherwise it
     * sends message 2 to countdownHandler and triggers the base retry listener.
     */
    protected override fun onProtocolAgreeSubmit(view: View) {
        val inputPhoneNumber: String = this.getPhoneNumberInput()
        if (this.isResendAllowed(inputPhoneNumber)) {
            this.onSmsCodeSent(inputPhoneNumber)
            return
        }
        countdownHandler.sendEmptyMessage(2)
        retryClickListener.onClick(view)
    }

    override fun getRpage(): String {
        return if (currentStep == 1) rpageAutoCode else {
            rpageManualCode
        }
    }
    protected override fun getContentView(): View {
        return View.inflate(
            mActivity,
            if (mActivity.isCenterView()) R.layout.psdk_lite_split_login_sms_land else R.layout.psdk_lite_split_login_sms,
            null
        )
    }

    fun goBack() {
        this.handleBack()
    }

    private fun updateLoginButtonState() {
        if (this.loginVerifyButton != null) {
            this.loginVerifyButton?.setEnabled(isPhoneValid())
        }
    }

    /**
     * Returns false whenever the send button already shows getSendButtonText(). Otherwise it needs
     * the same non-empty number as the last request and fewer than 60 elapsed seconds. For
     * example, re-entering the same number 30 seconds later returns true, but 60 seconds later it
     * returns false.
     */
    private fun isResendAllowed(s: String?): Boolean {
        if (sendCodeButton.text == getSendButtonText()) {
            return false
        } else if (StringUtils.isNotEmpty(lastRequestedCode) && lastRequestedCode == s && getElapsedSeconds() < 60L) {
            return true
        } else {
            return false
        }
    }

    private fun applyTypeface() {
        val typeface = FontCache.loadTypeface(mActivity, "IQYHT-Medium")
        if (typeface != null) {
            if (this.regionCodeText != null) {
                this.regionCodeText?.setTypeface(typeface)
            }
            if (this.phoneEdit != null) {
                this.phoneEdit?.setTypeface(typeface)
            }
            if (this.phoneToastView != null) {
                this.phoneToastView?.setTypeface(typeface)
            }
            if (this.areaCodeEdit != null) {
                this.areaCodeEdit?.setTypeface(typeface)
            }
            if (this.loginVerifyButton != null) {
                this.loginVerifyButton?.setTypeface(typeface)
            }
        }
    }

    /**
     * Always empties the code input. When clearCompletely is false, it also marks the input as an
     * error and may reopen the keyboard so the user can retype.
     */
    protected override fun clearAreaCode(clearCompletely: Boolean) {
        if (this.codeInputView != null) {
            codeInputView?.setText(null)
        }
        if (!clearCompletely)  {
            codeInputView?.showError()
            if (this.mActivity.useNewJalveToAnima()) {
                KeyboardUtils.showKeyboard(codeInputView)
            }
        }
    }

    /**
     * Values other than 1 and 2 change nothing. Each branch sets every view it manages, so the two
     * steps never mix views.
     */
    protected open fun switchToStep(step: Int) {
        if (step == 1) {
            this.currentStep = 1
            this.loginWayLink.setVisibility(View.INVISIBLE)
            areaCodeLayout?.setVisibility(View.INVISIBLE)
            hintText?.setVisibility(View.GONE)
            loginVerifyButton?.setVisibility(View.VISIBLE)
            editPhoneLayout?.setVisibility(View.VISIBLE)
            protocolBackgroundLayout?.setVisibility(View.VISIBLE)
            phoneToastView?.setVisibility(View.INVISIBLE)
            this.otherLoginView?.setVisibility(View.VISIBLE)
            sendCodeButton?.setVisibility(View.GONE)
            secondaryLoginWay?.setVisibility(View.GONE)
            mActivity.showOrHiddenBackIcon(false)
            mActivity.changeTitleViewTitle("")
        } else if (step == 2) {
            // The step-2 pingback uses the manual-code page constant directly, since currentStep
            // is updated only on the next line.
            PingbackSender.sendActionPingback(rpageManualCode)
            this.currentStep = 2
            areaCodeLayout?.setVisibility(View.VISIBLE)
            hintText?.setVisibility(View.GONE)
            sendCodeButton?.setVisibility(View.VISIBLE)
            this.loginWayLink?.setVisibility(View.INVISIBLE)
            loginVerifyButton?.setVisibility(View.INVISIBLE)
            editPhoneLayout?.setVisibility(View.INVISIBLE)
            protocolBackgroundLayout?.setVisibility(View.INVISIBLE)
            phoneToastView?.setVisibility(View.VISIBLE)
            // Shows the region code and the number the code was sent to, in the form
            // "+<regionCode> <number>".
            phoneToastView?.setText(
                mActivity.getString(
                    R.string.psdk_split_sms_sended,
                    "+" + regionCode + " " + getPhoneNumberInput()
                )
            )
            otherLoginView?.setVisibility(View.INVISIBLE)
            secondaryLoginWay?.setVisibility(View.INVISIBLE)
            mActivity.showOrHiddenBackIcon(true)
            mActivity.changeTitleViewTitle("请输入验证码")
            // The keyboard is requested 60 ms later, after the visibility changes above have taken
            // effect.
            codeInputView?.postDelayed({ KeyboardUtils.showKeyboard(codeInputView) }, 60)
        }
    }
}
