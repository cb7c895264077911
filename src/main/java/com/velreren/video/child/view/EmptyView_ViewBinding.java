/*
 * Binds EmptyView's three views from the given source view and routes clicks on btn_go through a
 * DebouncingOnClickListener to onViewClicked. unbind clears those fields and the listener, and a
 * second unbind throws IllegalStateException.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  private View viewBtnGo;

  public EmptyView_ViewBinding(final EmptyView target, View source) {
    this.target = target;

    View view;
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", FontTextView.class);
    // btn_go is kept in viewBtnGo so that unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", FontTextView.class);
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmptyView target = this.target;
    // target is set to null right after this check, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmpty = null;
    target.tvEmptyTip = null;
    target.btnGo = null;

    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
  }
}
