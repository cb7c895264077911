/*
 * Holds an HTTP status code and a message or body text; a response built with the no-argument
 * constructor has code 0 and a null message, so it reports failure.
 */
package com.iqiyi.qystatistics.network;

/**
 * 网络响应的封装
 */
public class NetworkResponse {
    private int code;
    private String message;

    public NetworkResponse() {}

    public NetworkResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "NetworkResponse{" +
            "mCode=" + code +
            ", mMessage='" + message + '\'' +
            '}';
    }

    /**
     * Only exactly 200 counts as success; a 204, for example, returns false.
     */
    public boolean isSuccess() {
        return 200 == code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
