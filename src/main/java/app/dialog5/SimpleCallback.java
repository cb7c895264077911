package app.dialog5;

/**
 * 简单的回调处理 只有一个方法
 */
public interface SimpleCallback {

    /**
     * Single callback with no arguments.
     */
    void onCallback();
}
