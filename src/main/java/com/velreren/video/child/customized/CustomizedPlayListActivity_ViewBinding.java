/*
 * Binds CustomizedPlayListActivity's rootLayout to the rl_root view in the given source, and
 * clears it again on unbind.
 */
package com.velreren.video.child.customized;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class CustomizedPlayListActivity_ViewBinding implements Unbinder {
  private CustomizedPlayListActivity target;

  public CustomizedPlayListActivity_ViewBinding(CustomizedPlayListActivity target, View source) {
    this.target = target;

    // Fails if rl_root is missing or is not a RelativeLayout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomizedPlayListActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
  }
}
