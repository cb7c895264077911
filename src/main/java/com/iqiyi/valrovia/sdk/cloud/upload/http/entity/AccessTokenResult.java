/*
 * Holds the outcome of an access-token request: the token, its expiry text, an error code and a
 * success flag, filled through setters and read back through getters. toString prints each field
 * on its own CRLF-terminated line inside braces, for logging.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http.entity;

public class AccessTokenResult {
    private String accessToken;
    private String expireTime;
    /**
     * An instance whose setters were never called reports failure, with error code 101 and result
     * false.
     */
    private int errorCode = 101;
    private boolean result = false;


    public String getAccessToken() {
        return accessToken;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public boolean getResult() {
        return result;
    }


    /**
     * Returns the same flag as getResult; the two getters never disagree.
     */
    public boolean isSuccess() {
        return result;
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setResult(boolean result) {
        this.result = result;
    }


    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder();
        toStringBuilder.append("{\r\n");
        toStringBuilder.append("AccessToken = " + accessToken + ";\r\n");
        toStringBuilder.append("ExpireTime = " + expireTime + ";\r\n");
        toStringBuilder.append("ErrorCode = " + errorCode + ";\r\n");
        // The flag is printed as "true" or "false", so an unset instance shows "Result = false".
        toStringBuilder.append("Result = " + result + ";\r\n");
        toStringBuilder.append("}");
        return toStringBuilder.toString();
    }
}
