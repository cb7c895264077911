/*
 * Wraps a single Quill instance for the whole process. Each logging call goes to logcat through L
 * under tag "Q" and is also appended to the Quill file log with a level/tag prefix. pd, pi, pw and
 * pe always write to the file. write and read only touch the file when isPermit() passes. init
 * picks the startup delay and uploadLog forwards to Quill's batch upload. Q is a short alias for
 * this object.
 */
package com.iqiyi.hcim.manager

import android.content.Context
import com.iqiyi.hcim.core.im.HCSDK
import com.iqiyi.hcim.http.EnvironmentHelper
import com.iqiyi.hcim.utils.L

object QuillHelper {

    private const val TAG = "Q"

    private val quill = Quill()

    @JvmStatic
    fun init(context: Context) {
        try {
            // During the 25 s wait, lines pile up in Quill's 300-line channel, and the oldest are
            // dropped beyond that.
            val delay = if (DomainManager.getInstance().isQyLite) 25000L else 0L
            quill.init(context, delay)
        } catch (th: Throwable) {
            L.e(TAG, "init", th)
        }
    }

    /**
     * Any exception counts as not permitted, so gated calls skip the file log.
     */
    private fun isPermit(): Boolean {
        return try {
            DomainManager.getInstance().isHotchat || EnvironmentHelper.isDemo(HCSDK.INSTANCE.getSDKContext())
        } catch (th: Throwable) {
            false
        }
    }

    @JvmStatic
    fun pd(tag: String, msg: String) {
        L.d(TAG, msg)
        // Logcat receives only msg under tag "Q". The caller's tag appears only in the file line.
        quill.write("D/$tag", msg)
    }

    /**
     * @param th 用于特殊情况下有异常的情况下打印日志
     */
    @JvmStatic
    @JvmOverloads
    fun pe(tag: String, msg: String, th: Throwable? = null) {
        L.e(TAG, msg, th)
        if (th != null) {
            // The stack trace is appended to the same entry, so one queued line can span many text
            // lines.
            quill.write("E/$tag", "$msg, ${th.stackTraceToString()}")
        } else {
            quill.write("E/$tag", msg)
        }
    }

    @JvmStatic
    fun pi(tag: String, msg: String) {
        L.i(TAG, msg)
        quill.write("I/$tag", msg)
    }

    /**
     * @param th 用于特殊情况下有异常的情况下打印日志
     */
    @JvmStatic
    @JvmOverloads
    fun pw(tag: String, msg: String, th: Throwable? = null) {
        L.w(TAG, msg, th)
        if (th != null) {
            quill.write("W/$tag", "$msg, ${th.stackTraceToString()}")
        } else {
            quill.write("W/$tag", msg)
        }
    }

    /**
     * 正常情况下使用这个打印, 方便做debug模式切换
     */
    @JvmStatic
    fun write(tag: String, msg: String) {
        L.d(TAG, msg)
        // Only this writer is gated. pd writes the same "D/" line regardless of permission.
        if (isPermit()) {
            quill.write("D/$tag", msg)
        }
    }

    /**
     * @param date 要读取的日志日期
     */
    fun read(date: String): String? {
        // Returns "" when not permitted, but null when Quill has no FileIo.
        return if (isPermit()) {
            quill.read(date)
        } else {
            ""
        }
    }

    fun uploadLog(date: String?) {
        L.d(TAG, "uploadLog")
        // With no SDK context or a blank date, nothing is uploaded and no error is reported.
        val context = HCSDK.INSTANCE.getSDKContext() ?: return

        if (date.isNullOrBlank()) {
            return
        }
        quill.batchUpload(context, date)
    }
}
typealias Q = QuillHelper
