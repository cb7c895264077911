/*
 * Holds shared constants, here whether a received message is pass-through or a notification.
 */
package com.iqiyi.commom.consts;

public class DataConst {

    public enum MessageType{

        /**
         * 收到的为透传消息
         */
        MESSAGE_TYPE_PASS_THROUGH,
        /**
         * 收到的为通知消息
         */
        MESSAGE_TYPE_NOTIFICATION

    }
}
