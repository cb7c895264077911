/*
 * Transfer activity for the Xiaomi push type that takes the message text from a MiPushMessage
 * stored as a serializable intent extra.
 */
package org.velreren.android.commonphonepad.pushmessage.xiaomi

import android.content.Intent
import android.os.Build
import com.iqiyi.kepler.transfer.BaseTransferActivity
import com.iqiyi.pushservice.PushType
import com.xiaomi.mipush.sdk.MiPushMessage
import push.log.PushLogger

class XiaoMiPushTransferActivity : BaseTransferActivity() {
    private val TAG = "XiaomiPushTransferActivity"
    override val pushType: PushType
        get() = PushType.MI_PUSH

    override fun getTag(): String {
        return TAG
    }

    override fun getPushMsg(fromIntent: Intent): String {
        // The extra is read from the activity's own intent under key_message. API 33 and later use
        // the typed lookup; older versions use a safe cast, so a value of another type becomes
        // null.
        val miPushMsg: MiPushMessage? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(
                "key_message",
                MiPushMessage::class.java
            ) else intent.getSerializableExtra("key_message") as? MiPushMessage
        PushLogger.debug(getTag(), "parseIntent miPushMsg: $miPushMsg")
        // A missing message or missing content gives an empty string rather than an exception.
        return miPushMsg?.content.orEmpty()
    }
}
