/*
 * Sends device kick-off, online-device-list and message-revoke requests as form POSTs to a URL
 * built from DomainManager's api host, and turns each JSON reply into an HttpResult. Every call
 * builds the URL fresh through getApiUrl, so a changed host is used on the next request. One
 * instance is shared through getInstance.
 */
package com.iqiyi.hcim.http

import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.hcim.entity.HttpResult
import com.iqiyi.hcim.entity.OnlineDevice
import com.iqiyi.hcim.manager.DomainManager
import com.iqiyi.hcim.utils.HCTools
import com.iqiyi.hcim.utils.http.ImHttpIpv6Utils

import java.util.Locale

import okhttp3.FormBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class CommandServiceImple : CommandServiceApi {

    /**
     * The holder object is initialised on first access, so the first getInstance call creates the
     * instance.
     */
    private object SingletonHolder {
        val instance: CommandServiceApi = CommandServiceImple()
    }

    companion object {
        @JvmStatic
        fun getInstance(): CommandServiceApi {
            return SingletonHolder.instance
        }
    }

    private fun getApiUrl(): String {
        val httpHost = DomainManager.getInstance().api()
        val business = HCSDK.getInstance().config.business.lowercase(Locale.getDefault())
        // Plain http is used when the host is a raw IP address
        val protocol = if (HCTools.isIpAddress(httpHost)) "http" else "https"
        val relativePath = "@path(protocol)://@path(host)/apis/msg/".replace("@path(protocol)", protocol)
        return relativePath.replace("@path(business)",  business).replace("@path(host)", httpHost)
    }

    /**
     * The path is appended directly after the base URL, which already ends in a slash. singleIp is
     * passed as false here.
     */
    private fun performPostRequest(path: String, params: RequestBody): JSONObject {
        val url = "${this.getApiUrl()}$path"
        return ImHttpIpv6Utils.performPostRequest(url, params, false)
    }

    override fun kickOff(
        atoken: String?,
        uid: String?,
        atype: Int,
        ver: String?,
        domain: String?,
        didt: String?,
        kickoffDidt: String?
    ): HttpResult<*> {
        // Null arguments are left out of the form rather than sent empty; atype is always sent as
        // its decimal string.
        val requestBody = FormBody.Builder().apply {
            uid?.let { add("uid", it) }
            atoken?.let { add("atoken", it) }
            add("atype", atype.toString())
            ver?.let { add("ver", it) }
            domain?.let { add("domain", it) }
            didt?.let { add("didt", it) }
            kickoffDidt?.let { add("kickoffDidt", it) }
        }.build()
        val response = this.performPostRequest("device/kickoff", requestBody)
        return HttpResult.fill(response)
    }

    override fun onlineList(
        atoken: String?,
        uid: String?,
        atype: Int,
        ver: String?,
        domain: String?
    ): HttpResult<List<OnlineDevice?>> {
        val requestBody = FormBody.Builder().apply {
            uid?.let { add("uid", it) }
            atoken?.let { add("atoken", it) }
            add("atype", atype.toString())
            ver?.let { add("ver", it) }
            domain?.let { add("domain", it) }
        }.build()
        val response = this.performPostRequest("device/onlinelist", requestBody)
        // The lambda parses its argument as a JSON array of devices; malformed JSON yields null
        // data instead of an exception.
        return HttpResult.fill(response) {
            try {
                OnlineDevice.fillList(JSONArray(it))
            } catch (exp: JSONException) {
                exp.printStackTrace()
                null
            }
        }
    }

    override fun revokeMessage(
        from: String?,
        to: String?,
        chatType: String?,
        msgId: String?,
        storeId: Long?,
        content: String?,
        atoken: String?,
        atype: String?,
        ver: String?,
        privacy: String?,
        domain: String?
    ): HttpResult<Long> {
        // Some form keys differ from the parameter names: chatType is sent as chattype and msgId
        // as msgid. storeId is sent in decimal.
        val requestBody = FormBody.Builder().apply {
            from?.let { add("from", it) }
            to?.let { add("to", it) }
            chatType?.let { add("chattype", it) }
            msgId?.let { add("msgid", it) }
            storeId?.let { add("storeId", it.toString()) }
            content?.let { add("content", it) }
            atoken?.let { add("atoken", it) }
            atype?.let { add("atype", it) }
            ver?.let { add("ver", it) }
            domain?.let { add("domain", it) }
            privacy?.let { add("privacy", it) }
        }.build()
        val response = this.performPostRequest("revoke.action", requestBody)
        // The result's value is the storeId from the reply, or -1 when that field is missing or
        // the reply is not valid JSON. Only this method sets "0" as the result's success code.
        return HttpResult.fill(response) {
            try {
                JSONObject(it).optLong("storeId", -1L)
            } catch (exp: JSONException) {
                exp.printStackTrace()
                -1L
            }
        }.setSuccessCode("0")
    }
}
