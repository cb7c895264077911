/*
 * Queues recorded chat audio files and uploads them once a chat session id is known. enqueueAudio
 * always queues the file and, when given a non-empty session id, stores it and drains the queue.
 * resumeWithSession drains pending files only when no session id is stored yet, and clearSession
 * forgets the stored id. The public entry points and flushPending are synchronized on the object,
 * so the queue and session id are shared state guarded by one lock.
 */
package app.belroria

import android.text.TextUtils
import app.ads.CartoonApi
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import app.url2.UrlParamBuilder
import java.io.File
import java.util.ArrayDeque
import java.util.HashMap

object ChatAudioUploader {

    private var sessionId: String? = null
    private val pendingQueue = ArrayDeque<ChatAudioFile>()


    private fun uploadAudio(pendingChatAudio : ChatAudioFile) {
        val params = RequestParams<String>()
        val buffer = StringBuffer(CartoonApi.chatUrl()+"cartoon_chat/ai_agent/voice_upload")
        UrlParamBuilder.appendDefaultParams(buffer)
        // The stored session id and the message id of this file are sent as query parameters after
        // the default parameters.
        buffer.append("&session_id=" + sessionId)
            .append("&message_id=" + pendingChatAudio.messageId)
        params.setMethod(2)
        val bodyMap: MutableMap<String, Any?> = HashMap()
        // The stored path is used as a prefix: for filePath "/a/b/" the file sent is
        // "/a/b/wav.wav".
        bodyMap["file"] = File(pendingChatAudio.filePath + "wav.wav")
        params.setUrl(buffer.toString())
        params.setContentType("application/octet-stream")
        params.setBodyMap(bodyMap)
        params.setMaxRetry(3)
        CartoonRequestManager.getInstance().send(0, params, ChatAudioUploadCallback())
    }

    @Synchronized
    private fun flushPending() {
        while (pendingQueue.isNotEmpty()) {
            // The entry is removed from the queue before its request is sent, so a failed upload
            // is not put back.
            pendingQueue.poll()?.let { uploadAudio(it) }
        }
    }


    @Synchronized
    fun enqueueAudio(filePath: String, sessionId: String, messageId: String) {
        pendingQueue.offer(ChatAudioFile(filePath, messageId))
        // An empty session id leaves the file queued until a later call brings a usable id.
        if (!TextUtils.isEmpty(sessionId)) {
            this.sessionId = sessionId
            flushPending()
        }
    }


    @Synchronized
    fun clearSession() {
        sessionId = null
    }


    @Synchronized
    fun resumeWithSession(sessionId: String) {
        if (pendingQueue.isEmpty() || TextUtils.isEmpty(sessionId)) return
        // A stored id means the queue was already flushed with it, so a second resume does
        // nothing.
        if (TextUtils.isEmpty(this.sessionId)) {
            this.sessionId = sessionId
            flushPending()
        }
    }

}
