/*
 * Receives the result of a chat audio upload and only logs success or failure; the response data
 * and error are not read.
 */
package app.belroria

import logging.Logger2
import com.velreren.video.child.httpmanager.ResponseCallback

class ChatAudioUploadCallback : ResponseCallback<String> {

    override fun onSuccess(code: Int, data: String?) {
        Logger2.f("ChatAudioUploadUtils", "upload chat audio success")

    }

    override fun onFail(code: Int, error: Any?) {
        Logger2.f("ChatAudioUploadUtils", "upload chat audio fail")
    }
}
