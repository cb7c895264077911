/*
 * Runs a voice chat session with an agent over an RTC room. start requests a token asynchronously,
 * and the token callback creates the engine, joins the room and asks AgentChatApi to start the
 * voice chat. The singleton holds the engine, the room, the room id, the handlers and the listener
 * as shared state, so setAudioPublished only acts after a session has started, and stop clears all
 * of it. Room events come back through RoomMessageHandler, which turns stream publication and
 * binary "conv" status messages into listener calls for speaking start, speaking end or resumed
 * talking.
 */
package app.belroria

import android.content.Context
import belroria.RtcListener
import com.google.gson.Gson
import com.velreren.video.child.agent.RtcAgentError
import com.velreren.video.child.agent.model.RTCConversationStatusMessage
import com.ss.bytertc.engine.RTCRoom
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler
import com.ss.bytertc.engine.type.AudioSceneType
import com.ss.bytertc.engine.type.ChannelProfile
import com.ss.bytertc.engine.type.MediaStreamType
import com.ss.bytertc.engine.utils.LogUtil
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import logging.Logger2
import org.json.JSONObject

object RtcManager {
    private var rtcVideo: RTCVideo? = null
    private var rtcRoom: RTCRoom? = null
    private var roomId: String = ""
    private var videoHandler: IRTCVideoEventHandler? = null
    private var roomHandler: IRTCRoomEventHandler? = null

    private var listener: RtcListener? = null
    /**
     * Marks the latest token request. A token that arrives for any other callback is ignored, so a
     * session that was restarted or stopped does not join a room.
     */
    private var pendingJoin: RoomJoinCallback? = null

    private class VideoEventLogger : IRTCVideoEventHandler() {
        /**
         * Forwards every engine log line to Logger2 and uses an empty string when the message is
         * null.
         */
        override fun onLoggerMessage(level: LogUtil.LogLevel, msg: String?, tr: Throwable?) {
            super.onLoggerMessage(level, msg, tr)
            Logger2.info("BelroRia", msg ?: "")
        }
    }

    private class RoomMessageHandler : IRTCRoomEventHandler() {
        /**
         * Any user publishing any stream type is reported as the agent starting to speak. It reads
         * the shared listener, which stays null until startSession runs.
         */
        override fun onUserPublishStream(uid: String, type: MediaStreamType) {
            super.onUserPublishStream(uid, type)
            listener?.onAgentSpeakStart()
        }

        override fun onRoomBinaryMessageReceived(uid: String, message: ByteBuffer?) {
            super.onRoomBinaryMessageReceived(uid, message)
            if (message == null) return

            // duplicate shares the bytes but keeps its own position, so the reads below leave the
            // engine's buffer position untouched.
            val buffer: ByteBuffer? = message.duplicate()
            if (buffer == null) return

            try {
                // 消息格式：4字节前缀 "conv" + 4字节长度 + UTF-8 JSON
                val prefixBytes = ByteArray(4)
                buffer.get(prefixBytes)
                val prefix = String(prefixBytes, StandardCharsets.UTF_8)
                if (prefix != "conv") {
                    // 不是我们关注的消息
                    Logger2.debug("BelroRia", "Invalid message prefix:" + prefix)
                    return
                }

                // Example: a 28-byte message holds 4 prefix bytes, a 4-byte length of 20 and 20
                // JSON bytes, so 20 bytes remain and it passes. A length of 25 with 20 remaining
                // is rejected. Messages shorter than 8 bytes throw BufferUnderflowException, which
                // is caught below.
                val contentLength = buffer.getInt()
                if (contentLength <= 0 || contentLength > buffer.remaining()) {
                    Logger2.debug(
                        "BelroRia",
                        "Invalid message length:" + contentLength + ", remaining:" + buffer.remaining()
                    )
                    return
                }

                val jsonBytes = ByteArray(contentLength)
                buffer.get(jsonBytes)
                val jsonContent = String(jsonBytes, StandardCharsets.UTF_8)

                Logger2.debug("BelroRia", "onRoomBinaryMessageReceived jsonContent: " + jsonContent)
                val code = parseStage(jsonContent)
                if (code == null) {
                    Logger2.debug(
                        "BelroRia",
                        "parseConversationStageCode failed, ignore status update"
                    )
                    return
                }

                // Stage code 3 ends the agent's turn. Every other accepted code from 1 to 5 is
                // reported as resumed talking.
                if (code == 3) {
                    listener?.onAgentSpeakEnd()
                } else {
                    listener?.onResumeTalking()
                }
                Logger2.debug("BelroRia", "agent status code:" + code)
            } catch (e: BufferUnderflowException) {
                Logger2.error(
                    "BelroRia",
                    "onRoomBinaryMessageReceived parse BufferUnderflowException: " + e.message
                )
            } catch (e: Exception) {
                Logger2.error(
                    "BelroRia",
                    "onRoomBinaryMessageReceived parse exception: " + e.message
                )
            }
        }
    }

