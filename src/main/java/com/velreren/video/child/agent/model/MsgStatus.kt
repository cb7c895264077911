package com.velreren.video.child.agent.model

/**
 * 消息状态 (open to the Java state objects, so not sealed)
 */
abstract class MsgStatus {

}
