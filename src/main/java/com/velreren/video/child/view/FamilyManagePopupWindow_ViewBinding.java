/*
 * Binds the popup's family_list and routes clicks on the back button to onClick through a
 * DebouncingOnClickListener, which ignores further clicks until the main thread has handled the
 * first. unbind clears the list field and detaches the click listener.
 */
package com.velreren.video.child.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class FamilyManagePopupWindow_ViewBinding implements Unbinder {
  private FamilyManagePopupWindow target;

  /**
   * Kept so that unbind can remove the listener installed here.
   */
  private View clickView;

  public FamilyManagePopupWindow_ViewBinding(final FamilyManagePopupWindow target, View source) {
    this.target = target;

    View view;
    target.family_list = Utils.findRequiredViewAsType(source, R.id.family_list, "field 'family_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FamilyManagePopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.family_list = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
