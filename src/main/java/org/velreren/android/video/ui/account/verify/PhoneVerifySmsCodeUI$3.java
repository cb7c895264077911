/*
 * Dismisses the problems dialog and routes the tapped row to a handler on the page.
 */
package org.velreren.android.video.ui.account.verify;

import android.view.View;
import android.widget.AdapterView;

class PhoneVerifySmsCodeUI$3
  implements AdapterView.OnItemClickListener
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$3(PhoneVerifySmsCodeUI ui)
  {
    this$0 = ui;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this$0.problemsDialog.dismiss();
    // When mPageActionVcode is 1 or 2, position 0 calls onNotGetSmsCode and position 1 calls
    // onMoreProblem. For other values, 0 calls onNotGetSmsCodeWhenChangePhoneNum and 1 calls
    // onNotGetSmsCode. Position 2 always calls onMoreProblem, and higher positions do nothing.
    switch (position)
    {
    case 0: 
      if ((this$0.mPageActionVcode == 2) || (this$0.mPageActionVcode == 1))
      {
        this$0.onNotGetSmsCode();
        return;
      }
      this$0.onNotGetSmsCodeWhenChangePhoneNum();
      return;
    case 1: 
      if ((this$0.mPageActionVcode == 2) || (this$0.mPageActionVcode == 1))
      {
        this$0.onMoreProblem();
        return;
      }
      this$0.onNotGetSmsCode();
      return;
    case 2: 
      this$0.onMoreProblem();
      return;
    default: 
      return;
    }
  }
}
