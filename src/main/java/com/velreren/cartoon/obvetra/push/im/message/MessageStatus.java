package com.velreren.cartoon.obvetra.push.im.message;

/**
 * 描述：消息状态
 */
public enum MessageStatus {
    /**
     * 发送中
     */
    SENDING,
    /**
     * 发送消息成功
     */
    SENT,
    /**
     * 发送失败
     */
    ERROR,
    /**
     * 默认
     */
    DEFAULT;
}
