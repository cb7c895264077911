/*
 * Holds a player error in the old code scheme: client code, server code, response code, an
 * optional v2 code and a description. It is built from a QYMctoPlayerErrorV1, such as the result
 * of MctoPlayerErrorAdapter.transform, or from a custom code and text. The constructors that copy
 * from QYMctoPlayerErrorV1 leave the description null.
 */
package org.teldetix.video.data;

import com.norvabex.player.mctoplayer.QYMctoPlayerErrorV1;

/**
 * Player回调的Error 实体类
 */
public class PlayerError {

    // 客户端错误码
    private int errorCode;

    // 服务端错误码
    private String serverCode;

    // responseCode
    private int responseCode;

    // 新错误码
    private String v2ErrorCode;

    // 错误码描述
    private String desc;

    /**
     * All fields stay at their Java defaults: codes 0, strings null.
     */
    public PlayerError() {

    }

    public PlayerError(int errorCode, String desc) {
        this.errorCode = errorCode;
        this.desc = desc;
    }

    /**
     * Copies the three code fields only; desc and v2ErrorCode stay null until set.
     */
    public PlayerError(QYMctoPlayerErrorV1 playerError) {
        this.errorCode = playerError.code;
        this.responseCode = playerError.response_code;
        this.serverCode = playerError.server_code;
    }

    public PlayerError(QYMctoPlayerErrorV1 playerError, String v2ErrorCode) {
        this.errorCode = playerError.code;
        this.responseCode = playerError.response_code;
        this.serverCode = playerError.server_code;
        this.v2ErrorCode = v2ErrorCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getV2ErrorCode() {
        return v2ErrorCode;
    }

    public void setV2ErrorCode(String v2ErrorCode) {
        this.v2ErrorCode = v2ErrorCode;
    }

    public String getDesc() {
        return this.desc;
    }

    @Override
    public String toString() {
        return "PlayerError{" +
                "errorCode=" + errorCode +
                ", serverCode='" + serverCode + '\'' +
                ", responseCode=" + responseCode +
                ", desc='" + desc + '\'' +
                '}';
    }

    /**
     * 创建自定义错误
     *
     * @param errorCode 自定义错误码
     * @param error     自定义错误信息
     */
    public static PlayerError createCustomError(int errorCode, String error) {
        // Only the code and description are set; serverCode stays null and responseCode 0.
        return new PlayerError(errorCode, error);
    }
}
