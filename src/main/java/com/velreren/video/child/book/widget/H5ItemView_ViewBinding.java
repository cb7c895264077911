/*
 * Binder that fills H5ItemView's img field from the inflated view in its constructor and clears it
 * on unbind. Unbind works once only, because it nulls its target reference first and a second call
 * then throws IllegalStateException.
 */
package com.velreren.video.child.book.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class H5ItemView_ViewBinding implements Unbinder {
  private H5ItemView target;

  public H5ItemView_ViewBinding(H5ItemView target, View source) {
    this.target = target;

    // Throws if the source has no view with id img or if that view is not a FrescoImageView.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    H5ItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
