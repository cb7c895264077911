/*
 * Turns a JSON push payload into a ParsedPushEntity. parse handles one raw string. It is open, so
 * subclasses can replace it or change the log tag through getTag. parseByType looks up the channel
 * for a push type in PushChannelManager.channels and hands the string to that channel's
 * pass-through or notification parser. Every path logs failures and returns null instead of
 * throwing.
 */
package com.iqiyi.kepler.domain

import com.iqiyi.pushservice.PushType
import org.json.JSONObject
import app.push.PushChannelManager
import push.log.PushLogger
import pushmodel.ParsedPushEntity

open class ParseMessageUseCase {

    private val tag: String = "ParseMessageUseCase"

    /**
     * Chooses which of a channel's two parsers parseByType calls.
     */
    enum class MessageType {
        PASS_THROUGH,
        NOTIFICATION
    }

    protected open fun getTag(): String {
        return tag
    }

    // 解析消息，返回拆解后的数据
    open fun parse(jsonMessage: String?): ParsedPushEntity? {
        // Null, empty or whitespace-only input is rejected before any JSON parsing.
        if (jsonMessage.isNullOrBlank()) {
            return null
        }
        // Text that is not a JSON object makes the JSONObject constructor throw. runCatching turns
        // that into a logged error and a null result.
        return kotlin.runCatching {
            parsePushMessage(JSONObject(jsonMessage))
        }.onFailure {
            PushLogger.error(getTag(), "invoke error", it)
        }.getOrNull()
    }

    companion object {

        @JvmStatic
        fun parseByType(jsonMessage: String?, pushType: PushType, messageType: MessageType): ParsedPushEntity? {
            // A push type with no registered channel yields null without calling any parser.
            val channelEntity = PushChannelManager.channels[pushType] ?: return null
            return when (messageType) {
                MessageType.PASS_THROUGH -> {
                    channelEntity.passThroughParser.parse(jsonMessage)
                }
                MessageType.NOTIFICATION -> {
                    channelEntity.notificationParser.parse(jsonMessage)
                }
            }
        }
    }

    protected fun parsePushMessage(jsonObject: JSONObject?): ParsedPushEntity? {
        if (jsonObject == null) {
            return null
        }
        return kotlin.runCatching {
            // Missing keys fall back to defaults, so {"id":"7"} gives id "7", fc "", t 0 and g -1.
            val id = jsonObject.optString("id", "")
            val fdt = jsonObject.optString("fc", "")
            val restType = jsonObject.optLong("t", 0L)
            val platform = jsonObject.optInt("g", -1)
            val result = ParsedPushEntity(id, fdt, restType, platform)
            PushLogger.debug(getTag(), "parsePushMessage result: $result")
            result
        }.onFailure {
            PushLogger.error(getTag(), "invoke error", it)
        }.getOrNull()
    }
}
