/*
 * Shows a guide page for a second verification step during lite login and sends the user on to
 * verification or to another login route. On creation the page picks a layout by login state and
 * recovers verify data from LoginVerifyManager, promoting the temp slot when the main slot is
 * empty. It then sets the secondary button to either local-number login or other-account login,
 * and a delayed re-check can later switch it to local-number login. The verify data is shared with
 * LoginVerifyManager: back, any login choice and every resume after the first clear both slots,
 * while the verify button copies the local data into both slots before jumping on.
 */
package account.lite

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import account.login.ui.ThirdLoginChecker
import app.login.verify.LoginVerifyManager
import app.login.verify.SecondVerifyBean
import app.login2.AccountInfoHolder
import app.mobile.auth.MobileLoginHelper
import app.passport2.PassportBridge
import app.passport2.PassportUtil
import app.user3.UserPrefs
import com.iqiyi.passportsdk.login.LoginManager
import com.iqiyi.passportsdk.utils.PassportEnv
import passport.util.PassportLog
import com.iqiyi.pui.util.LoginMatchUtil
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import passport.util.PBUtils
import passport.util.PingbackSender
import psdk.view.PB
import psdk.view.PTV

/**
 * Lite版登录二次验证引导页面
 *
 * 核心功能:
 * - 展示二次验证引导界面
 * - 根据本机号码是否可用展示不同按钮文案
 * - 本机号码可用时优先使用本机号码登录
 *
 * 按钮逻辑:
 * - 本机号码可用 → "使用本机号码登录"
 * - 本机号码不可用 → "登录其他账号"
 *
 * 本机号码可用条件:
 * - 未登录时: MobileLoginHelper.canUsePrefetch()
 * - 已登录时: MobileLoginHelper.canUsePrefetch() 且取到的本机号码与当前账号手机号不一致
 */
class SecondVerifyGuideUI : BaseLiteLoginFragment() {
    // the host screen, as the base page keeps it
    private val mActivity: LiteAccountActivity get() = activity


    /**
     * Inflated in onCreateContentView, filled by initViews and handed to wrapContentView as the
     * page body.
     */
    private var contentView: View? = null
    /**
     * Secondary button whose text and click handler switch between other-account and local-number
     * login; the delayed re-check is also posted on this view.
     */
    private var otherLoginTv: PB? = null
    private var secondVerifyTv: PB? = null
    /**
     * Local copy of the verify data; set to null once it is handed to LoginVerifyManager or
     * cleared.
     */
    private var verifyBean: SecondVerifyBean? = null
    /**
     * Stays false until the first onResumeHook, which lets the initial resume after creation be
     * told apart from later returns to the page.
     */
    private var resumedOnce = false

    /**
     * Filled from the "from_login_page" argument by readArguments; stays null when the fragment
     * has no arguments.
     */
    private var fromLoginPage: String? = null

    companion object {
        @JvmStatic
        fun show(activity: LiteAccountActivity) {
            // Each call builds a new instance and shows it under the fixed tag
            // "LiteSecondVerifyGuideUI".
            SecondVerifyGuideUI().showInActivity(activity, "LiteSecondVerifyGuideUI")
        }
    }

    private fun readArguments() {
        val bundle = arguments
        if (bundle != null) {
            fromLoginPage = PBUtils.getStringSafe(bundle, "from_login_page")
        }
    }

    private fun getContentView(): View? {
        // Logged-out users get one layout and logged-in users another; both must contain the ids
        // that initViews looks up, because several of those lookups use !!.
        return if (PBUtils.isNotLoggedIn()) View.inflate(
            mActivity,
            R.layout.psdk_lite_second_verify_guide_2024, null
        ) else View.inflate(
            mActivity,
            R.layout.psdk_lite_second_verify_guide_new_layout,
            null
        )
    }

    override fun handleBack() {
        // Both LoginVerifyManager slots are emptied before finishing, so a later login does not
        // pick up this page's verify data.
        clearVerifyBean()
        mActivity?.finish()
    }

