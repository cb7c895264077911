/*
 * Assigns the dialog's image view from the layout by id and nulls it on unbind; a second unbind
 * throws because the first one clears target.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class SwitchEnHintDialog_ViewBinding implements Unbinder {
  private SwitchEnHintDialog target;

  public SwitchEnHintDialog_ViewBinding(SwitchEnHintDialog target, View source) {
    this.target = target;

    target.mFrescoImageView = ViewFinder.findRequiredViewAsType(source, 2131366940, "field 'mFrescoImageView'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    SwitchEnHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrescoImageView = null;
  }
}
