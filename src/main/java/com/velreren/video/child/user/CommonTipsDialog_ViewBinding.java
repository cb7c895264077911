/*
 * Binds CommonTipsDialog's message, image and root layout from the dialog's view tree when
 * ButterKnife.bind runs in onCreate. Each lookup throws if the id is missing or the view has
 * another type. unbind clears the three fields and throws if called a second time.
 */
package com.velreren.video.child.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class CommonTipsDialog_ViewBinding implements Unbinder {
  private CommonTipsDialog target;

  /**
   * No click listeners are set, so this binding keeps no views of its own.
   */
  public CommonTipsDialog_ViewBinding(CommonTipsDialog target, View source) {
    this.target = target;

    target.mTipsMsgTxt = Utils.findRequiredViewAsType(source, R.id.tips_msg, "field 'mTipsMsgTxt'", TextView.class);
    target.mTipsImageImg = Utils.findRequiredViewAsType(source, R.id.tips_image, "field 'mTipsImageImg'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommonTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipsMsgTxt = null;
    target.mTipsImageImg = null;
    target.mRootLayout = null;
  }
}
