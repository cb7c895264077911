/*
 * Holds one shared, unsynchronized set of login verification values (type, token, mobile, uid,
 * code) and the server's result for them. setVerifyParams clears the set and fills it for a
 * "pverify" request, and setResult records the reply.
 */
package app.pingback6;

import passport.util.PBUtils;

public class LoginTokenState {
    private String type;
    private String token;
    private String mobile;
    private String uid;
    private String code;
    private String resultCode;
    private String resultMsg;
    private static final LoginTokenState INSTANCE = new LoginTokenState();

    private LoginTokenState() {
    }

    public static LoginTokenState getInstance() {
        return INSTANCE;
    }

    /**
     * This leaves the token and the result fields as they were: setToken ignores empty strings,
     * and the result fields are written only by setResult.
     */
    public void reset() {
        this.setType("");
        this.setToken("");
        this.setCode("");
        this.setMobile("");
        this.setUid("");
    }

    public String getToken() {
        return this.token;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getUid() {
        return this.uid;
    }

    public String getCode() {
        return this.code;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null or empty token is ignored, so the field keeps the last non-empty token it was given.
     */
    public void setToken(String token) {
        if (!PBUtils.isNullOrEmpty(token)) {
            this.token = token;
        }

    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobileAndUid(String mobile, String uid) {
        this.setMobile(mobile);
        this.setUid(uid);
    }

    /**
     * reset cannot clear the token, so an empty token here keeps the previous one while code is
     * still replaced.
     */
    public void setVerifyParams(String token, String code) {
        this.reset();
        this.setType("pverify");
        this.setToken(token);
        this.setCode(code);
    }

    /** The server's reply code and message to the verify request these params belong to. */
    public void setResult(String resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
