/*
 * Binds CustomizedPlayListAddActivity's rootLayout to the rl_root view of the given source and
 * sets it back to null on unbind.
 */
package com.velreren.video.child.customized;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class CustomizedPlayListAddActivity_ViewBinding implements Unbinder {
  private CustomizedPlayListAddActivity target;

  public CustomizedPlayListAddActivity_ViewBinding(CustomizedPlayListAddActivity target,
      View source) {
    this.target = target;

    // Lookup fails at once if rl_root is absent or not a RelativeLayout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomizedPlayListAddActivity target = this.target;
    // target is set to null by the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
  }
}
