/*
 * Binds VipDecorationsDialog's vip_tips TextView by id when the binding is constructed, which
 * initView relies on, and nulls it on unbind. A second unbind throws IllegalStateException.
 */
package com.velreren.video.child.vipdecorations;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewFinder;

public class VipDecorationsDialog_ViewBinding implements Unbinder {
  private VipDecorationsDialog target;

  public VipDecorationsDialog_ViewBinding(VipDecorationsDialog target, View source) {
    this.target = target;

    target.vip_tips = ViewFinder.findRequiredViewAsType(source, 2131368128, "field 'vip_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    VipDecorationsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this is null, vip_tips must be bound again before another show, because initView uses
    // it directly.
    target.vip_tips = null;
  }
}
