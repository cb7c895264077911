/*
 * Binds the three child views of a BookFloatBtnView by id with required, type-checked lookups;
 * unbind clears them and the target.
 */
package com.velreren.video.child.book.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.book.R;

public class BookFloatBtnView_ViewBinding<T extends BookFloatBtnView> implements Unbinder {
  protected T target;

  @UiThread
  public BookFloatBtnView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is independent and keyed only by id, so the order of these lines does not
    // matter.
    target.txtBookFloat = Utils.findRequiredViewAsType(source, R.id.txt_book_float, "field 'txtBookFloat'", TextView.class);
    target.loadingBookFloat = Utils.findRequiredViewAsType(source, R.id.loading_book_float, "field 'loadingBookFloat'", LottieAnimationView.class);
    target.layoutBookFloat = Utils.findRequiredViewAsType(source, R.id.layout_book_float, "field 'layoutBookFloat'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws rather than silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtBookFloat = null;
    target.loadingBookFloat = null;
    target.layoutBookFloat = null;

    this.target = null;
  }
}
