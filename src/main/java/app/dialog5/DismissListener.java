/*
 * Callback with no arguments for reacting after a dialog is dismissed.
 */
package app.dialog5;

/**
 * 弹框消失后的回调
 */
public interface DismissListener {

    void onDismiss();
}
