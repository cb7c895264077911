/*
 * Integer error codes for upload requests: ERROR_NON holds 200, the HTTP success status, and the
 * other constants run from 0 to 9, for the default value and for each kind of failure.
 */
package com.iqiyi.video.upload.ppq;

public class HttpErrorCode {

    public static final int ERROR_NON = 200;

	public static final int ERROR_DEFAULT = 0; // 默认值
	
	public static final int ERROR_PARAMS_NULL = 1; // 参数不全或参数为空
	
	public static final int ERROR_SERVICE_EXCEPTION = 2; // 服务返回内容异常
	
	public static final int ERROR_FILE_NOT_FOUND = 3; // 文件未找到
	
	public static final int ERROR_SOCKET_TIMEOUT = 4; // 网络超时
	
	public static final int ERROR_AUTH_FAILED = 5; // 认证失败
	
	public static final int ERROR_USER_CANCEL = 6; // 用户取消操作
	
	public static final int ERROR_NO_NETWORK = 7; // 无网络

	public static final int ERROR_EXCEED_LIMITATION = 8; // 超出限制
	
	public static final int ERROR_NEED_BIND_PHONE = 9;
	
}
