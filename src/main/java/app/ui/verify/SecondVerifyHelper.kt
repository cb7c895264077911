/*
 * Turns passport error codes into second-verification flows for the given PBActivity.
 * handleVerifyCode returns true when it has handled the code. P00950 records the triggering
 * account and routes by activity type to a guide UI, a lite login or page 6105. P00951 shows a
 * two-button dialog whose action either calls the dismiss callback or opens page 6104. Each
 * navigation step first checks that the activity is still alive.
 */
package app.ui.verify

import account.dialog.PassportDialogs
import account.lite.SecondVerifyGuideUI
import android.app.Activity
import android.os.Bundle
import android.view.View
import app.login.verify.LoginVerifyManager
import app.login2.AccountInfoHolder
import app.login2.VerifyDismissCallback
import app.mobile.auth.MobileLoginHelper
import app.user3.UserPrefs
import com.iqiyi.passportsdk.login.LoginManager
import com.iqiyi.passportsdk.utils.PassportEnv
import passport.util.PassportLog
import com.iqiyi.pui.account.PsdkNewAccountActivity
import com.iqiyi.pui.util.PBUIHelper
import org.velreren.android.video.ui.account.base.PBActivity
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import org.velreren.video.module.icommunication.Callback
import logging.DebugLog
import passport.util.PBUtils
import passport.util.PingbackSender

class SecondVerifyHelper(private val activity: PBActivity) {
    private fun jumpToVerifyPage() {
        if (!PBUtils.isActivityAlive(activity)) {
            return
        }
        // Returns without doing anything when the activity is no longer alive.
        activity.jumpToPageId(6104, true, false, null)
    }

    /**
     * The first button's handler does nothing itself.
     */
    private fun ignoreClick(view: View) {}

    /**
     * A given callback takes the place of the page jump, so the page opens only when no callback
     * was passed.
     */
    private fun onRetryClick(callback: VerifyDismissCallback?, helper: SecondVerifyHelper, view: View) {
        if (callback != null) {
            callback.onVerifyDismissed()
        } else {
            helper.jumpToVerifyPage()
        }
    }

    /**
     * Success is only logged, and no other outcome is handled here.
     */
    class PrefetchCallback internal constructor() : Callback<String>() {
        override fun onSuccess(s: String) {
            PassportLog.info("PsdkLoginSecondVerify", "MobileLoginHelper.prefetchMobilePhone")
        }
    }

    private fun showLiteLogin(activity: Activity) {
        // The flag is set before the lite login page is opened with request code 67 and the
        // current rpage and block.
        AccountInfoHolder.getInstance().setLiteLoginByTrans(true)
        val bundle = Bundle()
        bundle.putBoolean("CLEAR_CALLBACK", false)
        bundle.putBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false)
        bundle.putInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1)
        bundle.putString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", "")
        bundle.putString("rpage", LoginManager.getInstance().getRpage())
        bundle.putString("block", LoginManager.getInstance().getBlock())
        LiteAccountActivity.show(activity, 67, bundle)
    }

    private fun handleLiteLogin(activity: LiteAccountActivity) {
        SecondVerifyGuideUI.show(activity)
    }

    private fun jumpToSecondVerify() {
        if (!PBUtils.isActivityAlive(activity)) {
            return
        }
        val currentActivity = activity
        // A LiteAccountActivity shows the guide UI in place. A PsdkNewAccountActivity may start a
        // phone prefetch and then opens the lite login.
        if (currentActivity is LiteAccountActivity || currentActivity is PsdkNewAccountActivity) {
            PBUIHelper.hideSoftkeyboard(currentActivity)
            if (currentActivity is LiteAccountActivity) {
                handleLiteLogin(currentActivity)
            } else {
                tryReviewLogin(currentActivity)
                showLiteLogin(activity)
            }
        } else {
            // Other activities clear the second-verify flag and pass any saved verify data to page
            // 6105. With no data, the bundle is sent empty.
            AccountInfoHolder.getInstance().setSecondVerifyFlag(false)
            val verifyData = LoginVerifyManager.getVerifyData()
            val bundle = Bundle()
            if (verifyData != null) {
                bundle.putString("SECOND_VERIFY_UID_ENC", verifyData.uidEnc)
                bundle.putInt("SECOND_VERIFY_REASON_TYPE", verifyData.reason)
                bundle.putString("phoneNumber", verifyData.phone)
            }
            activity.jumpToPageId(6105, true, false, bundle)
        }
    }

    private fun tryReviewLogin(activity: Activity) {
        // The prefetch starts only when mobile login is available and an existing prefetch can't
        // be used.
        if (MobileLoginHelper.isMobileLoginAvailable(activity, LoginManager.getInstance().getLoginSource()) && !MobileLoginHelper.canUsePrefetch()) {
            MobileLoginHelper.prefetchWithTimeout(activity, PrefetchCallback(), "review_login", true)
        }
    }

    // Records which account triggered the second verification and when
    private fun saveVerifyTrigger() {
        val verifyData = LoginVerifyManager.getVerifyData()
        // The value is the encrypted uid and the current milliseconds, joined by a comma. With no
        // verify data, the string template writes "null" for the uid.
        val s = "${verifyData?.uidEnc},${System.currentTimeMillis()}"
        DebugLog.logInfo("PsdkLoginSecondVerify", s)
        UserPrefs.putStringWithType("TRIGGER_SECOND_VERIFY_USER_INFO", s, "com.iqiyi.passportsdk.SharedPreferences")
    }

    fun verify(code: String?, message: String?): Boolean {
        // With no callback, the P00951 dialog's action always opens page 6104.
        return handleVerifyCode(code, message, null)
    }

    fun handleVerifyCode(code: String?, message: String?, callback: VerifyDismissCallback?): Boolean {
        // When the activity is not alive, no code is handled and the caller sees false.
        if (!PBUtils.isActivityAlive(activity)) {
            return false
        }
        if ("P00950" == code) {
            // Under TalriTia, P00950 is returned as unhandled, before anything is recorded.
            if (PassportEnv.isTalriTia()) {
                return false
            }
            saveVerifyTrigger()
            jumpToSecondVerify()
            return true
        }
        if ("P00951" == code) {
            PingbackSender.sendPingbackNoExtra("viplgctrl_fbd")
            val activity = activity
            val helper = this
            // The pingback is sent before the dialog is created. The method returns true at once
            // and does not wait for a button press.
            PassportDialogs.createPlainTwoButtonDialog(
                activity,
                "",
                message,
                activity.getString(org.velreren.android.video.ui.account.R.string.psdk_btn_cancel),
                { view -> ignoreClick(view) },
                activity.getString(org.velreren.android.video.ui.account.R.string.psdk_account_primarydevice_chg_account),
                { view -> onRetryClick(callback, helper, view) },
                ""
            )
            return true
        }
        return false
    }
}
