package com.velreren.video.child.agent.model

/**
 * 消息状态
 */
sealed class MsgStatus {

}
