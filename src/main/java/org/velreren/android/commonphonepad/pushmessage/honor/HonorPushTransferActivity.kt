/*
 * Supplies the Honor push type and log tag to BaseTransferActivity, and turns the raw push payload
 * into its message text.
 */
package org.velreren.android.commonphonepad.pushmessage.honor

import com.iqiyi.kepler.transfer.BaseTransferActivity
import com.iqiyi.pushservice.PushType
import org.json.JSONArray
import org.json.JSONException

class HonorPushTransferActivity : BaseTransferActivity() {
    private val TAG = "HonorPushTransferActivity"

    override val pushType: PushType
        get() = PushType.HONOR_PUSH

    override fun getTag(): String {
        return TAG
    }

    @Throws(JSONException::class)
    override fun transformPushMsg(pushMsg: String): String {
        // Only the first array element is read, e.g. [{"content":"hi"}] gives hi. A payload that
        // is not an array, is empty, or lacks a content key throws JSONException.
        val message = JSONArray(pushMsg).getJSONObject(0)
        return message.getString("content")
    }
}
