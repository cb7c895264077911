/*
 * Holds a server reply: the code and message live in the ReturnCode object obtained from
 * ReturnCode.getInstance(), while the file id is a field of the message itself, and the getters
 * and setters read and write those two places.
 */
package com.velreren.video.upload.unit;

import com.velreren.video.upload.data.ReturnCode;

public class BaseResponseMsg {
    protected String fileId = "";
    protected ReturnCode mReturnCode = ReturnCode.getInstance();

    public BaseResponseMsg() {
        fileId = "";
        mReturnCode = ReturnCode.getInstance();
    }

    /**
     * The one- and two-argument constructors leave fileId at its field initializer value.
     */
    public BaseResponseMsg(String aCode) {
        mReturnCode.setCode(aCode);
    }

    public BaseResponseMsg(String aCode, String aMsg) {
        mReturnCode.setCode(aCode);
        mReturnCode.setCodeMsg(aMsg);
    }

    public BaseResponseMsg(String aCode, String aMsg, String afileId) {
        mReturnCode.setCode(aCode);
        mReturnCode.setCodeMsg(aMsg);
        fileId = afileId;
    }

    public String getCode() {
        return mReturnCode.getCode();
    }

    public void setCode(String aSetCode) {
        mReturnCode.setCode(aSetCode);
    }

    public String getMsg() {
        return mReturnCode.getCodeMsg();
    }

    public void setMsg(String msg) {
        mReturnCode.setCodeMsg(msg);
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String msg) {
        fileId = msg;
    }

    /**
     * Returns the same ReturnCode object that holds the code and message, not a copy.
     */
    public ReturnCode getReturnCode() {
        return mReturnCode;
    }
}
