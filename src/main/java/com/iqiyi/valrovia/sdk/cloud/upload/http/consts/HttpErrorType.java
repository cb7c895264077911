/*
 * Failure categories; the clients here raise only ERROR_SERVICE_EXCEPTION and
 * ERROR_DEFAULT_NET_FAILED.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.consts;

public enum HttpErrorType {
    ERROR_SERVICE_EXCEPTION, ERROR_DEFAULT_NET_FAILED, ERROR_FILE_NOT_FOUND, ERROR_SOCKET_TIMEOUT, ERROR_SSL_EXCEPTION
}
