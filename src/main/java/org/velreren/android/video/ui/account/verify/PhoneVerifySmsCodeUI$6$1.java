package org.velreren.android.video.ui.account.verify;

import android.content.DialogInterface;
import android.widget.TextView;

import org.velreren.android.video.ui.account.lite.SmsCodeViewHolder;

/**
 * Dismiss listener for the server-error dialog of the verify-phone step: the code boxes are
 * cleared and the first one takes the focus, so the user can enter the code again.
 */
class PhoneVerifySmsCodeUI$6$1 implements DialogInterface.OnDismissListener
{
    final PhoneVerifySmsCodeUI$6 this$1;

    PhoneVerifySmsCodeUI$6$1(final PhoneVerifySmsCodeUI$6 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        SmsCodeViewHolder smsView = this.this$1.this$0.smsView;
        smsView.currentInput = 0;
        for (TextView editText : smsView.editTexts) {
            editText.setText(null);
        }
        smsView.getFocus().requestFocus();
    }
}
