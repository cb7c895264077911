/*
 * Exposes the log callback and error callback as one pair.
 */
package app.log2;

/**
 * 回调提供者
 */
public interface CallbackProvider {
    LogCallback getLogCallback();
    ErrorCallback2 getErrorCallback();
}
