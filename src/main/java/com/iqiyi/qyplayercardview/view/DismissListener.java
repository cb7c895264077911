package com.iqiyi.qyplayercardview.view;

/**
 * Told when a BaseConfirmDialog has been dismissed, whichever way it was closed.
 */
public interface DismissListener {
    void onDismiss();
}
