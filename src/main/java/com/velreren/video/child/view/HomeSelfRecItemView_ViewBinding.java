/*
 * Links three views of a HomeSelfRecItemView to its fields and clears them again. The constructor
 * looks up two StrokeTextView title lines and a FrescoImageView poster by id in the source
 * hierarchy. unbind sets those fields to null and drops the target reference, so it can run only
 * once per binding.
 */
package com.velreren.video.child.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.StrokeTextView;

public class HomeSelfRecItemView_ViewBinding implements Unbinder {
  private HomeSelfRecItemView target;

  @UiThread
  public HomeSelfRecItemView_ViewBinding(HomeSelfRecItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted string names the field in that error.
    target.mFirstLineTxt = Utils.findRequiredViewAsType(source, R.id.item_title_line_one, "field 'mFirstLineTxt'", StrokeTextView.class);
    target.mSencondLineTxt = Utils.findRequiredViewAsType(source, R.id.item_title_line_two, "field 'mSencondLineTxt'", StrokeTextView.class);
    target.mPostorFrescoImg = Utils.findRequiredViewAsType(source, R.id.self_rec_poster, "field 'mPostorFrescoImg'", FrescoImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSelfRecItemView target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstLineTxt = null;
    target.mSencondLineTxt = null;
    target.mPostorFrescoImg = null;
  }
}
