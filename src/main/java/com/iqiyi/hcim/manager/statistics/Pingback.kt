/*
 * A mutable record of one statistics event: the Action is fixed at construction and the other
 * fields are optional. The markers -1 for sessionType, elapsed and fileSize, and 0 for count and
 * allElapsed, mean "unset", so toJson leaves those fields out.
 */
package com.iqiyi.hcim.manager.statistics

/**
 * Pingback 上报数据的集合
 */
class Pingback(val action: Action) {

    /**
     * toJson sends each constant's value, not its ordinal, as a string under key a. Constants may
     * be reordered, but their values must stay unchanged.
     */
    enum class Action(val value: Int) {
        MESSAGE_SEND(100),
        MESSAGE_SEND_SUCCESS(101),
        MESSAGE_RECEIVED(103),
        MESSAGE_SEND_FAILURE(102),
        MESSAGE_CLOUD_UPLOAD_SUCCESS(105),
        MESSAGE_CLOUD_UPLOAD_FAILURE(106),
        LOGIN_SUCCESS(107),
        LOGIN_FAILURE(108),
        MESSAGE_SENT_KEEP_ALIVE(109),
        MESSAGE_SENT_HTTP(110),
        MSG_FAILS(111),
        MSG_FAILS_NO_NETWORK(112),

        PUSH_MESSAGE_SEND_SUCCESS(113),
        PUSH_MESSAGE_SEND_FAILURE(114),

        MESSAGE_SEND_EXCEPTION(116),
        MESSAGE_SEND_EXCEPTION_OTHER(117),

        CONNECT_FAILURE(121)
    }

    /*消息ID*/
    var msgId: String? = null

    //消息类型
    var iTypeText: String? = null

    /*单聊或者群聊, 0--单聊 1--群聊*/
    var sessionType = -1

    /*耗时，-1 表示未设置*/
    var elapsed: Long = -1

    //错误码
    var errorCode: String? = null

    //错误信息
    var postscript: String? = null

    /**
     * 所属应用
     */
    var app: String? = null

    /*文件大小*/
    var fileSize: Long = -1

    /*计数*/
    var count: Long = 0

    /*耗时之和*/
    var allElapsed: Long = 0
}
