/*
 * Drives the second carrier's one-key login through SecPure: prefetching a phone number and
 * fetching a login token. Each path first grants the SDK privacy policy once, then runs on the
 * main thread. Each SDK call gets a callback object that carries the caller's callback plus trace
 * context, turns the SDK result into a JSON object, and delivers it. Null results, null exceptions
 * and synchronous throws go to onFail with null. Carrier errors arrive through onSuccess, with the
 * error code in resultCode. When tracing is on, each attempt reports a start event and one outcome
 * event with the elapsed milliseconds.
 */
package app.mobile.auth

import android.os.Looper
import app.pingback6.LoginPingback
import com.iqiyi.passportsdk.utils.JsonUtils
import com.mob.secverify.SecPure
import com.mob.secverify.common.callback.OperationCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.pure.entity.PreVerifyResult
import com.mob.secverify.pure.entity.VerifyResult
import org.json.JSONObject
import org.velreren.video.module.icommunication.Callback
import passport.util.PBUtils
import passport.util.PassportLog
import passport.util.PassportPrefs

/**
 * 联通一键登录辅助类
 */
object CuccAuthHelper {
    /**
     * Set after the first attempt even if the grant call threw, so the grant is never retried
     * while this object lives.
     */
    private var sdkInitialized = false

    /**
     * 联通一键登录入口，在主线程获取登录 token
     */
    @JvmStatic
    fun getLoginToken(
        callback: Callback<JSONObject>,
        source: String,
        simState: String,
        openLoginTrace: Boolean,
    ) {
        initSdkOnce()

        // Calls from a worker thread are posted to the main looper, so the SDK call and its start
        // trace run later and this method returns before any result.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PBUtils.postToMain {
                getLoginTokenInner(callback, source, simState, openLoginTrace)
            }
        } else {
            getLoginTokenInner(callback, source, simState, openLoginTrace)
        }
    }

    private fun getLoginTokenInner(
        callback: Callback<JSONObject>,
        enterSource: String,
        simState: String,
        openLoginTrace: Boolean,
    ) {
        // Elapsed time in every trace is measured from here. For example, a callback arriving 850
        // ms later reports "850".
        val startTime = System.currentTimeMillis()
        try {
            // Code 20 marks the start of an attempt. It is sent before verify, so a synchronous
            // throw produces both this event and a code 1 event.
            reportLoginTrace(20, "", enterSource, simState, startTime, openLoginTrace)
            SecPure.verify(
                LoginTokenCallback(callback,
                    enterSource,
                    simState,
                    startTime,
                    openLoginTrace))
        } catch (e: Exception) {
            // Only throws from starting verify are caught here; results that arrive later go
            // through LoginTokenCallback.
            PassportLog.logFormat("SecCuccHelper3.3.9", "getLoginTokenInner:%s", e.message)
            deliverFailure(callback, null)
            reportLoginTrace(1, "exception", enterSource, simState, startTime, openLoginTrace)
        }
    }

    private fun initSdkOnce() {
        if (!sdkInitialized) {
            try {
                // Passing true reports the policy as granted before any verify or preVerify call.
                SecPure.submitPolicyGrantResult(true)
            } catch (e: Exception) {
                PassportLog.logFormat("SecCuccHelper3.3.9", "initDelay:%s", e.message)
            }
            sdkInitialized = true
        }
    }

    /**
     * 联通预取手机号；预取关闭时直接获取登录 token
     */
    @JvmStatic
    fun prefetchPhone(
        callback: Callback<JSONObject>,
        source: String,
        simState: String,
        openLoginTrace: Boolean,
    ) {
        // With pre-verification switched off in prefs, prefetch falls back to the full login token
        // flow. The callback then receives a result with token fields instead of a prefetch-only
        // result.
        if (PassportPrefs.isSecCuccPreVerifyClosed()) {
            getLoginToken(callback, source, simState, openLoginTrace)
            return
        }
        initSdkOnce()
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PBUtils.postToMain {
                prefetchPhoneInner(callback, source, simState, openLoginTrace)
            }
        } else {
            prefetchPhoneInner(callback, source, simState, openLoginTrace)
        }
    }

    private fun prefetchPhoneInner(
        callback: Callback<JSONObject>,
        enterSource: String,
        simState: String,
        openLoginTrace: Boolean,
    ) {
        val startTime = System.currentTimeMillis()
        try {
            // Prefetch events go to the prefetch pingback rather than the login one, using the
            // same 20, 0 and 1 codes.
            reportPrefetchTrace(20, "", enterSource, simState, startTime, openLoginTrace)
            SecPure.preVerify(
                PrefetchPhoneCallback(callback,
                    enterSource,
                    simState,
                    startTime,
                    openLoginTrace))
        } catch (e: Exception) {
            PassportLog.logFormat("SecCuccHelper3.3.9", "prefetchPhoneInner:%s", e.message)
            deliverFailure(callback, null)
            reportPrefetchTrace(1, "exception", enterSource, simState, startTime, openLoginTrace)
        }
    }

    /**
     * 预取手机号回调
     */
    class PrefetchPhoneCallback(
        private val callback: Callback<JSONObject>,
        private val enterSource: String,
        private val simState: String,
        private val startTime: Long,
        private val openLoginTrace: Boolean,
    ) : OperationCallback<PreVerifyResult>() {

        /**
         * Builds the caller's success object: resultCode "0", resultMsg "success", provider 1, and
         * a resultData object holding the phone, privacy URL, operator and expires. No token is
         * included at this stage.
         */
        override fun onComplete(preVerifyResult: PreVerifyResult?) {
            // A null result counts as a failure: onFail(null) plus a code 1 trace with message
            // completeempty.
            if (preVerifyResult == null) {
                PassportLog.logInfo("SecCuccHelper3.3.9", "preVerifyResult is empty")
                deliverFailure(callback, null)
                reportPrefetchTrace(1,
                    "completeempty",
                    enterSource,
                    simState,
                    startTime,
                    openLoginTrace)
                return
            }
            PassportLog.logInfo("SecCuccHelper3.3.9", preVerifyResult.toJson())
            val jsonObject1 = JSONObject()
            JsonUtils.putValue(jsonObject1, "resultCode", "0")
            JsonUtils.putValue(jsonObject1, "resultMsg", "success")
            JsonUtils.putValue(jsonObject1, "provider", 1)
            val jsonObject2 = JSONObject()
            JsonUtils.putValue(jsonObject2, "mobile", preVerifyResult.securityPhone)
            JsonUtils.putValue(jsonObject2, "privacyUrl", preVerifyResult.uiElement.privacyUrl)
            JsonUtils.putValue(jsonObject2, "Operator", preVerifyResult.operator)
            // expires is a constant string, not read from the SDK result.
            JsonUtils.putValue(jsonObject2, "expires", "3600")
            JsonUtils.putValue(jsonObject1, "resultData", jsonObject2)
            deliverSuccess(callback, jsonObject1)
            PassportLog.logInfo("SecCuccHelper3.3.9", jsonObject1.toString())
            reportPrefetchTrace(0, "0", enterSource, simState, startTime, openLoginTrace)
        }

        /**
         * A carrier error is still delivered through onSuccess, carrying the exception code as
         * resultCode and its message. Callers must check resultCode rather than rely on which
         * callback method fired.
         */
        override fun onFailure(e: VerifyException?) {
            // Only a null exception goes to onFail, traced as failempty.
            if (e == null) {
                PassportLog.logInfo("SecCuccHelper3.3.9", "prefetchPhoneInner Exception is empty")
                deliverFailure(callback, null)
                reportPrefetchTrace(1,
                    "failempty",
                    enterSource,
                    simState,
                    startTime,
                    openLoginTrace)
                return
            }
            val jsonObject1 = JSONObject()
            JsonUtils.putValue(jsonObject1, "resultCode", e.code)
            JsonUtils.putValue(jsonObject1, "resultMsg", e.message)
            JsonUtils.putValue(jsonObject1, "provider", 1)
            deliverSuccess(callback, jsonObject1)
            PassportLog.logInfo("SecCuccHelper3.3.9", e.toString())
            // The trace message is the error code as text; for example, code 1000 gives "1000".
            reportPrefetchTrace(1, e.code.toString(), enterSource, simState, startTime, openLoginTrace)
        }
    }

    /**
     * 获取登录 token 回调
     */
    class LoginTokenCallback(
        private val callback: Callback<JSONObject>,
        private val enterSource: String,
        private val simState: String,
        private val startTime: Long,
        private val openLoginTrace: Boolean,
    ) : OperationCallback<VerifyResult?>() {

        /**
         * On success the result adds two login fields to what prefetch returns: accessCode from
         * opToken and pToken from token.
         */
        override fun onComplete(verifyResult: VerifyResult?) {
            if (verifyResult == null) {
                PassportLog.logFormat("SecCuccHelper3.3.9",
                    "getLoginToken",
                    "verifyResult is empty")
                deliverFailure(callback, null)
                reportLoginTrace(1,
                    "completeempty",
                    enterSource,
                    simState,
                    startTime,
                    openLoginTrace)
                return
            }

            val jsonObject1 = JSONObject()
            JsonUtils.putValue(jsonObject1, "resultCode", "0")
            JsonUtils.putValue(jsonObject1, "resultMsg", "success")
            JsonUtils.putValue(jsonObject1, "provider", 1)
            val jsonObject2 = JSONObject()
            JsonUtils.putValue(jsonObject2, "mobile", verifyResult.securityPhone)
            JsonUtils.putValue(jsonObject2, "privacyUrl", verifyResult.uiElement.privacyUrl)
            JsonUtils.putValue(jsonObject2, "accessCode", verifyResult.opToken)
            JsonUtils.putValue(jsonObject2, "pToken", verifyResult.token)
            JsonUtils.putValue(jsonObject2, "Operator", verifyResult.operator)
            JsonUtils.putValue(jsonObject2, "expires", "3600")
            JsonUtils.putValue(jsonObject1, "resultData", jsonObject2)
            deliverSuccess(callback, jsonObject1)
            PassportLog.logInfo("SecCuccHelper3.3.9", jsonObject1.toString())
            reportLoginTrace(0, "0", enterSource, simState, startTime, openLoginTrace)
        }

        /**
         * Mirrors the prefetch failure path, but traces through the login pingback.
         */
        override fun onFailure(e: VerifyException?) {
            if (e == null) {
                PassportLog.logInfo("SecCuccHelper3.3.9", "VerifyException is empty")
                deliverFailure(callback, null)
                reportLoginTrace(1,
                    "failempty",
                    enterSource,
                    simState,
                    startTime,
                    openLoginTrace)
                return
            }
            val jsonObject1 = JSONObject()
            JsonUtils.putValue(jsonObject1, "resultCode", e.code)
            JsonUtils.putValue(jsonObject1, "resultMsg", e.message)
            JsonUtils.putValue(jsonObject1, "provider", 1)
            deliverSuccess(callback, jsonObject1)
            PassportLog.logInfo("SecCuccHelper3.3.9", e.toString())
            reportLoginTrace(1, e.code.toString(), enterSource, simState, startTime, openLoginTrace)
        }
    }

    /**
     * Both deliver helpers ignore a null callback. Every caller here passes a non-null one.
     */
    private fun deliverSuccess(callback: Callback<JSONObject>?, jsonObject: JSONObject?) {
        callback?.onSuccess(jsonObject)
    }

    /**
     * Every failure path here passes null as msg, so the fail callback never carries a reason.
     */
    private fun deliverFailure(callback: Callback<JSONObject>?, msg: Any?) {
        callback?.onFail(msg)
    }

    private fun reportLoginTrace(
        resultCode: Int,
        resultMsg: String,
        enterSource: String,
        simState: String,
        startTime: Long,
        openLoginTrace: Boolean,
    ) {
        // With tracing off, no pingback is sent at all, including the start event.
        if (!openLoginTrace) return
        // Duration is computed at report time. The start event reports a value near zero, and
        // outcome events report the full round trip, as milliseconds in text.
        LoginPingback.sendMobileTokenPingback(2,
            resultCode,
            resultMsg,
            (System.currentTimeMillis() - startTime).toString(),
            enterSource,
            simState,
            "1")
    }

    private fun reportPrefetchTrace(
        resultCode: Int,
        resultMsg: String,
        enterSource: String,
        simState: String,
        startTime: Long,
        openLoginTrace: Boolean,
    ) {
        // Same gating and duration rule as reportLoginTrace, sent as a prefetch event.
        if (!openLoginTrace) return
        LoginPingback.sendPrefetchPingbackWithCode(2,
            resultCode,
            resultMsg,
            (System.currentTimeMillis() - startTime).toString(),
            enterSource,
            simState,
            "1")
    }
}
