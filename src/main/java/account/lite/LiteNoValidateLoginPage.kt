/*
 * Shows a login screen that signs in an account that logged in before without asking for a code,
 * using that account's stored switch token. onCreateContentView inflates a landscape or portrait
 * layout, and initViews links the protocol checkbox to LoginManager's shared protocol flag.
 * initViews then shows either one user's avatar and nickname or a RecyclerView of accounts. The
 * submit button needs the flag set, or the confirm dialog sets it. loginWithCurrentUser then calls
 * loginBySwitchToken, and its token goes to verifyLoginToken. Some failures retry through
 * SwitchLoginCallback; hard failures remove the stored user and jump to the default login page.
 */
package account.lite

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.login.verify.AuthInfo2
import app.login.verify.LoginVerifyManager
import app.login2.AccountInfoHolder
import app.login2.LoginManager as AccountTokenHelper
import app.mobile.auth.MobileLoginHelper
import app.passport.finger.ResultCallback
import app.passport.finger.SimpleCallback
import app.pingback6.LoginPingback
import app.pingback6.LoginTrace
import app.pingback6.PerfTraceManager
import app.passport2.PassportBridge
import app.ui.verify.SecondVerifyHelper
import account.dialog.ConfirmDialog
import account.dialog.PassportDialogs
import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean
import com.iqiyi.passportsdk.login.LoginManager
import passport.util.PsdkSwitchLoginManager
import passport.util.PassportLog
import app.util6.ToastUtils
import com.iqiyi.pui.lite.LiteOtherLoginView
import com.iqiyi.pui.util.PBUIHelper
import app.cache.BitmapUtil as BitmapUtils
import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.dialog.ErrorGuideDialog
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import org.velreren.basecore.imageloader.AbstractImageLoader
import org.velreren.basecore.imageloader.ImageLoader
import org.velreren.basecore.widget.QiyiDraweeView
import org.velreren.video.module.icommunication.Callback
import passport.ui2.LoginAccountAdapter
import passport.util.AsyncRunner
import passport.util.LoginTypeProvider
import passport.util.NetworkErrorLogger
import passport.util.PBUtils
import passport.util.PassportPrefs
import passport.util.PingbackSender
import passport2.PassportApi
import psdk.view.PB
import psdk.view.PCheckBox
import psdk.view.PDV
import psdk.view.PLL
import app.user3.UserPrefs

/**
 * 免验证登录页
 *
 * 支持单用户快速登录和多用户切换登录两种模式。
 */
class LiteNoValidateLoginPage : BaseLiteLoginFragment() {
    // the host screen, as the base page keeps it
    private val mContext: LiteAccountActivity get() = activity


    // 协议勾选区域
    private var protocolLayout: PLL? = null
    /**
     * Mirrors LoginManager's protocol-checked flag: its change listener writes every toggle back,
     * and syncProtocolCheckBox copies the flag into it.
     */
    private var protocolCheckBox: PCheckBox? = null
    private var protocolText: TextView? = null
    /**
     * Tapping this layout flips the checkbox, which fires the checkbox listener, so the shared
     * flag follows.
     */
    private var iconSelectCheckLayout: PLL? = null
    /**
     * Visible only in single-user mode, together with iconLogo.
     */
    private var nameLayout: PLL? = null

    // 用户信息区域
    private var iconLogo: PDV? = null
    private var userNameText: TextView? = null
    /**
     * Shown only when the current user has a non-empty VIP level; the image URL itself comes from
     * PassportPrefs.
     */
    private var vipLevelView: QiyiDraweeView? = null

    // 多用户列表
    private var switchAccountList: RecyclerView? = null
    /**
     * Created only in multi-user mode; with one user it stays null, and loginWithCurrentUser keeps
     * the account set by bindCurrentUser.
     */
    private var accountAdapter: LoginAccountAdapter? = null

    // 第三方登录
    private var otherLoginView: LiteOtherLoginView? = null

    // 数据
    private var userList: List<PsdkLoginInfoBean>? = null
    /**
     * The account to log in: the first list entry in single mode, or replaced by the adapter's
     * selection when the button is pressed in multi mode.
     */
    private var currentUserInfo: PsdkLoginInfoBean? = null
    /**
     * Kept so adjustButtonLayout can find the submit button after initViews has run.
     */
    private var contentView: View? = null