    private fun createEngine(context: Context, appID: String) {
        // Reads videoHandler, so start must have created it first. If creation returns null, the
        // calls that follow do nothing.
        rtcVideo = RTCVideo.createRTCVideo(context, appID, videoHandler, null, null)
        rtcVideo?.startAudioCapture()
        rtcVideo?.setAudioScene(AudioSceneType.AUDIO_SCENE_HIGH_QUALITY_CHATROOM)
        rtcVideo?.setRuntimeParameters(JSONObject("{\"rtc.audio_enable_playback_post\":true}"))
    }

    private class RoomJoinCallback(
        val context: Context,
        val listener: RtcListener,
        val roleId: String
    ) : AgentChatApi.TokenCallback {
        override fun onTokenReceived(
            roomId: String,
            token: String,
            encodeUserId: String,
            appId: String
        ) {
            // Only the request that is still pending may go on. It clears itself, so a repeated
            // delivery cannot create a second engine.
            if (pendingJoin !== this) return
            pendingJoin = null
            createEngine(context, appId)
            startSession(listener, roomId, encodeUserId, roleId, token)
        }

        override fun onTokenError(code: RtcAgentError) {
            // Errors are passed on whether or not this request is still pending.
            listener.onRtcError(code)
        }

    }

    fun start(
        context: Context,
        listener: RtcListener,
        roleId: String
    ) {
        // The handlers are built before the token request because createEngine and joinRtcRoom
        // read these fields when the callback fires.
        videoHandler = VideoEventLogger()
        roomHandler = RoomMessageHandler()

        val callback = RoomJoinCallback(context, listener, roleId)
        pendingJoin = callback
        AgentChatApi.fetchToken(callback)
    }

    private fun startSession(
        listener: RtcListener,
        roomId: String,
        userId: String,
        roleId: String,
        token: String
    ) {
        // The listener and room id are stored before joining so that room events and a later stop
        // see this session.
        RtcManager.listener = listener
        RtcManager.roomId = roomId

        joinRtcRoom(userId, roomId, token)

        // The server-side voice chat starts only after the join call has been issued.
        AgentChatApi.startVoiceChat(roomId, roleId)
    }

    private fun joinRtcRoom(userId: String, roomId: String, token: String) {
        // rtcVideo!! throws if createEngine has not run. The handler is attached before joinRoom
        // so that no early room event is lost.
        rtcRoom = rtcVideo!!.createRTCRoom(roomId).also {
            it?.setRTCRoomEventHandler(roomHandler)
        }

        rtcRoom?.joinRoom(
            token,
            UserInfo(userId, ""),
            RTCRoomConfig(
                ChannelProfile.CHANNEL_PROFILE_CHAT_ROOM,
                true,
                true,
                true
            )
        )
    }

    fun setAudioPublished(isDraft: Boolean) {
        // When isDraft is true, microphone audio stops being sent; when it is false, sending
        // resumes. Both do nothing when no room exists.
        if (isDraft) {
            rtcRoom?.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
        } else {
            rtcRoom?.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO)
        }
    }

    fun stop(childId: String?) {
        // Uses roomId before it is reset below, so the server is told which room to stop. After an
        // earlier stop, this value is the empty string.
        AgentChatApi.stopVoiceChat(roomId, childId, null)

        // Clearing pendingJoin makes RoomJoinCallback drop any token that is still in flight.
        pendingJoin = null
        roomId = ""
        videoHandler = null
        roomHandler = null
        listener = null

        // The room is left and destroyed before audio capture stops and the engine is destroyed.
        rtcRoom?.leaveRoom()
        rtcRoom?.destroy()
        rtcRoom = null

        rtcVideo?.stopAudioCapture()
        rtcVideo = null
        RTCVideo.destroyRTCVideo()
    }

    /**
     * Example: {"Stage":{"Code":3}} yields 3 on the first attempt. Each key is tried capitalised
     * first, then in lowercase. A missing code, or one outside 1 to 5, falls through to the Gson
     * attempt. Anything still outside that range, or that cannot be parsed, yields null.
     */
    private fun parseStage(message: String): Int? {
        try {
            val root = JSONObject(message)
            var stageObj = root.optJSONObject("Stage")
            if (stageObj == null) {
                stageObj = root.optJSONObject("stage")
                if (stageObj == null) return null
            }
            val code: Int
            code = if (stageObj.has("Code")) {
                stageObj.optInt("Code", -1)
            } else if (stageObj.has("code")) {
                stageObj.optInt("code", -1)
            } else {
                -1
            }
            if (code in 1..5) return code
        } catch (e: Exception) {
        }

        try {
            val statusReceived = Gson().fromJson<RTCConversationStatusMessage>(
                message,
                RTCConversationStatusMessage::class.java
            )
            val stage = statusReceived?.stage?.code ?: return null
            if (stage !in 1..5) return null
            return stage
        } catch (e: Exception) {
        }
        return null
    }
}
