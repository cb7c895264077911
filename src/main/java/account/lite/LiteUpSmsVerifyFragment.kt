/*
 * Shows a page saying the verification-code quota is used up, and offers two choices: verify by
 * sending an SMS from the current phone, or switch to another way. onCreateContentView picks a
 * layout, reads the phone number and area code from the arguments or from shared login state, then
 * binds the views, so those two fields must be set before binding. Each click handler updates
 * flags on the AccountInfoHolder singleton, sends a pingback and passes the same number and area
 * code to the next page. Back navigation opens the SMS login page instead of simply closing.
 */
package account.lite

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.login2.AccountInfoHolder
import app.pingback6.LoginPingback
import com.iqiyi.passportsdk.utils.PassportEnv
import com.iqiyi.pui.lite.LiteOtherLoginView
import com.iqiyi.pui.util.PBUIHelper
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import passport.util.PBUtils
import passport.util.PingbackSender

/**
 * 上行短信验证页：验证码获取条数已达上限时，引导用户用手机号发送短信验证
 */
class LiteUpSmsVerifyFragment : BaseLiteLoginFragment() {

    /**
     * Kept as a field so applyTextSizeAndMargins can look up the two extra info text views after
     * bindViews has run.
     */
    private var contentView: View? = null
    private var currentPhoneButton: TextView? = null
    private var otherLoginButton: TextView? = null
    private var phoneInfoView: TextView? = null
    private var otherLoginView: LiteOtherLoginView? = null
    /**
     * Set once in readArguments and reused by every page this fragment opens.
     */
    private var phoneNumber: String? = null
    private var areaCode: String? = null

    /**
     * Also sent as page_action_vcode in every outgoing bundle, so the next page receives 4.
     */
    override fun getPageAction(): Int = 4

    override fun getRpage(): String = "duanxin_sx"

    companion object {
        /**
         * showWithBundle passes phoneNumber and areaCode this way, while show leaves arguments
         * null, which makes readArguments fall back to shared state.
         */
        fun newInstance(args: Bundle): LiteUpSmsVerifyFragment {
            return LiteUpSmsVerifyFragment().apply { arguments = args }
        }

        @JvmStatic
        fun show(activity: LiteAccountActivity) {
            LiteUpSmsVerifyFragment().showInActivity(activity, "LiteUpSmsVerifyUI")
        }

        @JvmStatic
        fun showWithBundle(activity: LiteAccountActivity, bundle: Bundle) {
            newInstance(bundle).showInActivity(activity, "LiteUpSmsVerifyUI")
        }
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        // The field is stored before binding because applyTextSizeAndMargins reads it.
        // readArguments runs before bindViews because the phone text is built from the two fields
        // it sets.
        contentView = getContentView()
        readArguments()
        contentView?.let { bindViews(it) }
        PingbackSender.sendActionPingback("duanxin_sx")
        AccountInfoHolder.getInstance().setUpSmsVerifyShown(true)
        return wrapContentView(contentView)
    }

    private fun readArguments() {
        // The holder and login-manager fallback applies only when there is no bundle at all. A
        // bundle without the keys leaves areaCode null.
        arguments?.let { args ->
            phoneNumber = PBUtils.getStringSafe(args, "phoneNumber")
            areaCode = args.getString("areaCode")
        } ?: run {
            phoneNumber = AccountInfoHolder.getInstance().getPhoneNumber()
            areaCode = com.iqiyi.passportsdk.login.LoginManager.getInstance().getAreaCode()
        }
    }

    private fun getContentView(): View {
        // A centered activity always gets the _land layout. Otherwise the layout depends on
        // PBUtils.isNotLoggedIn.
        return if (activity.isCenterView) {
            View.inflate(activity, R.layout.psdk_lite_up_sms_verify_land, null)
        } else {
            View.inflate(
                activity,
                if (PBUtils.isNotLoggedIn()) {
                    R.layout.psdk_lite_up_sms_verify_2024
                } else {
                    R.layout.psdk_lite_up_sms_verify
                },
                null
            )
        }
    }

