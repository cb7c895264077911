/*
 * ButterKnife binding that finds the tip TextView and the ImageView by id in the inflated layout
 * and writes them into a CommonEmptyFragment's fields. unbind nulls those fields and drops the
 * target, so a second call returns early.
 */
package com.velreren.video.child.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class CommonEmptyFragment_ViewBinding<T extends CommonEmptyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommonEmptyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type.
    target.mEmptyTipsTxt = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'mEmptyTipsTxt'", TextView.class);
    target.mEmptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'mEmptyImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      return;
    }
    target.mEmptyTipsTxt = null;
    target.mEmptyImg = null;
    this.target = null;
  }
}
