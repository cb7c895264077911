package com.baidu.robot.framework.network.http;

/**
 * What a request hands its listener: a status (200 on success; 5002-5007 and 6000 for the local
 * failures the requester and parsers set), the server's message and the parsed body.
 */
public class BaseResponse {

    /** The status the parsers give a server answer of status 2 (not logged in). */
    private static final int STATUS_NO_LOGIN = 5005;

    private int status;
    private String msg;
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return status == 200;
    }

    public boolean isNoLogin() {
        return status == STATUS_NO_LOGIN;
    }
}
