/*
 * Single-method callback that signals an action has completed.
 */
package app.callbacks3;

public interface ActionCallback {
    /**
     * 完成的回调
     */
    void onComplete();
}
