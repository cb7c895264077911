/*
 * Binds the fragment's RecyclerView and a clickable back-top image, and undoes both on unbind. The
 * clickable view is also kept in backTopView, so unbind can detach its listener after the
 * fragment's own field is nulled.
 */
package com.velreren.video.child.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SpecialFragment_ViewBinding implements Unbinder {
  private SpecialFragment bindingTarget;

  private View backTopView;

  public SpecialFragment_ViewBinding(final SpecialFragment bindingTarget, View view) {
    this.bindingTarget = bindingTarget;
    bindingTarget.mRecyclerView = Utils.findRequiredViewAsType(view, 2131362787, "field 'mRecyclerView'", RecyclerView.class);
    View view2;
    view2 = Utils.findRequiredView(view, 2131362152, "field 'mBackTop' and method 'onClick'");
    bindingTarget.mBackTop = Utils.castView(view2, 2131362152, "field 'mBackTop'", FrescoImageView.class);
    backTopView = view2;
    // Clicks in quick succession are dropped until the previous one is handled; the rest go to the
    // fragment's onClick.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        bindingTarget.onClick(p);
      }
    });
  }

  @Override
  public void unbind() {
    SpecialFragment bindingTarget = this.bindingTarget;
    if (bindingTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.bindingTarget = null;
    bindingTarget.mRecyclerView = null;
    bindingTarget.mBackTop = null;

    // Removing the listener drops its hold on the fragment through the captured bindingTarget.
    backTopView.setOnClickListener(null);
    backTopView = null;
  }
}