    private fun bindViews(view: View) {
        currentPhoneButton = view.findViewById(R.id.submit_by_current_phone)
        otherLoginButton = view.findViewById(R.id.submit_by_other)
        phoneInfoView = view.findViewById(R.id.up_sms_verify_phone_info)

        // Without a number, the info view keeps its layout text and gets no content description.
        if (!PBUtils.isNullOrEmpty(phoneNumber)) {
            val phoneInfoString = activity.getString(R.string.psdk_up_sms_lite_phone_info,
                formatPhoneInfo(areaCode))
            val spannable = SpannableString(phoneInfoString)
            val absoluteSizeSpan = AbsoluteSizeSpan(PBUtils.dipToPxWithContext(activity, 19f))
            val styleSpan = StyleSpan(Typeface.BOLD)
            // Bold and 19dp size cover index 4 to the end, so the first four characters keep the
            // view's own style. For example, a 20-character string is styled over characters 4 to
            // 19.
            spannable.setSpan(absoluteSizeSpan, 4, spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(styleSpan, 4, spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            phoneInfoView?.setText(spannable)
            phoneInfoView?.contentDescription =
                "验证码获取条数已达上限，请使用手机号${phoneNumber}发送短信验证"
        }

        otherLoginView = view.findViewById(R.id.lite_other_login_way_view)
        // Clicks in this view are tagged with the same page string that this fragment's pingbacks
        // use.
        otherLoginView?.bindLoginDataDefault(this, thirdPartyLogin, "duanxin_sx")

        currentPhoneButton?.setOnClickListener { onCurrentPhoneClick(it) }
        otherLoginButton?.setOnClickListener { onOtherLoginClick(it) }
        applyTextSizeAndMargins()
    }

    private fun onCurrentPhoneClick(view: View) {
        // Both handlers clear the checked flag and mark the page as shown. This one also stores
        // the activity in the holder before opening the separate up-SMS activity.
        AccountInfoHolder.getInstance().setUpSmsChecked(false)
        AccountInfoHolder.getInstance().setUpSmsActivity(activity)
        AccountInfoHolder.getInstance().setUpSmsVerifyShown(true)
        jumpToSelfActivity()
        PingbackSender.sendPassportPingback("duanxin_sx_ljfs", "duanxin_sx")
        AccountInfoHolder.getInstance().setUpSmsSendPending(false)
    }

    private fun onOtherLoginClick(view: View) {
        AccountInfoHolder.getInstance().setUpSmsChecked(false)
        // Unlike the current-phone path, this stays in the same activity and records that another
        // way was chosen.
        AccountInfoHolder.getInstance().setUpSmsByOtherWay(true)
        AccountInfoHolder.getInstance().setUpSmsVerifyShown(true)
        jumpToUpSmsPage()
        AccountInfoHolder.getInstance().setUpSmsSendPending(false)
        PingbackSender.sendPassportPingback("duanxin_sx_qt", "duanxin_sx")
    }

    private fun jumpToUpSmsPage() {
        val bundle = Bundle().apply {
            putString("phoneNumber", phoneNumber)
            putString("areaCode", areaCode)
            putInt("page_action_vcode", getPageAction())
            putInt("psdk_key_page_from", 66)
            // Besides the number, area code and page action, this bundle copies isTransUi,
            // transPageBg and transPageBgUrl from the host activity.
            putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", activity.isTransUi)
            putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", activity.transPageBg)
            putString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", activity.transPageBgUrl)
        }
        activity.jumpToUpSmsPage(false, false, bundle)
    }

    private fun jumpToSelfActivity() {
        val bundle = Bundle().apply {
            putString("phoneNumber", phoneNumber)
            putString("areaCode", areaCode)
            putInt("page_action_vcode", getPageAction())
        }
        PBUIHelper.toUpSmsSelfActivity(activity, bundle)
    }

    override fun handleBack() {
        // Back does not just pop this page. It sends cancel pingbacks and shows BaseSmsLoginUI.
        openResetProtocolPage()
    }

    override fun onResumeHook() {
    }

    fun openResetProtocolPage() {
        LoginPingback.sendLoginCancelPingback("duanxin_sx")
        PingbackSender.sendPingbackSimple("sxdx_dxsx_qx", "Passport", "duanxin_sx")

        val bundle = Bundle().apply {
            putBoolean("PSDK_RESET_PROTOCOL_IN_SMS_PAGE", false)
            putString("phoneNumber", phoneNumber)
            putString("areaCode", areaCode)
            // The SMS login page gets the number with phone_need_encrypt true and the
            // reset-protocol flag false.
            putBoolean("phone_need_encrypt", true)
        }
        BaseSmsLoginUI.showWithArguments(activity, bundle)
    }

    /**
     * 按字体设置调整文字字号和其他登录方式区域的上边距
     */
    private fun applyTextSizeAndMargins() {
        // When font scaling is off, the layout's own sizes and margins are left as they are.
        if (!PassportEnv.isFontScaleEnabled()) return
        PassportEnv.setTextSizeByKey(currentPhoneButton, "base_font_size_4-2")
        PassportEnv.setTextSizeByKey(otherLoginButton, "base_font_size_4-2")

        val newFontSize = PassportEnv.getFontSize("base_font_size_4-2")
        phoneInfoView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newFontSize)
        contentView?.findViewById<TextView>(R.id.up_sms_verify_phone_info1)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newFontSize)
        contentView?.findViewById<TextView>(R.id.up_sms_verify_phone_info2)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newFontSize)

        // Top margin: a centered view gets 10dp at font level 2 and 20dp otherwise. Other views
        // get 20dp and 30dp.
        val layoutParams = otherLoginView?.layoutParams as LinearLayout.LayoutParams
        val fontLevel = PassportEnv.getFontLevel()
        if (activity?.isCenterView == true) {
            layoutParams.topMargin = if (fontLevel == 2) PBUtils.dipToPx(10f)
            else PBUtils.dipToPx(20f)
        } else {
            layoutParams.topMargin = if (fontLevel == 2) PBUtils.dipToPx(20f)
            else PBUtils.dipToPx(30f)
        }
    }

    fun formatPhoneInfo(areaCode: String?): String {
        // A null or empty area code becomes 86. For example, a null code with number 12345 gives
        // "+86 12345". The number comes from the field, not a parameter.
        val prefix = if (PBUtils.isNullOrEmpty(areaCode)) "86" else areaCode
        return "+$prefix $phoneNumber"
    }

    override fun onPageHide() {
        // Refreshes the other-login view each time the page is hidden.
        otherLoginView?.refresh()
    }
}
