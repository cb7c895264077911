/*
 * Error codes for cloud-control results: 0 for success, server-reported errors at 120000 plus 401
 * to 410, locally detected errors at 120000 plus 301 to 307, and 999999 as a catch-all default.
 */
package com.iqiyi.android.dlna.sdk.cloudcontroller.lelink;

public class LelinkErrorCode {

    /**
     * Every non-zero code except DEFAULT is CODE_BASE plus an offset. For example,
     * REMOTE_TV_OFFLINE = 120000 + 403 = 120403 and LOCAL_LELINK_DEVICE_NOT_ONLINE = 120000 + 307
     * = 120307. The offsets keep the remote and local ranges apart and away from REMOTE_SUCCESS.
     */
    public static final int CODE_BASE = 120000;

    /**
     *乐播投屏SDK请求调用成功标识
     */
    public static final int REMOTE_SUCCESS = 0;

    /**
     * 无效参数
     */
    public static final int REMOTE_INVALID_ARGUMENT = CODE_BASE + 401;

    /**
     * 鉴权未通过
     */
    public static final int REMOTE_AUTHENTICATION_FAILED = CODE_BASE + 402;

    /**
     * TV设备不在线
     */
    public static final int REMOTE_TV_OFFLINE = CODE_BASE + 403;

    /**
     * 服务器保留的错误代码
     */
    public static final int REMOTE_RESERVED_ERROR_CODE = CODE_BASE + 404;

    /**
     * 服务器端错误
     */
    public static final int REMOTE_SERVER_ERROR = CODE_BASE + 405;

    /**
     * 服务器端推送给乐播设备失败的错误代码
     */
    public static final int REMOTE_PUSH_FAILED = CODE_BASE + 406;

    /**
     * 认证过期
     */
    public static final int REMOTE_TOKEN_IS_OVERDUE = CODE_BASE + 410;

    /**
     * 无效参数
     */
    public static final int LOCAL_INVALID_ARGUMENT = CODE_BASE + 301;

    /**
     * 数据解析错误
     */
    public static final int LOCAL_RESULT_CONTENT_ERROR = CODE_BASE + 302;

    /**
     * 数据解析错误
     */
    public static final int LOCAL_RESULT_PARSE_JSON_ERROR = CODE_BASE + 302;

    /**
     * 乐播投屏数据为空
     */
    public static final int LOCAL_LELINK_RESULT_NULL = CODE_BASE + 303;

    /**
     * 乐播投屏数据由于错误而为空
     */
    public static final int LOCAL_LELINK_RESULT_CONTENT_ERROR = CODE_BASE + 304;

    /**
     * 乐播投屏数据解析错误
     */
    public static final int LOCAL_LELINK_RESULT_PARSE_JSON_ERROR = CODE_BASE + 305;

    /**
     * 控制信息为空
     */
    public static final int LOCAL_LELINK_INFO_NULL = CODE_BASE + 306;

    /**
     * 乐播设备不在线
     */
    public static final int LOCAL_LELINK_DEVICE_NOT_ONLINE = CODE_BASE + 307;


    /**
     * 默认错误
     */
    public static final int DEFAULT = 999999;


}