    override fun onResumeHook() {
        super.onResumeHook()
        // The first resume follows creation, so it is only recorded and the page stays visible.
        if (!resumedOnce) {
            resumedOnce = true
            return
        }
        clearVerifyBean()
        // Every resume after the first drops the verify data and jumps straight to local-number or
        // SMS login, so coming back to this page never leaves it showing.
        goToPhoneLogin()
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        contentView = getContentView()
        // Arguments are read before initViews runs, so fromLoginPage is already set while the
        // views are being built.
        readArguments()
        contentView?.let { initViews(it) }
        PingbackSender.sendActionPingback("review_login")
        PingbackSender.sendPingbackEmbed("review_login", "block_review_login")
        return wrapContentView(contentView)
    }

    /**
     * 初始化视图
     * 根据本机号码可用性决定按钮显示：
     * - 本机号码可用 → "使用本机号码登录"
     * - 本机号码不可用 → "登录其他账号"，运营商可用时延迟再检查一次
     */
    private fun initViews(contentView: View) {
        // The main slot is read first; when it is empty but the temp slot holds data, that data
        // moves to the main slot and the temp slot is cleared, so a re-created page still finds
        // what the verify button stored.
        verifyBean = LoginVerifyManager.getVerifyData()
        if (verifyBean == null && LoginVerifyManager.getVerifyTempData() != null) {
            verifyBean = LoginVerifyManager.getVerifyTempData()
            LoginVerifyManager.setVerifyTempData(null)
            LoginVerifyManager.setVerifyData(verifyBean)
        }
        otherLoginTv = contentView.findViewById(R.id.other_login_tv)
        secondVerifyTv = contentView.findViewById(R.id.second_verify_tv)
        PassportEnv.applyLargeFont(otherLoginTv)
        PassportEnv.applyLargeFont(secondVerifyTv)

        // ========== 本机号码按钮逻辑 ==========
        val isMobileAvailable = MobileLoginHelper.isMobileLoginAvailable(
            mActivity,
            LoginManager.getInstance().loginSource
        )
        // Local-number login is offered only when mobile login is available for the current login
        // source and isLocalNumberLoginAvailable also passes; if either check fails, the button
        // falls back to other-account login.
        if (!isMobileAvailable || !isLocalNumberLoginAvailable()) {
            // 本机号码不可用 → 显示"登录其他账号"
            otherLoginTv?.setText("登录其他账号")
            otherLoginTv?.setOnClickListener { v: View? -> onOtherLoginClicked(v) }
            // 运营商可用但本机号码暂不可用 → 延迟检查是否转为可用
            if (MobileLoginHelper.isMobileLoginAvailable(
                    mActivity,
                    LoginManager.getInstance().loginSource
                )
            ) {
                // Carrier login is usable but the local number is not ready yet, so the check is
                // retried after 800 ms in case the prefetch finishes later.
                scheduleLocalNumberCheck()
            }
        } else {
            // 本机号码可用 → 显示"使用本机号码登录"
            showUseLocalNumberButton()
        }
        // ========== 本机号码按钮逻辑结束 ==========

        // Set up VIP bubble tip
        val vipTipMessage = UserPrefs.getStringWithFallback(
            "lite_second_verify_guide_pop_msg",
            "",
            "com.iqiyi.passportsdk.SharedPreferences"
        )
        val vipTipTv: PB = contentView.findViewById(R.id.lite_verify_vip_bubble)!!
        // The bubble text comes from a stored preference whose default is "", so the bubble stays
        // hidden until a non-empty message has been saved.
        if (PBUtils.isNullOrEmpty(vipTipMessage)) {
            vipTipTv.visibility = View.GONE
        } else {
            vipTipTv.visibility = View.VISIBLE
            vipTipTv.text = vipTipMessage
        }
        PassportEnv.setTextPadding(vipTipTv, 11, 13, 15)

        secondVerifyTv?.setOnClickListener { v: View? -> onSecondVerifyClicked(v) }

        // Default title
        val text = "账号安全验证"
        // Missing verify data is only logged; the page still shows the default title and the
        // layout's own tip text.
        if (null == verifyBean) {
            PassportLog.log("PsdkLoginSecondVerifyBean", "verifyBean is null")
        }
        mActivity.changeTitleViewTitle(text)

        // 使用验证数据中的标题栏标题和提示文本
        verifyBean?.let { bean ->
            if (!PBUtils.isNullOrEmpty(bean.title)) {
                // A non-empty title in the verify data replaces the default title set just above;
                // an empty tip keeps the text from the layout.
                mActivity.changeTitleViewTitle(bean.title)
            }
            // Set tip text
            val tipTv: TextView = contentView.findViewById<PTV>(R.id.lite_second_verify_tips_tv)!!
            if (!PBUtils.isNullOrEmpty(bean.tip)) {
                tipTv.text = bean.tip
            }
        }

        // Center view / tablet layout adjustments
        val isTablet = PBUtils.isPadDevice()
        val isTabletOrCenter = mActivity.isCenterView || isTablet
        if (isTabletOrCenter) {
            val tipTv: TextView = contentView.findViewById<PTV>(R.id.lite_second_verify_tips_tv)!!
            // The cast requires the tip view's parent to be a LinearLayout in both layouts;
            // centered or tablet pages get a 30 dp top margin.
            val params = tipTv.layoutParams as LinearLayout.LayoutParams
            params.topMargin = PBUtils.dipToPx(30f)
        }
        PassportEnv.applyFontSize(
            contentView.findViewById<TextView>(R.id.lite_second_verify_tips_tv),
            "base_font_size_3-2"
        )
    }

