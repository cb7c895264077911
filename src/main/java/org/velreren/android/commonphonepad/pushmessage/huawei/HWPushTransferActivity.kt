/*
 * Supplies the Huawei push type and log tag to BaseTransferActivity, and extracts the message text
 * from the raw push payload.
 */
package org.velreren.android.commonphonepad.pushmessage.huawei

import com.iqiyi.kepler.transfer.BaseTransferActivity
import com.iqiyi.pushservice.PushType
import org.json.JSONArray
import org.json.JSONException

/**
 * 用于华为推送的中转页
 */
class HWPushTransferActivity : BaseTransferActivity() {
    private val TAG = "HWPushTransferActivity1"

    /**
     * 获取当前PushType
     */
    override val pushType: PushType
        get() = PushType.HW_PUSH

    override fun getTag(): String {
        return TAG
    }

    @Throws(JSONException::class)
    override fun transformPushMsg(pushMsg: String): String {
        // The payload must be a JSON array whose first element is an object with a content key,
        // e.g. [{"content":"hi"}] gives hi. Anything else throws JSONException.
        val message = JSONArray(pushMsg).getJSONObject(0)
        return message.getString("content")
    }
}
