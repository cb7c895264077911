/*
 * Read-only holder of a success flag and a message; only getters are declared.
 */
package app.model4;

/**
 * explain：状态
 */
public class StatusInfo {
    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    private boolean success;
    private String message;
}
