package org.velreren.android.video.ui.account.verify;

import android.content.DialogInterface;

/**
 * Dismiss listener of the "no SMS can arrive" tip: dismissing it does nothing more (as in the
 * verify-code page PhoneVerifyCodeUI).
 */
class PhoneVerifySmsCodeUI$1$1 implements DialogInterface.OnDismissListener
{
    final PhoneVerifySmsCodeUI$1 this$1;

    PhoneVerifySmsCodeUI$1$1(final PhoneVerifySmsCodeUI$1 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
    }
}
