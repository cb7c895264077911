/*
 * Integer error codes for the DMR controller; ActionResult.isSuccessful, for example, treats only
 * SUCCESS (0) as success. The codes are plain ints rather than an enum, so they are compared with
 * == and any int can appear where one is expected. Values fall in bands: 2xxxxx for missing or
 * wrong function names, content and arguments, 4xxxxx for UPnP service, action and HTTP/socket
 * failures, 5xxxxx for malformed actions, and 300000 upward for errors the DMR itself reports.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller.enums;

/**
 * 错误码
 */
public class ErrorCode {

    /**
     * Lies outside every band below, so it cannot match a specific code.
     */
    public static final int DEFAULT = 999999;                           //未知

    public static final int SUCCESS = 0;

    public static final int NO_TARGET_DEVICE            = 200000;       // 不存在目标建立连接的设备

    public static final int INVALID_FUNCTION_NAME       = 200014;       // 输入的参数中没有设置函数的名称

    public static final int UNKNOW_FUNCTION             = 200013;       // 函数名称传入错误
    public static final int INVALID_FUNCTION_CONTENT    = 200015;       // 函数内容错误

    public static final int INVALID_ARGUMENT            = 200006;       // 错误的参数

    public static final int UNAVAILABLE_SERVICE         = 400004;       // 请求服务在UPNP设备上不可用
    public static final int UNAVAILABLE_ACTION          = 400005;       // 没有指定的Action
    public static final int NOT_IMPLEMENTED             = 400008;       // 未实现
    public static final int INVALID_RETURN_VALUE        = 400010;       // 返回的结果错误
    public static final int UNAVAILABLE_FUNCTION        = 400011;       // 请求函数在UPNP设备上不可用
    public static final int BAD_RESPONSE_PARAMETER      = 400023;       // 返回的回调参数错误
    public static final int HTTP_SERVER_RESPONSE_NO_CODE = 400081;      //服务器返回无code
    public static final int HTTP_SERVER_RESPONSE_PARSER_ERROR = 400082; //服务器返回解析异常
    public static final int HTTP_SOAP_RESPONSE_PARSER_ERROR = 400083;   //SOAP返回解析异常
    public static final int HTTP_RESPONSE_FIRSTLINE_EMPTY = 400084;     //服务器返回第一行为空
    public static final int HTTP_SERVER_RESPONSE_EMPTY_AND_CHECK_FAIL = 400085;//服务器返回为空且校验失败

    public static final int HTTP_CREATE_SOCKET_FAILED = 400086;         //创建socket失败
    public static final int HTTP_SOCKET_GET_OUTPUTSTREAM_ERROR = 400087;//获取OutputStream失败
    public static final int HTTP_SOCKET_GET_INPUTSTREAM_ERROR = 400088; //获取InputStream失败

    public static final int PARAMETER_NO_SERVICE        = 500002;       // 此Action没指定属于的service
    public static final int PARAMETER_NO_ACTION         = 500003;       // Action为空指针
    public static final int INVALID_ARGUMENT_VALUES     = 500012;       // Action中没有指定属于的arguments

    /**
     * Marks the bottom of the band for DMR-reported errors; HTTP_SERVER_RESPONSE_EMPTY at 300080
     * falls inside it.
     */
    public static final int HTTP_SERVER_RESPONSE_BASE   = 300000;       // DMR返回的错误码
    public static final int HTTP_SERVER_RESPONSE_EMPTY  = 300080;


}
