/*
 * Integer action codes for the danmaku module, in three separate number blocks: 200 to 213 for
 * voice input, speech recognition, the list panel and the default-enabled check; 701 to 707 for
 * message and server-connection events; and 101 to 114 for switch queries, controller creation and
 * the engine library path. Each field is a compile-time constant inlined into its callers.
 */
package org.velreren.video.module.action.danmaku;

import keep.KeepAnnotation;

@KeepAnnotation
public final class IDanmakuAction {
    /**
     * 网络异常操作
     */
    public static final int ACTION_NETWORK_ERROR = 200;
    /**
     * 音频播放完毕
     */
    public static final int ACTION_WAITING_INPUT = 201;
    /**
     * 语音播放
     */
    public static final int ACTION_USER_SPEAKING = 202;
    /**
     * 播放完毕
     */
    public static final int ACTION_SPEAK_FINISH = 203;
    /**
     * 声音大小改变
     */
    public static final int ACTION_VOLUME_CHANGE = 204;
    /**
     * 麦克风异常
     */
    public static final int ACTION_MIC_FAIL = 205;
    /**
     * 说话时间已达上限
     */
    public static final int ACTION_VOICE_TIMEOUT = 206;

    /**
     * Stream failure sits in the 200 voice block, between the voice timeout at 206 and an incoming
     * voice message at 208.
     */
    public static final int ACTION_STREAM_FAIL = 207;
    /**
     * 接收到语音消息
     */
    public static final int ACTION_VALROVIA_MESSAGE = 208;
    /**
     * 语音识别结果
     */
    public static final int ACTION_ASR_RESULT = 209;
    /**
     * 语音识别没有结果
     */
    public static final int ACTION_ASR_NO_RESULT = 210;
    /**
     * 初始化语音识别出错
     */
    public static final int ACTION_ASR_INIT_ERROR = 211;
    /**
     * 添加弹幕操作列表UI
     */
    public static final int ACTION_ADD_DANMAKU_LIST_PANEL = 212;
    /**
   * 弹幕功能是否可用(带分类型)模块规则
   *  点播 TV 默认 弹幕服务不可用
   *  TV 直播 默认 弹幕服务可用
   *  海外版 默认都可用
   *  其他版默认 可用
   */
    public static final int ACTION_IS_DANMAKU_MODULE_ENABLE_DEFAULT = 213;

    /**
     * This opens the 700 block of messaging and connection events, which is kept apart from the
     * voice events above so that the two groups never share a number.
     */
    public static final int ACTION_ON_MESSAGE_RECEIVE = 701;
    public static final int ACTION_ON_MESSAGE_SENT = 702;
    public static final int ACTION_ON_SERVER_CONNECTED = 704;
    public static final int ACTION_ON_SERVER_DISCONNECTED = 705;
    public static final int ACTION_ON_SESSION_UPDATE = 706;
    public static final int ACTION_USER_CONFLICT = 707;

    /**
     * This opens the 100 block of danmaku switch and controller actions. The number 101 is also a
     * code in IDlanAction and IAiAssistantAction, so the number alone does not identify this
     * action.
     */
    public static final int ACTION_DANMAKU_GET_ISENABLE = 101;

    /**
     * 获取弹幕状态,从内存中获取开关状态
     */
    public static final int ACTION_DANMAKU_GET_ISENABLE_OFFLINE_DOWNLOAD = 102;

    public static final int ACTION_DANMAKU_GET_ISOPEN = 103;

    public static final int ACTION_DANMAKU_FEED_ISOPEN = 104;

    public static final int ACTION_DANMAKU_FEED_OPEN = 105;

    public static final int ACTION_DANMAKU_FEED_CLOSE = 106;

    public static final int ACTION_DANMAKU_INPUT_HINT = 108;

    /**
     * 创建controller
     */
    public static final int ACTION_DANMAKU_CREATE_CONTROLLER = 109;

    /**
     * 创建simpleController
     */
    public static final int ACTION_DANMAKU_CREATE_SIMPLE_CONTROLLER = 110;

    /**
     * 获取弹幕引擎so库的路径(对应assets下的路径)
     */
    public static final int ACTION_DANMAKU_BULLET_SO_PATH = 111;

    public static final int ACTION_GET_DANMAKU_IM_MESSAGE_SWITCH = 112;

    public static final int ACTION_SET_DANMAKU_IM_MESSAGE_SWITCH = 113;

    public static final int ACTION_GET_DANMAKU_CLOUD_SWITCH = 114;

}
