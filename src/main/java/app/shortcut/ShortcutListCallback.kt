/*
 * Handles the server reply for the shortcut list. The reply is processed in a JobScheduler2 job. A
 * valid non-empty componentList is passed to ShortcutConfigRegistry.applyConfigs. Every failure
 * only goes to onFail, which logs it and leaves the current configs in place.
 */
package app.shortcut

import com.velreren.video.child.httpmanager.ResponseCallback
import org.json.JSONArray
import org.json.JSONObject
import org.velreren.basecore.jobquequ.JobScheduler2
import logging.Logger2

class ShortcutListCallback : ResponseCallback<String?> {
    override fun onSuccess(requestId: Int, result: String?) {
        JobScheduler2.execute(
                {
                    // A null body is logged as a network error.
                    if (null != result) {
                        try {
                            val json = JSONObject(result)
                            val resultCode = json.optString("resultCode")
                            // Any other resultCode is logged together with that code, and nothing
                            // is applied.
                            if ("A00000" != resultCode) {
                                onFail(RESULT_JSON_RESULTCODE_ERROR, resultCode)
                                return@execute
                            }

                            val array: JSONArray? = json.optJSONArray("componentList")
                            if (null == array || array.length() <= 0) {
                                onFail(RESULT_JSON_EMPTY, null)
                                return@execute
                            }
                            ShortcutConfigRegistry.applyConfigs(array)
                        } catch (e: Exception) {
                            onFail(RESULT_JSON_ERROR, null)
                            e.printStackTrace()
                        }
                    } else {
                        onFail(RESULT_NETWORK_ERROR, null)

                    }
                } ,
                TAG
        )
    }

    override fun onFail(errorType: Int, content: Any?) {
        Logger2.error(TAG, "error type:$errorType content=$content")
    }

    companion object {
        private const val RESULT_JSON_RESULTCODE_ERROR = -10002
        private const val RESULT_JSON_EMPTY = -10003
        private const val RESULT_JSON_ERROR = -10001
        private const val RESULT_NETWORK_ERROR = -10000
        private const val TAG = "ShortCutRequestManager"
    }
}
