package com.valrovia.addon.sdk.cloud.upload.http.consts;

/**
 * 错误类型
 */
public enum HttpErrorType {

	/**
	 * 后台服务没有返回正常的状态码
	 */
	ERROR_SERVICE_EXCEPTION,

	/**
	 * 调用网络接口失败。Default
	 */
	ERROR_DEFAULT_NET_FAILED,

	/**
	 * 找不到这个文件
	 */
	ERROR_FILE_NOT_FOUND,

	/**
	 * SocketTimeoutException 超时
	 */
	ERROR_SOCKET_TIMEOUT,

	/**
	 * SSLException 证书错误
	 */
	ERROR_SSL_EXCEPTION, ;

}
