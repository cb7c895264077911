/*
 * Runs the mobile-carrier one-key login steps through AuthnHelper. Phone prefetch and login
 * authorization each read the cached credential pair, call the SDK, and log the listener's JSON
 * before forwarding it to the caller's callback. The pair is loaded lazily and reloaded whenever
 * the cache is missing or has an empty part. Missing credentials skip the SDK, and the listener is
 * completed directly with a null result.
 */
package app.mobile.auth

import android.content.Context
import android.util.Pair
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.auth.TokenListener
import org.json.JSONObject
import org.velreren.video.module.icommunication.Callback
import passport.util.PBUtils
import passport.util.PassportLog
import passport2.VipStatusUtil

/**
 * 中国移动一键登录辅助类
 */
object CmccAuthHelper {
    /**
     * The pair supplies the first two SDK arguments. It stays null until the first prefetch or
     * login call.
     */
    private var mCacheCredentials: Pair<String, String>? = null

    /**
     * 预取手机号
     */
    @JvmStatic
    fun startPrefetchMobile(context: Context?, callback: Callback<JSONObject>?) {
        val tokenListener = TokenListener {
            onPrefetchResult(callback, it)
        }
        val credentials = getCredentials()
        if (!PBUtils.isNullOrEmpty(credentials?.first)
            && !PBUtils.isNullOrEmpty(credentials?.second)) {
            AuthnHelper.getInstance(context)
                .getPhoneInfo(credentials?.first, credentials?.second, tokenListener)
        } else {
            PassportLog.log("CmccHelper---> ",
                "final cmcc appId or appKey is empty ,so return failed")
            // Calling the listener directly keeps a single result path, so the callback receives
            // onSuccess(null) rather than a failure call.
            tokenListener.onGetTokenComplete(null)
        }
    }

    private fun onPrefetchResult(callback: Callback<JSONObject>?, jsonObject: JSONObject?) {
        PassportLog.logInfo("CmccHelper---> ", "prefetchMobile result: $jsonObject")
        deliverResult(callback, jsonObject)
    }

    private fun deliverResult(callback: Callback<JSONObject>?, jsonObject: JSONObject?) {
        callback?.onSuccess(jsonObject)

    }

    /**
     * 读取移动 appId/appKey，缓存为空或不完整时重新获取
     */
    private fun getCredentials(): Pair<String, String>? {
        // A pair with an empty part is treated like no pair, so a source that keeps returning
        // empty values is queried again on every call.
        if (mCacheCredentials == null
            || PBUtils.isNullOrEmpty(mCacheCredentials?.first)
            || PBUtils.isNullOrEmpty(mCacheCredentials?.second)) {
            mCacheCredentials = VipStatusUtil.getCmccAppCredentials()
        }
        return mCacheCredentials
    }

    /**
     * Same credential check as prefetch, but without a log line when credentials are missing.
     */
    @JvmStatic
    fun startLoginAuth(context: Context?, callback: Callback<JSONObject>?) {
        val tokenListener: TokenListener = TokenListener {
            onLoginResult(callback, it)
        }
        val credentials = getCredentials()
        if (!PBUtils.isNullOrEmpty(credentials?.first)
            && !PBUtils.isNullOrEmpty(credentials?.second)) {
            AuthnHelper.getInstance(context)
                .loginAuth(credentials?.first, credentials?.second, tokenListener)
        } else {
            tokenListener.onGetTokenComplete(null)
        }
    }

    private fun onLoginResult(callback: Callback<JSONObject>?, jsonObject: JSONObject?) {
        PassportLog.logInfo("CmccHelper---> ", "mobileAuthority result: $jsonObject")
        deliverResult(callback, jsonObject)
    }
}
