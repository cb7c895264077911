package sdk.useragent

import android.os.Build
import logupload.CryptoUtil
import logupload.StringUtil
import callback4.UploadTask

class AliyunUserAgent : UploadTask() {

    private var timestamp: Long = 0

    init {
        // The task id is the shared user agent string, so every instance carries the same id.
        taskId = USER_AGENT
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    companion object {
        /**
         * Slash-joined user agent string; model and build id are passed through CryptoUtil.urlEncode
         * and joined by ";" inside the parenthesis opened after the os.name part.
         */
        private val USER_AGENT: String = StringUtil.joinVarargs(
            "/", "aliyun-sdk-android",
            "2.9.2(" + (System.getProperty("os.name") ?: ""),
            "Android " + Build.VERSION.RELEASE,
            CryptoUtil.urlEncode(Build.MODEL)
                    + ";"
                    + CryptoUtil.urlEncode(Build.ID)
                    + ")"
        )
    }
}
