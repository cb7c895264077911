/*
 * Links a GotRecordingAwardDialog to its layout. It assigns four view fields from source and
 * routes clicks on the go and close buttons to onViewClicked. unbind clears the fields and both
 * listeners, and throws if called twice.
 */
package com.velreren.video.child.book.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.view.FontTextView;

public class GotRecordingAwardDialog_ViewBinding implements Unbinder {
  private GotRecordingAwardDialog target;

  private View ivGoBtnView;
  private View ivCloseBtnView;

  /**
   * Each lookup throws if its id is missing from source or the view has the wrong type.
   * DebouncingOnClickListener drops any click that arrives before the main thread has run the
   * re-enable step posted after the previous click.
   */
  public GotRecordingAwardDialog_ViewBinding(final GotRecordingAwardDialog target, View source) {
    this.target = target;

    target.tvDialogDesc = Utils.findRequiredViewAsType(source, R.id.tv_dialog_desc, "field 'tvDialogDesc'", FontTextView.class);
    View view = Utils.findRequiredView(source, R.id.iv_go_btn, "field 'ivGoBtn' and method 'onViewClicked'");
    target.ivGoBtn = Utils.castView(view, R.id.iv_go_btn, "field 'ivGoBtn'", ImageView.class);
    ivGoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_btn, "field 'ivCloseBtn' and method 'onViewClicked'");
    target.ivCloseBtn = Utils.castView(view, R.id.iv_close_btn, "field 'ivCloseBtn'", ImageView.class);
    ivCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareRoot = Utils.findRequiredViewAsType(source, R.id.share_root, "field 'shareRoot'", RelativeLayout.class);
  }

  /**
   * Nulls the dialog's fields first, then removes the listeners through the two views kept in this
   * object.
   */
  @Override
  public void unbind() {
    GotRecordingAwardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogDesc = null;
    target.ivGoBtn = null;
    target.ivCloseBtn = null;
    target.shareRoot = null;

    ivGoBtnView.setOnClickListener(null);
    ivGoBtnView = null;
    ivCloseBtnView.setOnClickListener(null);
    ivCloseBtnView = null;
  }
}
