/*
 * Reports a request's result, a failure code and message, or an exception.
 */
package app.share5;

/**
 *  接口请求结果的通用回调
 */
public interface ResultCallback<T> {

    void onSuccess(T t);

    void onFailed(String errorCode, String errorMsg);

    void onException(Object e);
}
