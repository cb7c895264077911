/*
 * Shared constants for the cloud-control protocol: JSON field names, command codes held as
 * hex-digit strings, play-state codes 0 to 4, playback command codes 1 to 7, and numeric keys for
 * received message types. Among the playback commands, set-volume-to sits at 5, between seek at 4
 * and volume-up at 6.
 */
package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

/**
 * 乐播投屏常量定义
 *
 */
public class LelinkConst {

    /**
     * LelinkControllerInfo splits its server string at the last COLON into host and port.
     */
    public static final String COLON = ":";

    public static final char COMMA = ',';

    /**
     * Field-name keys for JSON messages; org.json matches keys exactly, so case and spelling here
     * must agree with the other side.
     */
    public static final String NAME_DATA = "data"; // 数据名称

    public static final String NAME_URL = "url"; // URL地址

    public static final String NAME_STATUS = "status"; // 状态

    public static final String NAME_ONLINE = "online"; // 是否在线

    public static final String NAME_VT = "vt"; // 视频类型

    public static final String NAME_ST = "st"; // 操作指令

    public static final String NAME_SEEKTO = "seekto"; // 进度

    public static final String NAME_UID = "uid"; // 用户ID

    public static final String NAME_TCPSERVER = "tcpserver"; // 服务器

    public static final String NAME_SNAME = "sname"; // 会话名称

    public static final String NAME_SID = "sid"; // 推送ID

    public static final String NAME_TUID = "tuid"; // 接收者用户ID

    public static final String NAME_SURL = "surl"; // 播放地址

    public static final String NAME_URI = "uri"; // 网络唯一的标识符

    public static final String NAME_MSG = "msg"; // 错误提示

    public static final String NAME_APPID = "appid"; // 应用ID

    public static final String NAME_ANDROID_ID = "android_id"; // Andoid ID

    public static final String NAME_SUID = "suid"; // 发送者用户ID

    public static final String NAME_TVS = "tvs"; // TV设备信息JSON字符串

    /**
     * These five keys carry no inline description, and their meaning rests on the messages that
     * use them.
     */
    public static final String NAME_POS = "pos";

    public static final String NAME_SIGN = "sign";

    public static final String NAME_TOKEN = "token";

    public static final String NAME_EXPIRE_TIME = "expire_time";

    public static final String NAME_TIMESTAMP = "timestamp";


    /**
     * Command codes are eight-digit lowercase hex strings; COMMAND_PLAY_STATE shares its digits
     * with KEY_RECEIVE_PLAY_STATE below, where they are written as a long.
     */
    public static final String COMMAND_PUSH = "020001ff";

    public static final String COMMAND_PLAY_CONTROL = "020004ff";

    public static final String COMMAND_PLAY_STATE = "020003ff";


    /**
     * 进度响应
     */
    public static final int PLAY_STATE_PROGRESS = 0;

    /**
     * 开始响应
     */
    public static final int PLAY_STATE_START = 1;

    /**
     * 暂停响应
     */
    public static final int PLAY_STATE_PAUSE = 2;

    /**
     * 停止响应
     */
    public static final int PLAY_STATE_STOP = 3;

    /**
     * 错误响应
     */
    public static final int PLAY_STATE_ERROR = 4;

    /**
     * 开始播放
     */
    public static final int ST_CMD_PLAY = 0x01;

    /**
     * 暂停
     */
    public static final int ST_CMD_PAUSE = 0x02;

    /**
     * 停止播放
     */
    public static final int ST_CMD_STOP = 0x03;

    /**
     * 定位播放
     */
    public static final int ST_CMD_SEEK_TO = 0x04;

    /**
     * 音量增加
     */
    public static final int ST_CMD_VOLUME_ADD = 0x06;

    /**
     * 音量减少
     */
    public static final int ST_CMD_VOLUME_REDUCE = 0x07;

    /**
     * 音量到某个值
     */
    public static final int ST_CMD_VOLUME_TO = 0x05;

    /**
     * 第一次连接服务器获取到pos，POS状态需要知道设备在线并正确响应而后继续
     */
    public static final long KEY_RECEIVE_CONNECT_TV = 0x020008FFL;

    /**
     * 接收（IM）心跳响应
     */
    public static final long KEY_RECEIVE_CONNECT_IM = 0x020007FFL;

    /**
     * 接收自家设备业务响应
     */
    public static final long KEY_RECEIVE_PLAY_STATE = 0x020003FFL;

    /**
     * 在线检测响应
     */
    public static final long KEY_RECEIVE_RECONNECT = 100000;

}
