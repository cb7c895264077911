/*
 * Holds one player error as a plain mutable value: a numeric code, a response code, a server code
 * string, extra info, a description and a fatal flag. Instances come from the no-argument
 * constructor, from a code and description pair (directly or through create), or from an SDK error
 * object whose code, response code and server code are copied. toString prints code, server code,
 * response code and description, but not extra info or the fatal flag.
 */
package app.merch;

import com.norvabex.player.mctoplayer.QYMctoPlayerErrorV1;

public class PlayerError {

    private String description;
    private int errorCode;
    /**
     * Stays 0 unless the SDK-error constructor sets it, because no setter writes it.
     */
    private int responseCode;
    private String serverCode;
    /**
     * Only the SDK-error constructor sets this, and it takes it from its separate second argument,
     * not from the error object.
     */
    private String extraInfo;
    private boolean fatal;

    /**
     * Same result as the two-argument constructor, so response code stays 0 and server code stays
     * null.
     */
    public static PlayerError create(int errorCode, String description) {
        return new PlayerError(errorCode, description);
    }


    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isFatal() {
        return fatal;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFatal(boolean fatal) {
        this.fatal = fatal;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    @Override
    public String toString() {
        return "PlayerError{errorCode=" + errorCode + ", serverCode='" + serverCode + "', responseCode=" + responseCode + ", desc='" + description + "'}";
    }


    public PlayerError() {
    }


    public PlayerError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    /**
     * Description stays null and fatal stays false until their setters are called.
     */
    public PlayerError(QYMctoPlayerErrorV1 qyMctoPlayerErrorV1, String extend_info) {
        this.errorCode = qyMctoPlayerErrorV1.code;
        this.responseCode = qyMctoPlayerErrorV1.response_code;
        this.serverCode = qyMctoPlayerErrorV1.server_code;
        this.extraInfo = extend_info;
    }


}
