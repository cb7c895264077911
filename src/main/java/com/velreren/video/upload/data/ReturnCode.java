package com.velreren.video.upload.data;

/**
 * The code and message of one reply of the upload (VCOP) service. The service answers "A00000"
 * when a request succeeded; any other code names the failure.
 */
public class ReturnCode {

    /** The service's success code. */
    public static final String SUCCESS = "A00000";

    private String code = "";
    private String codeMsg = "";

    /**
     * A fresh code holder for each reply, so replies parsed one after another keep their own code
     * and message.
     */
    public static ReturnCode getInstance() {
        return new ReturnCode();
    }

    public static boolean isSuccess(String code) {
        return SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }
}
