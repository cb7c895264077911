/*
 * Transfer activity for the VIVO push type. It allows navigation only while
 * BrinoNorHelper.isPushEnabled() is true, and reads the message text straight from the launching
 * intent's data extra.
 */
package org.velreren.android.commonphonepad.pushmessage.vivo

import android.content.Intent
import com.iqiyi.kepler.transfer.BaseTransferActivity
import com.iqiyi.pushservice.PushType
import push.log.PushLogger
import brinonor.BrinoNorHelper

/**
 * 用于VIVO推送的中转页
 */
class BrinoNorTransferActivity : BaseTransferActivity() {
    private val TAG = "BrinoNorTransferActivity"

    override fun canNavigate(): Boolean {
        return BrinoNorHelper.isPushEnabled()
    }

    /**
     * 获取当前PushType
     */
    override val pushType: PushType
        get() = PushType.VIVO_PUSH

    override fun getTag(): String {
        return TAG
    }

    /**
     * @return 当前推送消息的内容
     */
    override fun getPushMsg(fromIntent: Intent): String {
        PushLogger.debug(getTag(), "handleIntent, intent: $fromIntent")
        // A missing data extra throws IllegalStateException rather than returning an empty string.
        // Both the intent and the full content go to the debug log.
        val content = fromIntent.getStringExtra("data")
        if (content == null) {
            throw IllegalStateException("data is null")
        }
        PushLogger.debug(getTag(), "handleIntent, content: $content")
        return content
    }
}
