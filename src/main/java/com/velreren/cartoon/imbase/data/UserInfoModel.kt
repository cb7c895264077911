/*
 * Fetches one user's profile over HTTP and hands it to a caller-supplied callback. fetchUserInfo
 * builds the URL and sends it through HttpManager, and an anonymous HttpCallback parses the JSON
 * reply into a UserInfoModel with Gson. The friend and group-chat flags are then overwritten from
 * top-level reply fields before onSuccess runs. Failures and error codes only show a toast and
 * never reach onSuccess.
 */
package com.velreren.cartoon.imbase.data

import com.google.gson.Gson
import app.ads.CartoonApi
import com.velreren.video.child.httpmanager.HttpCallback
import com.velreren.video.child.httpmanager.HttpManager
import com.velreren.video.child.httpmanager.request.HttpRequest
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.utils.StringUtils
import app.util6.ToastUtils
import app.util6.CommonTools
import org.json.JSONObject
import org.velreren.child.tools.CartoonUrlParamTools

/**
 * Gson fills these fields by matching JSON keys to the property names exactly, so renaming a
 * property such as user_id or is_vip stops it from being read.
 */
data class UserInfoModel(val user_id: Long,
                         val name: String,
                         val icon: String,
                         val age: String,
                         val gender: String,
                         val is_vip: Int,
                         var isFiend: Int, // 是否是朋友
                         var im_group_chat_friend: Boolean,
                         var vipBox: String = "") {

    companion object {
        /**
         * get a user's info; when the uid is not the current user's, the request carries target_id
         *@param userId uid of the user to fetch
         *@param onSuccess receives the parsed user info
         */
        fun fetchUserInfo(userId: String, onSuccess: (UserInfoModel) -> Unit) {
            val request = HttpRequest<String>()
            val buffer = StringBuffer(CartoonApi.baseUrl()).apply {
                append("cartoon_sns/sns/friends/getUserInfoByUid")
                CartoonUrlParamTools.appendCommonParams(this)
                // For another user the id is sent twice: raw as target_id, and passed through
                // CommonTools.encodeText as target_id_qd_sf. For the logged-in user neither
                // parameter is added.
                if (!StringUtils.equals(userId, CartoonPassportUtils.getUserId())) {
                    append("&")
                    append("target_id")
                    append("=")
                    append(userId)
                    append("&")
                    append("target_id_qd_sf")
                    append("=")
                    append(CommonTools.encodeText(userId))
                }
            }

            request.setUrl(buffer.toString())
            HttpManager.getInstance().sendRequest(hashCode(), request, object : HttpCallback<Any?> {
                override fun onSuccess(requestId: Int, response: Any?) {
                    handleResponse(requestId, response as String?)
                }

                override fun onFail(requestId: Int, response: Any?) {
                    ToastUtils.show("请求失败，稍后重试")
                }

                fun handleResponse(requestId: Int, response: String?) {
                    // A null body is handled like a network failure: onFail shows the retry toast
                    // and onSuccess is not called.
                    if (response == null) {
                        onFail(-1, null)
                        return
                    }

                    val json = JSONObject(response)
                    val code = json.optString("resultCode")
                    val message = json.optString("message")
                    // Only A00000 reaches onSuccess. E00000 and E00002 show the server's own
                    // message, and any other code falls back to the generic failure toast.
                    when (code) {
                        "A00000" -> {
                            val info = json.getJSONObject("friendModel")
                            val mUserInfo = Gson().fromJson(info.toString(), UserInfoModel::class.java)
                            // isFiend becomes 1 or 0 from isFriends when viewing someone else, and
                            // -1 when the uid is the logged-in user, so fetching your own profile
                            // always yields -1 whatever the reply says.
                            if (!StringUtils.equals(userId, CartoonPassportUtils.getUserId())) {
                                mUserInfo?.isFiend = if (json.optBoolean("isFriends")) 1 else 0
                            } else {
                                mUserInfo?.isFiend = -1
                            }
                            // This is read from the top-level reply, not from friendModel, so it
                            // overrides whatever Gson parsed; a missing key gives false.
                            mUserInfo?.im_group_chat_friend = json.optBoolean("im_group_chat_friend")
                            onSuccess.invoke(mUserInfo)
                        }
                        "E00000" -> {
                            ToastUtils.show(message)
                        }
                        "E00002" -> {
                            ToastUtils.show(message)
                        }
                        else -> onFail(-1, null)
                    }
                }
            })
        }
    }

}