    /**
     * 「登录其他账号」按钮点击处理
     */
    private fun onOtherLoginClicked(view: View?) {
        // Choice 2 clears the verify data and goes to third-party login, or to local-number login
        // when that has become available.
        handleLoginChoice(2)
        PingbackSender.sendPingbackSimple(
            "loginSelfUid",
            "block_review_login",
            "review_login"
        )
    }

    /**
     * 「二次验证」按钮点击处理
     */
    private fun onSecondVerifyClicked(view: View?) {
        // Nothing happens, not even the pingback, when the host activity is no longer alive.
        if (!PBUtils.isActivityAlive(mActivity)) return

        // Transfer verifyBean to LoginVerifyManager if needed
        verifyBean?.let { bean ->
            if (LoginVerifyManager.getVerifyData() == null) {
                LoginVerifyManager.setVerifyData(verifyBean)
                LoginVerifyManager.setVerifyTempData(verifyBean)
                verifyBean = null
            }
        }
        // Guide login is switched off in AccountInfoHolder before leaving this page for
        // verification.
        AccountInfoHolder.getInstance().setGuideLoginEnabled(false)

        val extras = Bundle()
        extras.putBoolean(
            "KEY_GUIDE_LOGIN_BY_TRANS_PAGE",
            mActivity.isTransUi
        )
        extras.putInt(
            "KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG",
            mActivity.transPageBg
        )
        extras.putString(
            "KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL",
            mActivity.transPageBgUrl
        )
        extras.putInt("SECOND_VERIFY_SOURCE_TYPE", 1)
        // The number of required verify items comes from preferences and defaults to 2 when unset.
        extras.putInt(
            "PSDK_MUST_VERIFY_ITEM_NUMBER",
            UserPrefs.getInt(
                "login_verify_qty",
                2,
                "com.iqiyi.passportsdk.SharedPreferences"
            )
        )

        // Read back from the manager rather than verifyBean, which may have just been set to null;
        // when there is no data at all, the uid, reason and phone extras are left out.
        val vb = LoginVerifyManager.getVerifyData()
        if (vb != null) {
            extras.putString("SECOND_VERIFY_UID_ENC", vb.uidEnc)
            extras.putInt("SECOND_VERIFY_REASON_TYPE", vb.reason)
            extras.putString("phoneNumber", vb.phone)
        }

        mActivity.jumpToPageId(6105, true, false, extras)
        PingbackSender.sendPingbackSimple(
            "toChecklogin",
            "block_review_login",
            "review_login"
        )
    }

    // ==================== 本机号码登录实现 ====================

    /**
     * 将按钮切换为「使用本机号码登录」
     */
    private fun showUseLocalNumberButton() {
        otherLoginTv?.setText("使用本机号码登录")
        otherLoginTv?.setOnClickListener { v: View? -> onUseLocalNumberClicked(v) }
    }

    /**
     * 「使用本机号码登录」点击处理
     */
    private fun onUseLocalNumberClicked(view: View?) {
        handleLoginChoice(1)
        PingbackSender.sendPingbackSimple(
            "loginSelfUid",
            "block_review_login",
            "review_login"
        )
    }

    /**
     * 延迟 800ms 检查本机号码登录是否可用
     */
    private fun scheduleLocalNumberCheck() {
        // Posting on the button runs the check on the UI thread after 800 ms, and only when the
        // button exists.
        otherLoginTv?.postDelayed(
            { checkLocalNumberDelayed() }, 800L
        )
    }

