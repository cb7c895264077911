/*
 * Binds EmptyView's image, tip and button fields by id. Clicks on the button go through a
 * debouncing listener to onViewClicked(). unbind() nulls the fields and removes that listener, and
 * it throws if called twice.
 */
package com.velreren.video.child.book.view.custom_view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  private View viewGo;

  public EmptyView_ViewBinding(final EmptyView target, View source) {
    this.target = target;

    View view;
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", FontTextView.class);
    // Keeps the button so unbind() can remove its listener after the target field is nulled.
    viewGo = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmpty = null;
    target.tvEmptyTip = null;
    target.btnGo = null;

    viewGo.setOnClickListener(null);
    viewGo = null;
  }
}
