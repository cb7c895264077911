/*
 * Binds the popup's list field and routes clicks on the cancel view to its onClick, then undoes
 * both on unbind. The cancel view is kept in a field only so unbind can remove its listener.
 */
package com.velreren.video.child.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class SetFamilyPopupWindow_ViewBinding implements Unbinder {
  private SetFamilyPopupWindow target;

  private View viewCancel;

  public SetFamilyPopupWindow_ViewBinding(final SetFamilyPopupWindow target, View source) {
    this.target = target;

    View view;
    target.family_list = ViewFinder.findRequiredViewAsType(source, 2131363302, "field 'family_list'", RecyclerView.class);
    view = ViewFinder.findRequiredView(source, 2131362415, "method 'onClick'");
    viewCancel = view;
    // The debouncing listener drops repeat clicks that arrive too quickly before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetFamilyPopupWindow target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.family_list = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