    /**
     * 延迟后的本机号码检查逻辑
     */
    private fun checkLocalNumberDelayed() {
        // isAdded skips the update if the fragment was detached during the delay.
        if (isAdded && isLocalNumberLoginAvailable()) {
            showUseLocalNumberButton()
        }
    }

    /**
     * 判断本机号码登录是否可用。
     * 未登录时取决于 canUsePrefetch()；已登录时还要求本机号码非空且与当前账号手机号不一致。
     */
    private fun isLocalNumberLoginAvailable(): Boolean {
        // When logged out, the result is just canUsePrefetch; when logged in, prefetch must also
        // work and the LoginManager phone must be non-empty and different from the masked account
        // phone, so an empty LoginManager phone always gives false.
        if (!PassportBridge.isLoggedIn()) return MobileLoginHelper.canUsePrefetch()
        if (MobileLoginHelper.canUsePrefetch()) {
            val mobileNumber = LoginManager.getInstance().getPhone()
            val account =
                PBUtils.maskPhoneNumber("", PassportUtil.getPhone())
            if (!PBUtils.isNullOrEmpty(mobileNumber) && mobileNumber != account) {
                return true
            }
        }
        return false
    }

    /**
     * 非开屏登录来源时，将登录来源标记为审核登录
     */
    private fun resetReviewLoginState() {
        val loginSource = LoginManager.getInstance().loginSource
        // Only login sources other than these two get the review_login and block_review_login
        // flags; for these two sources the flags are left unchanged.
        if ("jalveto_new" != loginSource && "jalveto_old" != loginSource) {
            AccountInfoHolder.getInstance().setLoginFlag("review_login")
            AccountInfoHolder.getInstance().setBlockLoginFlag("block_review_login")
        }
    }

    // ==================== 登录方式跳转 ====================

    /**
     * 清除验证数据
     */
    private fun clearVerifyBean() {
        LoginVerifyManager.setVerifyData(null)
        verifyBean = null
        LoginVerifyManager.setVerifyTempData(null)
    }

    /**
     * 统一处理登录方式选择
     * @param choice 1=本机号码登录, 2=其他账号登录
     */
    private fun handleLoginChoice(choice: Int) {
        // Flags are reset and verify data cleared before any navigation, whichever branch is
        // taken.
        resetReviewLoginState()
        clearVerifyBean()
        // Callers pass only 1 or 2; any other value falls through to goToPhoneLogin.
        when (choice) {
            1 -> startLocalNumberLogin()
            2 -> goToThirdPartyLogin()
            else -> goToPhoneLogin()
        }
    }

    /**
     * 本机号码登录
     */
    private fun startLocalNumberLogin() {
        LiteMobileLoginFragment.start(mActivity)
    }

    /**
     * 本机号码可用时走本机号码登录，否则跳转到手机验证码登录
     */
    private fun goToPhoneLogin() {
        // Also used by onResumeHook, so each return to this page after the first leaves it for
        // local-number or SMS login.
        if (isLocalNumberLoginAvailable()) {
            LiteMobileLoginFragment.start(mActivity)
        } else {
            BaseSmsLoginUI.show(mActivity)
        }
    }

    /**
     * 跳转到三方登录
     * 本机号码可用时走本机号码登录；三方登录不可用时走 goToPhoneLogin()
     */
    private fun goToThirdPartyLogin() {
        if (isLocalNumberLoginAvailable()) {
            LiteMobileLoginFragment.start(mActivity)
        } else {
            // Third-party login is offered only when the WeChat SDK login can show and the device
            // is not a tablet; type 1 is kept and any other value becomes 3, so a returned 2 is
            // sent as 3.
            if (ThirdLoginChecker.canShowWxSdkLogin(activity, true) && !PBUtils.isPadDevice()) {
                var thirdLoginType = LoginMatchUtil.getThirdLoginType(mActivity)
                if (thirdLoginType.toInt() != 1) {
                    thirdLoginType = 3.toByte()
                }
                val bundle = Bundle()
                bundle.putByte("THIRD_LOGIN_TYPE", thirdLoginType)
                ReSnsLoginUI.launchWithArgs(mActivity, bundle)
            } else {
                // Here the local number was already found unusable, so goToPhoneLogin ends at SMS
                // login unless availability changed in between.
                goToPhoneLogin()
            }
        }
    }
}
