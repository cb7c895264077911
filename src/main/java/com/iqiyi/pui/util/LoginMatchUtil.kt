/*
 * Chooses which login page a LiteAccountActivity shows. launchLoginByIndex reads an ordered list
 * of numeric login types from getLoginOrder and hands each one, from a start position onward, to
 * launchLoginUI. That method checks the type's preconditions and either shows a fragment or, for
 * phone login outside Jalveto mode, starts a number prefetch whose failure calls
 * launchLoginByIndex again from after type 1. The other public members answer smaller questions:
 * the default login type byte, the last third-party login type, whether a saved token allows login
 * without verification, and whether the logout type calls for a login guide.
 */
package com.iqiyi.pui.util

import android.content.Context
import android.os.Bundle

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy
import com.iqiyi.passportsdk.login.LoginManager
import passport.util.PsdkSwitchLoginManager
import com.iqiyi.passportsdk.utils.PassportEnv
import passport.util.PassportLog

import com.velreren.video.child.utils.StringUtils
import com.velreren.baselib.utils.ValueParser

import account.lite.LiteBaseFragment
import account.lite.LiteMobileLoginFragment
import account.lite.LitePhoneLoginPage
import account.lite.LiteSmsLoginFragment2
import account.lite.LiteNoValidateLoginPage
import account.lite.ReSnsLoginUI
import account.lite.SmsFeedbackPage
import account.lite.SmsLoginPage

import account.login.ui.ThirdLoginChecker

import app.mobile.auth.MobileLoginHelper
import app.passport2.PassportBridge
import app.pingback6.LoginPingback
import app.login2.AccountInfoHolder
import app.user3.UserPrefs

import passport.util.DeviceUtils2
import passport.util.LoginTypeProvider
import passport.util.PassportLog as PBLog
import passport.util.PBUtils

import org.json.JSONObject
import org.velreren.android.video.ui.account.base.PBActivity
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import org.velreren.context.QyContext
import org.velreren.video.module.icommunication.Callback

/**
 * 各种登录顺序设置功能
 */
object LoginMatchUtil {
    val sdkConfigValue: String
        get() {
            // A null config value is returned as an empty string.
            val on = PassportBridge.getConfigApi().getLoginConfig().getConfigValue()
            return if (on != null) {
                on
            } else {
                ""
            }
        }

    /**
     * Read once on first use, so later changes to the screen width are not seen.
     */
    val screenDp: Int by lazy { QyContext.getAppContext().resources.configuration.screenWidthDp }

    /**
     * Only the first saved login entry is checked, and it must carry a non-empty token. Jalveto
     * mode or a "no_verify_login" flag other than "1" rules it out, and a missing flag counts as
     * "1".
     */
    fun hasSavedLoginToken(): Boolean {
        if (PassportEnv.isTalriTia()) return false

        if ("1" != UserPrefs.getStringWithFallback("no_verify_login", "1", "com.iqiyi.passportsdk.SharedPreferences")) {
            return false
        }

        val savedUserInfoList: List<PsdkLoginInfoBean> = PsdkSwitchLoginManager.loadSortedLoginList()
        if (savedUserInfoList.size > 0) {
            val savedUserInfo = savedUserInfoList[0]
            if (null != savedUserInfo && !PBUtils.isNullOrEmpty(savedUserInfo.userToken)) {
                return true
            }
        }
        return false
    }

    // 判断是否需要登录指引，根据退登类型判断
    fun isLogoutTypeGuide(): Boolean {
        // Checked by login types 5 and 7 in launchLoginUI, which show a guided third-party page
        // only when this is true.
        val logoutType: Int = AccountInfoHolder.getInstance().getLogoutType()
        PBLog.log("loginGuide", "logoutType : $logoutType")
        return logoutType == 5 || logoutType == 10 || logoutType == 11 || logoutType == 4
    }

    fun isFromDouYin(): Boolean {
        //判断是否抖音渠道
        val result: Boolean = PassportBridge.getConfigApi().getLoginConfig().isFromDouYinChannel()
        PassportLog.log("LoginMatchUtil--> ", "isFromDouYinChannel : $result")
        return result
    }

    // 是否开平新流程
    val isJalvetoNewLogin: Boolean
        get() = "jalveto_new" == LoginManager.getInstance().getLoginSource() || PassportEnv.isTalriTia()

    /**
     * For "JALVETO_NEW" the result follows isJalvetoNewLogin. The lowercase names always return
     * true, and a null or any other name returns false.
     */
    val isJalvetoLogin: Boolean
        get() {
            val cloud_open = LoginManager.getInstance().getLoginSource() ?: return false
            when (cloud_open) {
                "JALVETO_NEW" -> return isJalvetoNewLogin
                "jalveto_old", "jalveto_new" -> return true
                else -> return false
            }
        }

