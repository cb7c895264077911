/*
 * Receives an error message together with the exception that caused it.
 */
package app.log2;

/**
 * 日志错误回调接口
 */
public interface ErrorCallback2 {
    void onError(String errorMessage, Exception exception);
}
