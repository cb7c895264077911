/*
 * Binds CustomerCommonDialog's two buttons and root layout from its view tree, and routes both
 * buttons' clicks to the dialog's onClick through debouncing listeners. The button views are kept
 * so that unbind can remove those listeners after clearing the fields. A second call to unbind
 * throws.
 */
package com.velreren.video.child.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class CustomerCommonDialog_ViewBinding implements Unbinder {
  private CustomerCommonDialog target;

  private View leftButtonView;

  private View rightButtonView;

  public CustomerCommonDialog_ViewBinding(final CustomerCommonDialog target, View source) {
    this.target = target;

    View view;
    // Each button is found once and used as both field and click source; the lookup throws if the
    // id is absent, and the cast throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.leftButton, "field 'mLeftTxt' and method 'onClick'");
    target.mLeftTxt = Utils.castView(view, R.id.leftButton, "field 'mLeftTxt'", TextView.class);
    leftButtonView = view;
    // The debouncing listener ignores a repeated click until its posted reset runs, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightButton, "field 'mRightTxt' and method 'onClick'");
    target.mRightTxt = Utils.castView(view, R.id.rightButton, "field 'mRightTxt'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerCommonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftTxt = null;
    target.mRightTxt = null;
    target.mRootLayout = null;

    // Clearing the listeners removes their references back to the dialog.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
