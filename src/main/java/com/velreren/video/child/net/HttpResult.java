/*
 * Generic response envelope carrying a result code, a message and a typed payload, plus a success
 * flag.
 */
package com.velreren.video.child.net;

public class HttpResult<T> {
    private String resultCode;
    private String resultMessage;
    private T data;

    /**
     * Starts true, so a result counts as successful until setSucc(false) is called.
     */
    private boolean succ = true;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }
}
