/*
 * Callback with a success method and an error method that carries the exception.
 */
package weiboshare;

/**
 * 微博分享回调接口
 */
public interface ShareListener {

    void onComplete();

    void onError(Exception e);

}
