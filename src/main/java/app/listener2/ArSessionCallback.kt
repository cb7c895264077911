/*
 * Forwards the AR session's frame and stats callbacks to an optional Callback2; with no callback,
 * OnGotFrame returns true.
 */
package app.listener2

import com.iqiyi.videoar.video_ar_sdk.ARSession

class ArSessionCallback(private val callback: Callback2?) : ARSession.IARCallback {

    override fun OnGotFrame(bytes: ByteArray?, json: String?): Boolean {
        return callback?.handleAudio(bytes, json) ?: true
    }

    override fun OnStats(info: String?) {
        callback?.onResult(info)
    }
}
