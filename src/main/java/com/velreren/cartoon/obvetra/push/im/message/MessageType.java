/*
 * Lists the kinds of content a chat message can carry.
 */
package com.velreren.cartoon.obvetra.push.im.message;

/**
 * 描述：消息类型
 */
public enum MessageType {
    AUDIO,
    VIDEO,
    IMAGE,
    EMO,
    TXT,
    TTS,
    UNKNOWN;
}
