package org.velreren.android.video.ui.account.verify;

import android.widget.RelativeLayout;

import org.velreren.basecore.utils.KeyboardUtils;

/**
 * Moves the problems link so it stays above the soft keyboard.
 */
class PhoneVerifySmsCodeUI$2
  implements KeyboardUtils.OnKeyboardShowingListener
{
  final PhoneVerifySmsCodeUI this$0;
  
  PhoneVerifySmsCodeUI$2(PhoneVerifySmsCodeUI ui)
  {
    this$0 = ui;
  }
  
  public void onKeyboardHeightChanged(int height) {}
  
  public void onKeyboardShowing(boolean showing)
  {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 12 and 14 are align-parent-bottom and center-horizontal; the link is pinned to the
    // bottom centre.
    layoutParams.addRule(12);
    layoutParams.addRule(14);
    if (showing) {
      // Lifts the link by the keyboard height less 20 px. For example, a 600 px keyboard gives a
      // 580 px margin. When the keyboard is hidden, the margin stays 0.
      layoutParams.bottomMargin = (KeyboardUtils.getKeyboardHeight(this$0.mActivity) - 20);
    }
    this$0.tvProblems.setLayoutParams(layoutParams);
  }
}
