/*
 * Callback that receives a dialog's request code when it is cancelled.
 */
package app.dialog5;

/**
 * 弹框取消时的回调 参数为requestCode
 */
public interface CancelListener {
    void onCancel(int requestCode);
}
