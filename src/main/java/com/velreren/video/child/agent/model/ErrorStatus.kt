/*
 * Message status that carries an error code and a private message.
 */
package com.velreren.video.child.agent.model

class ErrorStatus(val errCode: String, private val errMsg: String) : MsgStatus()
