package com.iqiyi.passportsdk.bean;

/**
 * Result of the passport environment check before a login or a sensitive action: the response
 * code and message, and for code A00000 the risk level, the verification the server asks for
 * (auth type), whether a secure page must be shown, and the token to send with the verification.
 */
public class CheckEnvResult {

    private String code;
    private String msg;
    private int level;
    private int securePage;
    private int authType;
    public String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSecurePage(int securePage) {
        this.securePage = securePage;
    }

    public int getAuthType() {
        return authType;
    }

    /** Same value as {@link #getAuthType()}, under the name of the response field. */
    public int getAuth_type() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
