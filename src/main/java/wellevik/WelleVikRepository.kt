/*
 * Sends credit-check and account-status requests and turns their JSON replies into typed credit
 * models. Each public method picks an API path and a parser. sendRequest builds the URL with
 * default params, the user id and, when logged in, the auth cookie. WelleVikResponseCallback then
 * routes the reply: code A00000 passes through extractData to the parser. An empty body, any other
 * code, an exception or a transport failure calls onFail.
 */
package wellevik

import app.ads.CartoonApi
import app.credit.CreditCheckResult
import app.credit.CreditStatusDetail
import app.credit.CreditStatusSummary
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import logging.Logger2
import org.json.JSONObject

object WelleVikRepository {

    fun checkCommentCredit(requestType: Int, onSuccess: (CreditCheckResult) -> Unit, onFail: () -> Unit) {
        val path = CartoonApi.CLUB_CREDIT_CHECK_COMMENT
        // The message handed to the parser is read from the extracted object, which carries the
        // outer message when data had none of its own.
        sendRequest(requestType, path, { onSuccess(CreditCheckResult.FACTORY.fromJson(it, it.optString("message"))) }, onFail)
    }

    fun checkPublishCredit(requestType: Int, onSuccess: (CreditCheckResult) -> Unit, onFail: () -> Unit) {
        val path = CartoonApi.CLUB_CREDIT_CHECK_PUBLISH
        sendRequest(requestType, path, { onSuccess(CreditCheckResult.FACTORY.fromJson(it, it.optString("message"))) }, onFail)
    }

    fun getAccountDetail(requestType: Int, onSuccess: (CreditStatusDetail) -> Unit, onFail: () -> Unit) {
        val path = CartoonApi.CLUB_CREDIT_ACCOUNT_DETAIL
        sendRequest(requestType, path, { onSuccess(CreditStatusDetail.FACTORY.fromJson(it)) }, onFail)
    }

    fun getAccountStatus(requestType: Int, onSuccess: (CreditStatusSummary) -> Unit, onFail: () -> Unit) {
        val path = CartoonApi.CLUB_CREDIT_ACCOUNT_STATUS
        sendRequest(requestType, path, { onSuccess(CreditStatusSummary.FACTORY.fromJson(it)) }, onFail)
    }

    /**
     * 取出 data 对象，data 中缺少 message 时沿用外层的 message
     */
    private fun extractData(originResult: JSONObject): JSONObject {
        // When there is no data object, the whole response is returned.
        var jsonObject = originResult
        originResult.optJSONObject("data")?.let {
            val topMessage = originResult.optString("message")
            // For example, a top message "ok" with a data object lacking a message gives data a
            // message of "ok", while a non-empty message already in data is kept.
            if (topMessage.isNotEmpty() && it.optString("message").isEmpty()) {
                it.put("message", topMessage)
            }
            jsonObject = it
        }
        return jsonObject
    }

    private fun sendRequest(requestType: Int, path: String, onSuccess: (JSONObject) -> Unit, onFail: () -> Unit) {
        val params = RequestParams<String>()
        val sb = StringBuffer(CartoonApi.baseUrl)
        sb.append(path)
        UrlParamBuilder.appendDefaultParams(sb)
        // The '&' relies on appendDefaultParams having already started the query string; uid is
        // sent whether or not the user is logged in.
        sb.append("&uid=").append(CartoonPassportUtils.getUserId())
        if (CartoonPassportUtils.isLoggedIn()) {
            sb.append("&authCookie=").append(CartoonPassportUtils.getAuthCookie())
        }
        params.setUrl(sb.toString())
        params.disableAutoAddParams()

        CartoonRequestManager.getInstance().send(
            requestType, params, WelleVikResponseCallback(path, onFail, onSuccess)
        )
    }

    private class WelleVikResponseCallback(
        private val path: String,
        private val failCallback: () -> Unit,
        private val successCallback: (JSONObject) -> Unit
    ) : ResponseCallback<String> {

        override fun onSuccess(code: Int, response: String?) {
            if (response.isNullOrEmpty()) {
                Logger2.log("WelleVikRepository", "request $path success but body empty")
                failCallback()
                return
            }
            try {
                val json = JSONObject(response)
                // Success is judged by the code field in the body, not by the code passed to
                // onSuccess.
                if (json.optString("code") == "A00000") {
                    successCallback(extractData(json))
                } else {
                    Logger2.log("WelleVikRepository", "request $path failed: ${json.optString("code")}")
                    failCallback()
                }
            } catch (e: Exception) {
                // Exceptions thrown by the parsers inside successCallback are also caught here and
                // turned into failCallback.
                Logger2.logException("WelleVikRepository", e)
                failCallback()
            }
        }

        override fun onFail(code: Int, obj: Any?) {
            // Transport failures call failCallback after the code and error object are logged.
            Logger2.log("WelleVikRepository", "request $path fail: code=$code, obj=$obj")
            failCallback()
        }
    }
}