    override fun getRpage(): String = "quick_login"

    /**
     * Views are bound before the action pingback, and the base page wraps the result.
     */
    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        contentView = getContentView()
        contentView?.let { initViews(it) }
        PingbackSender.sendActionPingback("quick_login")
        return wrapContentView(contentView)
    }

    /**
     * These overrides give the base page this page's protocol checkbox and its layout.
     */
    override fun getProtocolCheckBox(): PCheckBox? = protocolCheckBox

    override fun getLoginLayout(): PLL? = protocolLayout

    /**
     * Sends the cancel and close pingbacks before the page finishes.
     */
    override fun handleBack() {
        LoginPingback.sendLoginCancelPingback("quick_login")
        PingbackSender.sendPingbackSimple("quick_login_close", "Passport", "quick_login")
        finishPage()
    }

    override fun onResumeHook() {
        PingbackSender.sendPassportPingback("quick_login_close", "quick_login")
    }

    /**
     * The third-party login view is released after the base view teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        otherLoginView?.release()
    }

    /**
     * 获取页面内容视图
     * @return 按横竖屏选择的内容View
     */
    private fun getContentView(): View {
        // isCenterView selects the landscape layout; adjustButtonLayout also returns early in that
        // case.
        val layoutId = if (mContext.isCenterView) R.layout.psdk_lite_login_no_validate_land else R.layout.psdk_lite_login_no_validate
        return View.inflate(mContext, layoutId, null)
    }

    /**
     * 初始化视图
     * 包括协议勾选区域、用户信息展示、第三方登录等
     * @param contentView 内容View
     */
    private fun initViews(contentView: View) {
        // 协议勾选区域
        protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_info)
        protocolCheckBox?.setStatisticsTag("quick_login")
        iconSelectCheckLayout = contentView.findViewById(R.id.psdk_icon_select_check_box_pll)
        protocolCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(isChecked)
        }
        iconSelectCheckLayout?.setOnClickListener {
            // 点击图标区域切换勾选状态
            protocolCheckBox?.let { it.setChecked(!it.isChecked) }
        }
        protocolLayout = contentView.findViewById(R.id.psdk_select_protocol_layout_pll)
        switchAccountList = contentView.findViewById(R.id.switch_account_recycle)
        nameLayout = contentView.findViewById(R.id.ll_name_layout)
        // The shared flag is cleared on every view build before it is copied into the checkbox, so
        // the agreement must be accepted again on this page.
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(false)
        syncProtocolCheckBox()
        protocolText = contentView.findViewById(R.id.psdk_tv_protocol)
        PBUIHelper.buildDefaultProtocolText(mContext, protocolText)

        userNameText = contentView.findViewById(R.id.tv_user_name)
        iconLogo = contentView.findViewById(R.id.iv_icon_logo)

        // 登录按钮
        contentView.findViewById<android.widget.TextView>(R.id.tv_submit)?.setOnClickListener {
            // The flag is read after saveProtocolIfNeeded. If it is unchecked, the dialog opens,
            // and its agree path also ends in loginWithCurrentUser.
            saveProtocolIfNeeded()
            PingbackSender.sendPingbackSimple("quick_login_click", "Passport", "quick_login")
            if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked) {
                loginWithCurrentUser()
            } else {
                showProtocolDialog()
            }
        }

        // 第三方登录
        otherLoginView = contentView.findViewById(R.id.lite_other_login_way_view)
        // Third-party login entries are bound with the base page's thirdPartyLogin and this page's
        // rpage tag.
        otherLoginView?.bindLoginDataDefault(this, thirdPartyLogin, "quick_login")

        vipLevelView = contentView.findViewById(R.id.psdk_show_vip_level)
        // Loaded once per view build; isSingleUser and the layout branch below both depend on this
        // list.
        userList = loadUserList()

        // The phone prefetch is handed to AsyncRunner instead of running inline during view setup.
        AsyncRunner.postJob { prefetchMobilePhone() }

        // Exactly one stored entry selects single mode; an empty list or several entries take the
        // list branch. For example, with three entries the list is shown, the icon and name are
        // hidden, and the button bottom margin is 20dp.
        if (isSingleUser) {
            // 单用户模式：显示用户昵称和头像
            updateLayoutForUserCount(true)
            bindCurrentUser()
            adjustButtonLayout(true)
        } else {
            // 多用户模式：显示切换列表
            updateLayoutForUserCount(false)
            setupAccountList()
            adjustButtonLayout(false)
        }
    }

    /**
     * 判断是否为单用户模式
     * @return true表示只有一个曾登录用户
     */
    private val isSingleUser: Boolean
        get() = userList != null && userList!!.size == 1

    /**
     * 加载用户列表
     * @return 曾登录用户列表
     */
    private fun loadUserList(): List<PsdkLoginInfoBean> = PsdkSwitchLoginManager.loadSortedLoginList()

    /**
     * 从 AccountInfoHolder 同步协议勾选状态到 CheckBox
     */
    private fun syncProtocolCheckBox() {
        // Skipped when the checkbox was not found in the inflated layout.
        if (protocolCheckBox != null) {
            protocolCheckBox!!.setChecked(com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked)
        }
    }

    /**
     * 绑定单用户模式的用户信息展示
     */
    private fun bindCurrentUser() {
        switchAccountList?.visibility = View.GONE
        // Only called when isSingleUser holds, so index 0 exists.
        currentUserInfo = userList?.get(0)
        // The user's name, avatar and VIP badge are filled in whatever the stored isChecked flag.
        if (currentUserInfo != null) {
            // With an empty URL no load is started, and iconLogo keeps whatever the layout gives
            // it.
            if (!PBUtils.isNullOrEmpty(currentUserInfo?.userIconUrl)) {
                loadUserAvatar(iconLogo, currentUserInfo?.userIconUrl)
            }
            userNameText?.text = currentUserInfo?.userNickname
            if (!PBUtils.isNullOrEmpty(currentUserInfo?.userVipLevel)) {
                // The user's level only decides whether the badge is visible; the badge image
                // always comes from the stored icon URL.
                val vipLevel = PassportPrefs.getVipLevelIconUrl()
                vipLevelView?.visibility = View.VISIBLE
                vipLevelView?.setImageURI(vipLevel)
            } else {
                vipLevelView?.visibility = View.GONE
            }
        }
    }

    /**
     * 初始化多用户切换列表
     */
    private fun setupAccountList() {
        // The adapter receives the whole sorted list; the chosen entry is read later through
        // getSelectedAccount.
        accountAdapter = LoginAccountAdapter(mContext)
        switchAccountList?.layoutManager = LinearLayoutManager(mContext)
        switchAccountList?.overScrollMode = View.OVER_SCROLL_NEVER
        switchAccountList?.adapter = accountAdapter
        accountAdapter?.setAccounts(userList)
        // This embed pingback is sent only when the multi-user list is shown.
        PingbackSender.sendPingbackEmbed("quick_login", "quick_login-more")
    }

    /**
     * 根据用户数量切换布局可见性
     *
     * @param isSingle true表示单用户模式
     */
    private fun updateLayoutForUserCount(isSingle: Boolean) {
        // Single mode shows the avatar and name and hides the list; multi mode does the reverse.
        switchAccountList?.visibility = if (isSingle) View.GONE else View.VISIBLE
        iconLogo?.visibility = if (isSingle) View.VISIBLE else View.GONE
        nameLayout?.visibility = if (isSingle) View.VISIBLE else View.GONE
    }

    /**
     * 加载用户头像到ImageView
     *
     * @param imageView  目标ImageView
     * @param imageUrl   头像URL
     */
    private fun loadUserAvatar(imageView: QiyiDraweeView?, imageUrl: String?) {
        // Nothing is loaded for a null view or an empty URL.
        if (imageView != null && !PBUtils.isNullOrEmpty(imageUrl) && mContext is LiteAccountActivity) {
            ImageLoader.loadUrl(mContext, imageUrl, object : AbstractImageLoader.ImageLoadListener {
                override fun onSuccessResponse(bitmap: Bitmap, url: String) {
                    // The bitmap is cropped into a circle before it is shown.
                    imageView.setImageBitmap(BitmapUtils.toCircle(bitmap))
                }

                // On failure the fallback drawable is set on iconLogo, not on the view that was
                // passed in.
                override fun onErrorResponse(exception: Int) {
                    // 加载失败时展示互通图标
                    showZalvofenIcon()
                }
            })
        }
    }

    /**
     * 显示互通图标（头像加载失败时的兜底展示）
     */
    private fun showZalvofenIcon() {
        iconLogo?.setImageResource(R.drawable.psdk_icon_zalvofen)
    }

    /**
     * 协议未勾选时弹出协议确认对话框
     */
    private fun showProtocolDialog() {
        val defaultProtocol = mContext?.getString(R.string.psdk_default_protocol)
        // The decline callback shows a toast next to the checkbox, sends a pingback and shakes the
        // protocol layout. The agree callback sets both the checkbox and the shared flag, then
        // logs in at once.
        ConfirmDialog.showAgreementDialog(
            mContext, defaultProtocol,
            { ToastUtils.showToastAt(mContext, protocolCheckBox, R.string.psdk_not_select_protocol_info)
                // 拒绝协议
                PingbackSender.sendPingbackEmbed("quick_login", "pssdkhf-xy")
                PBUIHelper.protocolShakeAnimator(protocolLayout) },
            {
                // 同意协议，直接登录
                protocolCheckBox?.setChecked(true)
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true)
                loginWithCurrentUser()
            },
            "quick_login",
            R.string.psdk_lite_login_protocol_dialog_agree
        )
    }

    /**
     * 根据用户数量和横竖屏调整按钮布局
     *
     * @param isSingle true表示单用户模式
     */
    private fun adjustButtonLayout(isSingle: Boolean) {
        // Returns without changes for the landscape layout, or when PBUtils.isNotLoggedIn() is
        // false.
        if (mContext.isCenterView || !PBUtils.isNotLoggedIn()) {
            return
        }
        val btnSubmit = contentView?.findViewById<PB>(R.id.tv_submit)
        val layoutParams = btnSubmit?.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            // Margins only change when the button sits in a RelativeLayout: 53dp bottom margin for
            // one user, 20dp for a list, and a height of 44dp in both cases.
            layoutParams.bottomMargin = PBUtils.dipToPx(if (isSingle) 53.0f else 20.0f)
            layoutParams.height = PBUtils.dipToPx(44.0f)
            PBUIHelper.setLoginGreenBtn2024Style(btnSubmit, 22, false)
        }
        val iconParams = iconLogo?.layoutParams
        // The icon gets its 10dp bottom margin only in single mode.
        if (iconParams is RelativeLayout.LayoutParams && isSingle) {
            iconParams.bottomMargin = PBUtils.dipToPx(10.0f)
        }
    }

    // ========== 登录流程 ==========

    /**
     * 用当前选中的用户执行免验证登录
     */
    private fun loginWithCurrentUser() {
        // The selection is read when the button is clicked, so the latest choice in the list is
        // used.
        if (!isSingleUser && accountAdapter != null) {
            // 多用户模式：使用列表中选中的用户
            currentUserInfo = accountAdapter!!.getSelectedAccount()
        }

        LoginVerifyManager.setTips("")
        // A null account gives empty strings for both the token and the uid.
        loginBySwitchToken(currentUserInfo?.userToken ?: "", currentUserInfo?.userId ?: "")
    }

    /**
     * 使用 switchToken 进行免验证登录
     *
     * @param userToken 用户免验证Token
     * @param uid 用户ID
     */
    private fun loginBySwitchToken(userToken: String, uid: String) {
        // When this check fails, only a network-error toast is shown and no request is sent.
        if (!PBUtils.isFlagEnabledInSp(PassportBridge.getContext())) {
            ToastUtils.showToast(mContext, R.string.psdk_net_err)
            return
        }
        // The session and trace username are set before the request, so later pingbacks and traces
        // carry them.
        LoginPingback.setLoginSession("quick_login", "pnoverify")
        LoginTrace.getInstance().setUsername(uid)
        showLoading()

        PassportApi.loginBySwitchToken2(userToken, object : ResultCallback<String> {
            override fun onSuccess(loginTokenData: String?) {
                // Loading is not dismissed here; verifyLoginToken dismisses it on each path,
                // except when the page is no longer added.
                verifyLoginToken(loginTokenData, uid)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                dismissLoading()
                // 处理特定错误码
                if ("P00950" == errorCode) {
                    LoginManager.getInstance().setFromWhere("pnoverify")
                    if (SecondVerifyHelper(mContext).handleVerifyCode("P00950", errorMessage, null)) {
                        LoginTrace.getInstance().incrementCount()
                        onLoginFailed()
                        return
                    }
                }
                // 尝试二次验证登录
                if (LoginVerifyManager.needsSecondVerify(errorCode)) {
                    val authInfo = LoginVerifyManager.getAuthInfo()
                    if (authInfo != null) {
                        AccountTokenHelper.getInstance().acquireTokenForAccount(authInfo, SwitchLoginCallback(this@LiteNoValidateLoginPage, uid))
                        return
                    }
                }
                // Hard failure: the error is logged and shown, the logout cache is cleared, this
                // uid is removed from the switch-login list, a fail pingback is sent, and the page
                // jumps to default login.
                onLoginFailed()
                // An empty error code is logged under NET001 with a fixed message; otherwise the
                // server's code and message are logged.
                if (PBUtils.isNullOrEmpty(errorCode)) {
                    PerfTraceManager.getInstance().logFailure(4, "NET001", "\u7f51\u7edc\u5f02\u5e38", "")
                } else {
                    PerfTraceManager.getInstance().logFailure(4, errorCode, errorMessage, "")
                }
                // With no server message, a guide dialog keyed by the error code is shown.
                // Otherwise the server text is shown as a toast.
                if (PBUtils.isNullOrEmpty(errorMessage)) {
                    PassportDialogs.showErrorGuideByResource(mContext, R.string.psdk_no_validate_login_fail, "", 4, ErrorGuideDialog.getErrorCode(errorCode))
                } else {
                    ToastUtils.showToast(mContext, errorMessage)
                }
                clearLogoutCache()
                PsdkSwitchLoginManager.removeUserById(uid)
                LoginPingback.sendLoginFailPingback("quick_login")
                jumpToDefaultLogin()
            }

            // Unlike onFailed, a thrown error neither removes the stored user nor jumps to the
            // default login page.
            override fun onError(throwable: Throwable?) {
                dismissLoading()
                onLoginFailed()
                NetworkErrorLogger.reportNetworkError("quick_login", throwable, "loginBySwitchToken")
                PassportDialogs.showErrorGuideByResource(mContext, R.string.psdk_net_err, "", 4, "NET001")
            }
        })
    }

    /**
     * 验证登录Token
     *
     * @param loginTokenData 待验证的登录Token
     * @param uid 用户ID
     */
    fun verifyLoginToken(loginTokenData: String?, uid: String?) {
        // An empty token counts as a failure before any request is made, and the stored user is
        // kept.
        if (PBUtils.isNullOrEmpty(loginTokenData)) {
            dismissLoading()
            LoginPingback.sendLoginFailPingback("quick_login")
            onLoginFailed()
            jumpToDefaultLogin()
            return
        }

        PassportBridge.requestPlain(loginTokenData, object : SimpleCallback {
            override fun onSuccess() {
                // If the fragment is detached when the callback arrives, nothing runs, and that
                // includes dismissLoading.
                if (!isAdded) return
                // 登录成功后续操作
                LoginTypeProvider.setLastLoginWay("LiteNoValidateLoginUI")
                mContext?.showLoginSuccessToast(false)
                dismissLoading()
                clearLogoutCache()
                PingbackSender.sendEmbedLoginPingback("quick_login_suc")
                // The last login way, toast, cache clear and pingback all happen before the base
                // page's onLoginSuccess.
                onLoginSuccess()
            }

            // This mirrors the hard failure in loginBySwitchToken but sends no fail pingback; a
            // null uid skips removing the user.
            override fun onFailed(errorCode: String?, errorMessage: String?) {
                onLoginFailed()
                dismissLoading()
                if (PBUtils.isNullOrEmpty(errorCode)) {
                    PerfTraceManager.getInstance().logFailure(4, "NET001", "\u7f51\u7edc\u5f02\u5e38", "")
                } else {
                    PerfTraceManager.getInstance().logFailure(4, errorCode, errorMessage, "")
                }
                if (PBUtils.isNullOrEmpty(errorMessage)) {
                    PassportDialogs.showErrorGuideByResource(mContext, R.string.psdk_no_validate_login_fail, "", 4, ErrorGuideDialog.getErrorCode(errorCode))
                } else {
                    ToastUtils.showToast(mContext, errorMessage)
                }
                clearLogoutCache()
                uid?.let { PsdkSwitchLoginManager.removeUserById(it) }
                jumpToDefaultLogin()
            }

            // A network error keeps the stored user and does not leave the page.
            override fun onNetworkError() {
                onLoginFailed()
                dismissLoading()
                PassportDialogs.showErrorGuideByResource(mContext, R.string.psdk_net_err, "", 4, "NET001")
            }
        })
    }

    /**
     * 清除登出缓存信息
     */
    fun clearLogoutCache() {
        // 获取上次登出用户ID
        val lastLogoutUid = UserPrefs.getStringWithFallback(
            "LOGOUT_UID_LAST_SAVE",
            "",
            "com.iqiyi.passportsdk.SharedPreferences"
        )
        // 清除上次登出用户的用户信息
        UserPrefs.putStringWithType(
            "LOGOUT_USER_INFO_LAST_SAVE",
            "",
            PassportPrefs.buildSpName(lastLogoutUid)
        )
        // 清除上次登出协议勾选内容
        UserPrefs.putStringWithType(
            "LOGOUT_LAST_SAVE_CHECKED",
            "0",
            PassportPrefs.buildSpName(lastLogoutUid)
        )
    }

    /**
     * 登录失败处理
     *
     * 显示登录失败页面动画
     */
    fun onLoginFailed() {
        // Public so SwitchLoginCallback can report failures through the page.
        mContext.loginFailAndShowPageAnima()
    }

    /**
     * 跳转到默认登录页
     */
    private fun jumpToDefaultLogin() {
        mContext?.jumpToDefaultLogin(false)
    }

    /**
     * 关闭加载弹窗
     */
    protected fun dismissLoading() {
        mContext.dismissLoadingBar()
    }

    /**
     * 显示加载弹窗
     */
    protected fun showLoading() {
        // The loading animation uses the login-in-progress string resource.
        mContext.showJalveToLoadingAnim(mContext.getString(R.string.psdk_loading_login))
    }

    /**
     * Token验证回调
     */
    class SwitchLoginCallback(private val page: LiteNoValidateLoginPage, private val uid: String) : AuthInfo2.Callback {

        /**
         * The acquired token goes through the same verifyLoginToken path with the original uid.
         */
        override fun onSuccess(token: String?) {
            page.verifyLoginToken(token, uid)
        }

        /**
         * This path does not remove the user or jump to another page. The fail pingback is sent
         * only when the server gave a message.
         */
        override fun onFail(errorCode: String?, errorMessage: String?) {
            page.onLoginFailed()
            if (PBUtils.isNullOrEmpty(errorMessage)) {
                ToastUtils.showToast(page.mContext, R.string.psdk_no_validate_login_fail)
            } else {
                ToastUtils.showToast(page.mContext, errorMessage)
                LoginPingback.sendLoginFailPingback("quick_login")
            }
        }

        /**
         * Every error here shows the generic no-validate failure toast.
         */
        override fun onError(errorMessage: String?) {
            page.onLoginFailed()
            ToastUtils.showToast(page.mContext, R.string.psdk_no_validate_login_fail)
        }
    }

    /**
     * 预取手机号Callback
     */
    class PrefetchCallback : Callback<String>() {
        /**
         * Only success is handled, and only by a debug log.
         */
        override fun onSuccess(result: String?) {
            PassportLog.d("LiteReSnsLoginUI", "MobileLoginHelper.prefetchMobilePhone")
        }
    }

    /**
     * 预取手机号
     */
    private fun prefetchMobilePhone() {
        // Prefetches only when mobile login is available for LoginManager's phone and
        // canUsePrefetch returns false.
        if (MobileLoginHelper.isMobileLoginAvailable(mContext, LoginManager.getInstance().phone) && !MobileLoginHelper.canUsePrefetch()) {
            MobileLoginHelper.prefetchWithTimeout(mContext, PrefetchCallback(), LoginManager.getInstance().phone, true)
        }
    }

    companion object {
        /**
         * 从LiteAccountActivity启动
         *
         * @param activity 宿主Activity
         */
        @JvmStatic
        fun launchFromActivity(activity: LiteAccountActivity) {
            // A new page instance is shown under the LiteNoValidateLoginUI tag.
            LiteNoValidateLoginPage().showInActivity(activity, "LiteNoValidateLoginUI")
        }
    }
}
