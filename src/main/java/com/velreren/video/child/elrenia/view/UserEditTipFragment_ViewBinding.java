/*
 * Connects UserEditTipFragment's three TextView fields and its confirm-button click to views in an
 * inflated layout, and undoes that in unbind. The constructor looks up each id and fails if a view
 * is missing or of the wrong type. It routes button clicks through a debouncing listener to
 * target.onClick. unbind clears the fields and the listener, and may run only once.
 */
package com.velreren.video.child.elrenia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class UserEditTipFragment_ViewBinding<T extends UserEditTipFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View confirmButtonView;

  @UiThread
  public UserEditTipFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
    target.line3Txt = Utils.findRequiredViewAsType(source, R.id.line_3, "field 'line3Txt'", TextView.class);
    target.line4Txt = Utils.findRequiredViewAsType(source, R.id.line_4, "field 'line4Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onClick'");
    confirmButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTxt = null;
    target.line3Txt = null;
    target.line4Txt = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    this.target = null;
  }
}
