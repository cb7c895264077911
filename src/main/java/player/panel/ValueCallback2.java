package player.panel;

/**
 * 回调接口
 * @param <T>
 */
public interface ValueCallback2<T> {
    /**
     * Receives the result value produced for the caller.
     */
    void onResult(T value);
}
