package com.velreren.video.child.agent.model

import java.io.Serializable

/**
 * Agent 消息实体
 */
data class AgentMessage(
    var content: String, //基础消息
    var voice_url: String, //音频
    var session_id: String,
    var duration: Int,
    var msg_type: MsgType,
    var msg_status: MsgStatus = UserMessageState.INSTANCE
): Serializable
