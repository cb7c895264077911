/*
 * Unchecked exception whose message is either passed in directly or derived from a result code.
 * Code 101 maps to a localized string, and every other code maps to one fixed fallback text.
 */
package com.velreren.video.child.model;

import com.velreren.video.child.base.R;

import org.velreren.context.QyContext;

public class ApiException extends RuntimeException{

    public static final int PORTRAIT_UP_ERROR = 101;

    public ApiException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 根据错误码对错误信息进行转换，用于显示给用户
     * @param code 错误码
     */
    private static String getApiExceptionMessage(int code) {
        String message;
        switch (code) {
            case PORTRAIT_UP_ERROR:
                // The text comes from QyContext.appContext, so that context must be set before an
                // exception is built with code 101.
                message = QyContext.appContext.getString(R.string.portrait_up_error);
                break;
            default:
                message = "网络返回错误";
        }
        return message;
    }
}
