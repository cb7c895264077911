package org.teldetix.video.data;

public interface INetReqCallback<T> {
    /**
     * Outcome passed to onFail; SUCCESS is the only value that pairs with onSuccess.
     */
    public enum ResultCode{
        SUCCESS, NET_EXCEPTION, ERROR, EMPTY;
    }
    /**
     * Called with the result only when a request succeeds.
     */
    public void onSuccess(T t);
    /**
     * object carries whatever detail the failing path supplies, and may be null.
     */
    public void onFail(ResultCode code, Object object);
}
