/*
 * Defines the integer result codes for upload outcomes and converts an HttpErrorType into one of
 * them. Codes in the 2xx range describe network, service and account failures. Codes in the 1xx
 * range describe general or local outcomes, and getErrorCode can return either range.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.api.consts;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpErrorType;

/**
 * 上传失败返回码规范
 */
public class UploadErrorCode {

    /**
     * The network group runs from 200 to 211, and the account code 212 follows it.
     */
    public static final int ERROR_NET_NONE = 200;
    public static final int ERROR_NET_DEFUALT = 201;
    public static final int ERROR_NET_NODATA = 202;
    public static final int ERROR_NET_JSON_DATA = 203;
    public static final int ERROR_NET_ACCESS_TOKEN = 204;
    public static final int ERROR_NET_UPLOAD_LIMIT = 205;
    public static final int ERROR_NET_ACCESS_EXPIRE = 206;
    public static final int ERROR_NET_SERVICE_EXCEPTION = 207;
    public static final int ERROR_NET_SOCKET_TIMEOUT = 208;
    public static final int ERROR_NET_AUTH_FAILED = 209;
    public static final int ERROR_NET_NO_NETWORK = 210;
    public static final int ERROR_NET_UNKNOWN = 211;

    public static final int ERROR_PASSPORT_PSW_FAILED = 212;

    /**
     * The general group runs from 101 to 105, kept apart from the 2xx network codes.
     */
    public static final int ERROR_NONE = 101;
    public static final int ERROR_PARAMETER = 102;
    public static final int ERROR_NOTICE_PAOPAO = 103;
    public static final int ERROR_FILE_NOT_FOUND = 104;
    public static final int ERROR_USER_CANCEL = 105;

    /**
     * Only three HttpErrorType values get their own code, and every other value falls back to
     * ERROR_NET_DEFUALT (201). A null argument throws NullPointerException at the switch.
     */
    public static int getErrorCode(HttpErrorType httpErrorType) {
        int errCode = ERROR_NET_DEFUALT;
        switch (httpErrorType) {
            case ERROR_SOCKET_TIMEOUT:
                errCode = ERROR_NET_SOCKET_TIMEOUT;
                break;
            case ERROR_SERVICE_EXCEPTION:
                errCode = ERROR_NET_SERVICE_EXCEPTION;
                break;
            // This case maps to the general-group code 104, not to a 2xx network code.
            case ERROR_FILE_NOT_FOUND:
                errCode = ERROR_FILE_NOT_FOUND;
                break;
            default:
                break;

        }
        return errCode;
    }

}
