/*
 * Ends a failed finger registration once its dialog closes, using the activity, page and countdown
 * of the given FingerRegisterCallback with empty code and message.
 */
package com.iqiyi.pui.login.finger;

import android.content.DialogInterface;

/**
 * 包内类
 * 指纹注册失败弹窗关闭回调
 * <p>
 */
class FingerRegisterDismissListener implements DialogInterface.OnDismissListener {
    final FingerRegisterCallback outer;

    FingerRegisterDismissListener(FingerRegisterCallback callback) {
        outer = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FingerLoginHelper.finishFingerLoginFlow(outer.activity, outer.basePage, outer.countdown, "", "");
    }
}
