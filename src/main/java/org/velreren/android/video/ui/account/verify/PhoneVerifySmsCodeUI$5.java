/*
 * Click handler that resets the SMS code entry after an error so the code can be typed again.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;

import java.util.Iterator;

class PhoneVerifySmsCodeUI$5
  implements View.OnClickListener
{
  final PhoneVerifySmsCodeUI this$0;
  final String code;
  
  PhoneVerifySmsCodeUI$5(PhoneVerifySmsCodeUI ui, String code)
  {
    this$0 = ui;
    this.code = code;
  }
  
  public void onClick(View view)
  {
    // The pingback is sent only when an error code was passed in; with null, the reset still
    // happens.
    if (this.code != null) {
      PassportPingback.append(this$0.getRpage(), this.code, "1/1");
    }
    this$0.smsView.currentInput = 0;
    this$0.smsView.getFocus().requestFocus();
    Iterator iterator = this$0.smsView.editTexts.iterator();
    while (iterator.hasNext()) {
      ((TextView)iterator.next()).setText(null);
    }
    // isErrorPending is set, and clearRunnable is posted 650 ms later on smsView's clearHandler.
    // By then the boxes are already emptied and focus is back on the first one.
    this$0.smsView.isErrorPending = true;
    this$0.smsView.clearHandler.postDelayed(this$0.smsView.clearRunnable, 650L);
  }
}
