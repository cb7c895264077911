/*
 * Pairs a nullable Integer code with a message, both set only by the constructor.
 */
package app.json;

public final class StatusResult {
    private Integer code;
    private String message;

    public StatusResult(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Integer getCode() {
        return this.code;
    }
}