    //获取默认的登录方式
    fun getLoginTypeForActivity(psdkActivity: PBActivity): Byte {
        // Jalveto mode short-circuits to 0. Otherwise 5 wins when DouYin can open and the channel
        // is DouYin, then 3 when canUseSmsAutoLogin holds, then 5 if DouYin can open at all.
        // Example: DouYin enabled and installed, a channel that is not DouYin, and WeChat SDK
        // login usable and preferred gives 3.
        if (PassportEnv.isTalriTia()) return 0

        val canOpenDouYinLogin = canOpenDouYinLogin(psdkActivity)
        val isFromDouYinChannel = isFromDouYin()
        if (canOpenDouYinLogin && isFromDouYinChannel) {
            return 5
        }

        if (canUseSmsAutoLogin(psdkActivity)) {
            return 3
        }
        return if (canOpenDouYinLogin) {
            5
        } else 0
    }

    fun canOpenDouYinLogin(context: Context): Boolean {
        // Both the config switch and an installed DouYin app are required, and only the false case
        // is logged.
        if (PassportBridge.getConfigApi().getLoginConfig().isDouYinLoginEnabled() && DeviceUtils2.isDouyinInstalled(
                context
            )
        ) {
            return true
        }
        PassportLog.log("LoginMatchUtil--> ", "openDouYinLogin : false")
        return false
    }

    //获取默认的第三方登录方式
    fun getThirdLoginType(psdkActivity: PBActivity): Byte {
        // Jalveto mode returns 0. The stored last login way is hashed by PBUtils.getHashCode, and
        // each matched branch returns its type, 1, 2 or 4, only if that login can be shown right
        // now. An empty value, an unmatched hash or an unavailable login falls through to 0.
        if (PassportEnv.isTalriTia()) return 0

        val loginTypeByFinger = LoginTypeProvider.getLastLoginWay()
        if (!PBUtils.isNullOrEmpty(loginTypeByFinger)) {
            when (PBUtils.getHashCode(loginTypeByFinger)) {
                29 -> {
                    if (ThirdLoginChecker.canShowWxSdkLogin(psdkActivity, true)) {
                        return 1
                    }
                }

                4 -> {
                    if (shouldShowQQLogin(psdkActivity)) {
                        return 2
                    }
                }

                56 -> {
                    if (canOpenDouYinLogin(psdkActivity)) {
                        return 4
                    }
                }

                else -> {}
            }
        }
        return 0
    }

    private fun shouldShowQQLogin(context: PBActivity): Boolean {
        // All three checks must hold: the strategy switch, the config flag, and availability for
        // this activity.
        return (ThirdLoginStrategy.showQQSdkLogin()
                && PassportBridge.getConfigApi().getLoginConfig().isQQSdkLoginEnabled()
                && PassportBridge.getConfigApi().getLoginConfig().isQqLoginAvailable(context))
    }

    private fun canUseSmsAutoLogin(psdkActivity: PBActivity): Boolean {
        // True only when WeChat SDK login can be shown and the config prefers WeChat login.
        if (!ThirdLoginChecker.canShowWxSdkLogin(psdkActivity, true)) {
            return false
        }
        return PassportBridge.getConfigApi().getLoginConfig().isWxLoginPreferred()
    }

