/*
 * Receives a tag and an untyped message for each log entry.
 */
package app.log2;

/**
 * 日志回调接口
 */
public interface LogCallback {
    void onLog(String tag, Object message);
}
