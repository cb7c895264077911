package pingback.dispatch;

/**
 * 定义 pingback dispatch 结果的回调接口
 */
public interface ResultCallback {
    /**
     * Called only for results whose code is nonzero.
     */
    void onResult(PingbackInfo pingbackInfo);
}