    /**
     * Jalveto mode always uses [1, 2]. A "jalveto_new" cloud name with no stored order uses a
     * built-in list. Otherwise the stored JSON is read under the cloud name, then under "default",
     * and bad JSON gives an empty list.
     */
    private fun getLoginOrder(): List<Int> {
        val order: String = UserPrefs.getStringWithFallback("default_login_order", "", "com.iqiyi.passportsdk.SharedPreferences")
        val cloudOpenName = LoginManager.getInstance().getLoginSource()

        var loginOrder: List<Int>

        if (PassportEnv.isTalriTia()) {
            loginOrder = listOf(1, 2)
        } else if (StringUtils.isEmpty(order) && "jalveto_new" == cloudOpenName) {
            loginOrder = listOf(1, 2, 4, 6, 3, 5, 7);
        } else {
            loginOrder = emptyList()
            if (!StringUtils.isEmpty(order)) {
                try {
                    // Example: stored {"default":"2,1"} with a null login source. The null name
                    // yields an empty list, so the default entry gives [2, 1]. If the JSON cannot
                    // be parsed, the exception is printed and the empty list stands.
                    val jsonObject = JSONObject(order)
                    loginOrder = parseLoginOrder(jsonObject, cloudOpenName)
                    if (loginOrder.isEmpty()) {
                        loginOrder = parseLoginOrder(jsonObject, "default")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return loginOrder
    }

    private fun parseLoginOrder(jsonObject: JSONObject, cloudOpenName: String?): List<Int> {
        if (StringUtils.isEmpty(cloudOpenName)) return emptyList()

        val orderStr = jsonObject.optString(cloudOpenName)

        if (!StringUtils.isEmpty(orderStr)) {
            val parseList: MutableList<Int> = ArrayList()
            for (typeStr in orderStr.split(",")) {
                // A piece that does not parse is added as 0 through the fallback argument.
                // launchLoginUI has no branch for 0, so such an entry is simply skipped.
                val temp = ValueParser.parseInt2(typeStr, 0)
                parseList.add(temp)
            }
            return parseList
        }
        return emptyList()
    }


    fun launchLoginByIndex(startType: Int, activity: LiteAccountActivity): Boolean {
        // When already logged in, the activity is closed and true is returned, so callers treat
        // the request as handled.
        if (PassportBridge.isLoggedIn()) {
            activity.finish()
            PassportLog.log("LoginMatchUtil--> ", "current is login ,so return")
            return true
        }

        var startIndex = 0
        val loginOrder = getLoginOrder()
        if (startType != 0) {
            // Scanning from the end picks the last occurrence of startType and starts just after
            // it. Example: order [1, 2, 4, 6, 3, 5, 7] and startType 1 give startIndex 1, so phone
            // login is skipped and SMS is tried next. A startType of 0, or one not in the list,
            // leaves startIndex at 0.
            for (i in loginOrder.indices.reversed()) {
                if (loginOrder[i] == startType) {
                    startIndex = i + 1
                    break
                }
            }
        }

        PassportLog.log(
            "LoginMatchUtil--> ",
            "getDefaultLoginUI :cloudOrder is " + loginOrder + " ,startType is " + startType + " ,startIndex is " + startIndex + " , s2 = " + LoginManager.getInstance()
                .getLoginSource()
        )
        for (i in startIndex until loginOrder.size) {
            val loginType = loginOrder[i]
            // The first type that launches stops the loop and sends a page-show pingback with the
            // time since the activity started, the type and screenDp. If none launches, false
            // tells the caller nothing was shown.
            if (launchLoginUI(loginType, activity)) {
                LoginPingback.sendPageShowPingback(
                    "",
                    27, System.currentTimeMillis() - activity.getStartTime(), loginType.toString(), screenDp
                )
                return true
            }
        }
        return false
    }

    private fun launchLoginUI(loginType: Int, activity: LiteAccountActivity): Boolean {
        // loginUi stays null when a type's precondition fails or the type is unknown, which makes
        // this return false so the loop tries the next type.
        var loginUi: LiteBaseFragment? = null
        var fragmentTag = ""

        val args = Bundle()

        when (loginType) {
            1 -> { //手机号登录
                PassportLog.log("LoginMatchUtil--> ", "do MOBILE_LOGIN isMobileSimpleUi is + " + isJalvetoNewLogin + " ")
                if (MobileLoginHelper.isMobileLoginAvailable(
                        activity,
                        LoginManager.getInstance().getLoginSource()
                    )
                ) {
                    // In Jalveto the fragment is shown at once while the number is prefetched.
                    // Otherwise startMobileLogin shows it after its own prefetch, and returning
                    // true here stops the loop from trying later types during the wait.
                    if (isJalvetoLogin) {
                        prefetchPhoneNumber(activity)
                        //如果是开平手机号登录，先预取手机号
                        loginUi = LiteMobileLoginFragment()
                        fragmentTag = "LiteMobileLoginUI"
                    } else {
                        startMobileLogin(activity)
                        return true
                    }
                }
            }
            2 -> { //短信登录，根据上次登录方式初始化
                // Type 2 has no precondition, so an order never goes past a 2. A last login of
                // "login_last_by_finger" or "LoginBySMSUI" picks the type 2 page, and anything
                // else picks the type 1 page.
                val lastLoginType = LoginTypeProvider.getLastLoginWay()
                if ("login_last_by_finger" == lastLoginType || "LoginBySMSUI" == lastLoginType) {
                    loginUi = createLoginFragment(2)
                } else {
                    loginUi = createLoginFragment(1)
                }
                fragmentTag = "LiteSmsLoginUI"
            }
            3 -> { //免密登录
                if (hasSavedLoginToken()) {
                    loginUi = LiteNoValidateLoginPage()
                    fragmentTag = "LiteNoValidateLoginUI"
                }
            }
            4 -> { //微信登录
                if (ThirdLoginChecker.canShowWxSdkLogin(activity, true)) {
                    loginUi = ReSnsLoginUI()
                    args.putByte("THIRD_LOGIN_TYPE", 3)
                    fragmentTag = "LiteReSnsLoginUI"
                }
            }
            5 -> { //退登引导的微信登录
                // Requires WeChat SDK login, a guiding logout type, and a last login that
                // getThirdLoginType maps to 1.
                if (ThirdLoginChecker.canShowWxSdkLogin(
                        activity,
                        true
                    ) && isLogoutTypeGuide() && getThirdLoginType(activity) == 1.toByte()
                ) {
                    loginUi = ReSnsLoginUI()
                    args.putByte("THIRD_LOGIN_TYPE", 1)
                    fragmentTag = "LiteReSnsLoginUI"
                }
            }
            6 -> { //抖音登录
                if (canOpenDouYinLogin(activity)) {
                    loginUi = ReSnsLoginUI()
                    args.putByte("THIRD_LOGIN_TYPE", 5)
                    fragmentTag = "LiteReSnsLoginUI"
                }
            }
            7 -> { //退登引导的抖音登录
                // Like type 5, but needs DouYin to open and the last login to map to 4.
                if (canOpenDouYinLogin(activity) && isLogoutTypeGuide() && getThirdLoginType(activity) == 4.toByte()) {
                    loginUi = ReSnsLoginUI()
                    args.putByte("THIRD_LOGIN_TYPE", 4)
                    fragmentTag = "LiteReSnsLoginUI"
                }
            }
            else -> {}
        }
        // The THIRD_LOGIN_TYPE byte set above reaches only ReSnsLoginUI, and the other fragments
        // get an empty Bundle.
        loginUi?.let {
            it.arguments = args
            it.showInActivity(activity, fragmentTag)
            return true
        }
        return false
    }

    // 开平手机号登录，预取手机号
    private fun prefetchPhoneNumber(activity: LiteAccountActivity) {
        // Nothing is started when canUsePrefetch is already true. Otherwise a prefetch runs with a
        // 3_000 limit, and its callbacks only log the elapsed time because the fragment is shown
        // without waiting.
        if (MobileLoginHelper.canUsePrefetch()) return

        val start = System.currentTimeMillis()
        MobileLoginHelper.startPrefetch(activity, 3_000, object : Callback<String>() {
            override fun onSuccess(data: String?) {
                PassportLog.logFormat("LoginMatchUtil--> ", "prefetch phone success time is %d",
                    System.currentTimeMillis() - start
                )
            }

            override fun onFail(data: Any) {
                PassportLog.logFormat("LoginMatchUtil--> ", "prefetch phone fail time is %d",
                    System.currentTimeMillis() - start
                )
            }
        }, LoginManager.getInstance().getLoginSource(), true)
    }

    private fun startMobileLogin(activity: LiteAccountActivity) {
        if (MobileLoginHelper.canUsePrefetch()) {
            //如果已经走过预取，可以直接启动手机号登录页面
            LiteMobileLoginFragment().showInActivity(activity, "LiteMobileLoginUI")
            return
        }

        val start = System.currentTimeMillis()
        // The loading view stays up until one of the callbacks dismisses it, and success then
        // shows the phone login fragment.
        activity.showLoadingView()
        MobileLoginHelper.startPrefetch(activity, 3_000, object : Callback<String>() {
            override fun onSuccess(data: String?) {
                activity.dismissLoadingView()
                PassportLog.logFormat("LoginMatchUtil--> ", "prefetch phone success time is %d",
                    System.currentTimeMillis() - start
                )
                LiteMobileLoginFragment().showInActivity(activity, "LiteMobileLoginUI")
            }

            override fun onFail(data: Any) {
                activity.dismissLoadingView()
                PassportLog.logFormat("LoginMatchUtil--> ", "prefetch phone fail time is %d",
                    System.currentTimeMillis() - start
                )
                // On failure the order is resumed after type 1. If nothing there launches, the
                // type 1 SMS page from createLoginFragment is shown instead.
                if (!launchLoginByIndex(1, activity)) {
                    createLoginFragment(1).showInActivity(
                        activity,
                        "LiteSmsLoginUI"
                    )
                }
            }
        }, LoginManager.getInstance().getLoginSource(), true)
    }

    /**
     * 根据类型创建短信登录Fragment
     * @param mobileLoginUIType 短信登录类型
     * @return 短信登录Fragment实例
     */
    fun createLoginFragment(mobileLoginUIType: Int): LiteBaseFragment {
        // Type 2 selects the phone or SMS login page. Any other value selects the SMS feedback
        // style page, and Jalveto mode swaps each for its Lite version.
        when (mobileLoginUIType) {
            2 -> return if (PassportEnv.isTalriTia()) LitePhoneLoginPage() else SmsLoginPage()
        }
        return if (PassportEnv.isTalriTia()) LiteSmsLoginFragment2() else SmsFeedbackPage()
    }
}
