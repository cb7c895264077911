/*
 * Wires the phone-number dialog to its layout. It stores the number TextView and the OK button in
 * the dialog's fields, and it routes clicks on OK, cancel and close to the dialog's onClick
 * through ButterKnife's debouncing listener. The three clicked views are kept here so that unbind
 * can detach their listeners. unbind clears the fields, detaches the listeners, and throws if it
 * runs twice.
 */
package com.velreren.video.child.vipdecorations;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class PhoneNumEmpowerDialog_ViewBinding implements Unbinder {
  private PhoneNumEmpowerDialog target;

  private View okButtonView;
  private View cancelButtonView;
  private View closeButtonView;

  public PhoneNumEmpowerDialog_ViewBinding(PhoneNumEmpowerDialog target, View source) {
    this.target = target;

    target.tv_phone_num = ViewFinder.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", TextView.class);
    View view;
    // The OK view is looked up once and reused for both the bt_ok field and the click listener, so
    // both refer to the same view.
    view = ViewFinder.findRequiredView(source, R.id.bt_ok, "field 'bt_ok' and method 'onClick'");
    target.bt_ok = ViewFinder.castView(view, R.id.bt_ok, "field 'bt_ok'", TextView.class);
    okButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.bt_cancel, "method 'onClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.common_close_btn, "method 'onClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneNumEmpowerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone_num = null;
    target.bt_ok = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
