/*
 * Binds the dialog's message text and its confirm and cancel buttons by id. Clicks on both buttons
 * go to the single onViewClicked method, which receives the clicked view. Each button is looked up
 * once and reused as both the field value and the click target. Both views are also kept here so
 * unbind can remove their listeners after nulling the dialog's fields.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View viewConfirm;

  private View viewCancel;

  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    target.dialogMsg = ViewFinder.findRequiredViewAsType(source, R.id.dialog_msg, "field 'dialogMsg'", FontTextView.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = ViewFinder.castView(view, R.id.btn_confirm, "field 'btnConfirm'", FontTextView.class);
    viewConfirm = view;
    // Debouncing drops repeat clicks that arrive too quickly, so quick repeated taps don't each
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = ViewFinder.castView(view, R.id.btn_cancel, "field 'btnCancel'", FontTextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // A repeat unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogMsg = null;
    target.btnConfirm = null;
    target.btnCancel = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
