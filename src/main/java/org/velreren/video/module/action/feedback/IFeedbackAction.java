/*
 * Defines the feedback module's action ids as one block from 0x384 to 0x390, which is 900 to 912
 * in decimal, with no gaps and no repeats. SILENT_FEEDBACK (0x386) is declared after SEND_FEEDBACK
 * (0x387), so declaration order does not follow value.
 */
package org.velreren.video.module.action.feedback;

/**
 * 反馈模块action
 */
public class IFeedbackAction {


    /**
     * 获取设备的全部日志信息
     */
    public static final int ACTION_GET_ALL_LOGS = 0x0384;


    /**
     * 获取设备指定日志信息
     */
    public static final int ACTION_GET_LOG_FOR_TYPES = 0x0385;


    /**
     * 发送用户反馈信息
     */
    public static final int ACTION_SEND_FEEDBACK = 0x0387;

    /**
     * 静默发送用户反馈信息
     */
    public static final int ACTION_SILENT_FEEDBACK = 0x0386;

    /**
     * QYAPM抓取及获取开关设置
     */
    public static final int ACTION_GET_QYAPM_FEEDBACK = 0x0388;


    /**
     * 设置QYAPM抓取及获取开关设置
     */
    public static final int ACTION_SET_QYAPM_FEEDBACK = 0x0389;


    /**
     * 设置任务管理器反馈
     */
    public static final int ACTION_SET_TASK_MANAGER_FEEDBACK = 0x038A;

    /**
     * From here on, each id is one above the one before it, and the block ends at 0x390.
     */
    public static final int ACTION_SILENT_FEEDBACK_WITH_XLOG = 0x038B;

    public static final int ACTION_SILENT_FEEDBACK_WITH_XLOG_LIST = 0x038C;

    public static final int ACTION_OPEN_VOICE_DIALOG_NEW = 0x038D;

    public static final int ACTION_SEND_FEED_BACK_LOG_INFO = 0x038E;

    public static final int ACTION_SEND_FEED_BACK_RETRY_LAUNCH = 0x038F;

    public static final int ACTION_CLEAR_FEED_BACK_RETRY_SIGN = 0x0390;

}
