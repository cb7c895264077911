/*
 * Base for history-service calls: it builds the history URL from DomainManager's history host and
 * the lower-cased business name, adds the client version to each request and sends it through
 * ImHttpIpv6Utils. The two-argument helpers fix singleIp to true and forward to the open
 * three-argument ones, so a subclass that overrides those sees every request.
 */
package com.iqiyi.hcim.http

import android.os.Bundle

import com.iqiyi.hcim.connector.Connector
import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.hcim.entity.HttpResult
import com.iqiyi.hcim.manager.DomainManager
import com.iqiyi.hcim.utils.HCTools
import com.iqiyi.hcim.utils.http.ImHttpIpv6Utils

import java.util.Locale

import okhttp3.FormBody

import org.json.JSONObject

abstract class HistoryServiceImplNew : HistoryServiceApi {

    private val historyUrl: String get() {
        val httpHost = DomainManager.getInstance().history()
        val business = HCSDK.getInstance().config?.business?.lowercase(Locale.getDefault())
        // Plain http is used when the host is a raw IP address
        val protocol = if (HCTools.isIpAddress(httpHost)) "http" else "https"
        return "${protocol}://${httpHost}/apis/${business}/"
    }

    private val versionKey = "version"

    protected fun performGetRequest(path: String, params: Bundle): JSONObject {
        return performGetRequest(path, params, true)
    }

    protected fun performPostRequest(path: String, params: FormBody.Builder): JSONObject{
        return performPostRequest(path, params, true)
    }

    /**
     * Adds "version" to the caller's own Bundle, so a reused Bundle keeps it.
     */
    protected open fun performGetRequest(path: String, params: Bundle, singleIp: Boolean): JSONObject{
        params.putString(versionKey, HCSDK.getInstance().config.clientVersion)
        val url = "${this.historyUrl}$path"
        return ImHttpIpv6Utils.performGetRequest(url, params, singleIp)
    }

    protected open fun performPostRequest(path: String, params: FormBody.Builder, singleIp: Boolean): JSONObject {
        params.add(versionKey, HCSDK.getInstance().config.clientVersion)
        val url = "${this.historyUrl}$path"
        return ImHttpIpv6Utils.performPostRequest(url, params.build(), singleIp)
    }

    /**
     * Picks the form key for the auth token from config.authType: authcookie for DEMO and
     * PASSPORT, token for OPEN_APP, and atoken for anything else.
     */
    protected fun getAuthTypeName(): String {
        return when(HCSDK.getInstance().config.authType) {
            Connector.SaslType.DEMO,
            Connector.SaslType.PASSPORT -> "authcookie"

            Connector.SaslType.OPEN_APP -> "token"

            else -> "atoken"
        }
    }

    override fun clearPrivateMessage(
        authToken: String?,
        domain: String?,
        userId: Long
    ): HttpResult<Unit> {
        // Invalid input returns early, with no request, as an HttpResult that holds only a
        // message; a userId of 0 or below is rejected.
        if (authToken.isNullOrBlank()) return HttpResult<Unit>().setMsg("authToken 为空！")
        if (userId < 1) return HttpResult<Unit>().setMsg("无效的用户 ID：$userId")
        val query = FormBody.Builder().apply {
            this.add(this@HistoryServiceImplNew.getAuthTypeName(), authToken)
            this.add("userId", userId.toString())
        }
        val result = this.performPostRequest("clearPrivateMessage", query)
        // The empty lambda means no data is parsed from the reply.
        return HttpResult.fill(result) {}
    }
}
