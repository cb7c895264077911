package intimacy

import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import com.google.gson.Gson
import com.velreren.video.child.elrenia.entities.IntimacyFriendListResp
import com.velreren.video.child.elrenia.entities.IntimacyTop3Resp
import com.velreren.video.child.elrenia.entities.IntimacyUpgradeReminderResp
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import lanmetra.RequestParams
import logging.Logger2

/**
 * Club intimacy endpoints: the signed-in user's top 3 friends, the upgrade reminder and the
 * paged friend list. The requestType is the request's tag. Every call ends in exactly one of its
 * two callbacks; the error one also covers empty bodies, a code other than A00000 and parse
 * errors.
 */
object IntimacyRepository {
    private const val TAG = "IntimacyRepository"
    private const val SUCCESS = "A00000"
    private const val INTIMACY_TOP3 = "cartoon_club/intimacy_top3"
    private const val INTIMACY_UPGRADE_REMINDER = "cartoon_club/intimacy_upgrade_reminder"
    private const val INTIMACY_FRIEND_LIST = "cartoon_club/intimacy_friend_list"

    /** Error code given to getFriendList's onError when the reply came but was unusable. */
    const val ERROR_BAD_RESPONSE = -1

    private val gson = Gson()

    fun loadTop3(requestType: Int, onSuccess: (IntimacyTop3Resp) -> Unit, onError: () -> Unit) {
        send(requestType, INTIMACY_TOP3, "", IntimacyTop3Resp::class.java, { it.code }, onSuccess) { onError() }
    }

    fun loadUpgradeReminder(
        requestType: Int,
        onSuccess: (IntimacyUpgradeReminderResp) -> Unit,
        onError: () -> Unit
    ) {
        send(requestType, INTIMACY_UPGRADE_REMINDER, "", IntimacyUpgradeReminderResp::class.java, { it.code }, onSuccess) { onError() }
    }

    /**
     * page starts at 1. onError gets the request's failure code, or ERROR_BAD_RESPONSE when a
     * reply came but could not be used.
     */
    fun getFriendList(
        requestType: Int,
        page: Int,
        onSuccess: (IntimacyFriendListResp) -> Unit,
        onError: (Int) -> Unit
    ) {
        send(requestType, INTIMACY_FRIEND_LIST, "&page=$page", IntimacyFriendListResp::class.java, { it.code }, onSuccess, onError)
    }

    private fun <T> send(
        requestType: Int,
        path: String,
        extraParams: String,
        type: Class<T>,
        codeOf: (T) -> String?,
        onSuccess: (T) -> Unit,
        onError: (Int) -> Unit
    ) {
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl()).append(path)
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&uid=").append(CartoonPassportUtils.getUserId())
        if (CartoonPassportUtils.isLoggedIn()) {
            url.append("&authCookie=").append(CartoonPassportUtils.getAuthCookie())
        }
        url.append(extraParams)
        params.setUrl(url.toString())
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(requestType, params, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, response: String?) {
                if (response.isNullOrEmpty()) {
                    Logger2.warn(TAG, "request $path success but body is empty")
                    onError(ERROR_BAD_RESPONSE)
                    return
                }
                val result = try {
                    gson.fromJson(response, type)
                } catch (e: Exception) {
                    Logger2.warn(TAG, "parse $path failed: $e")
                    null
                }
                // Only the server code A00000 is a success.
                val resultCode = result?.let(codeOf)
                if (result == null || resultCode != SUCCESS) {
                    Logger2.warn(TAG, "request $path failed: code=$resultCode")
                    onError(ERROR_BAD_RESPONSE)
                    return
                }
                onSuccess(result)
            }

            override fun onFail(code: Int, obj: Any?) {
                Logger2.warn(TAG, "request $path failed: code=$code, obj=$obj")
                onError(code)
            }
        })
    }
}
