/*
 * Wires three clickable views in the detail activity's layout so that a click on any of them calls
 * the activity's onClick with the clicked view. Unbind removes those listeners again. Each view is
 * kept in a field only so unbind can reach it.
 */
package com.velreren.video.child.ipcollection;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public final class IPCollectionDetailActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as already released, so a second unbind throws.
   */
  private IPCollectionDetailActivity target;

  private View backView;

  private View bottomView;

  private View thirdView;

  public IPCollectionDetailActivity_ViewBinding(final IPCollectionDetailActivity target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    // ButterKnife's DebouncingOnClickListener passes a click to doClick and ignores further clicks
    // until a re-enable step posted to the view has run, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the final constructor parameter rather than the field, so nulling the
        // field in unbind does not break this link; only removing the listener does.
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, R.id.bottom_btn, "method 'onClick'");
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findView(source, 2131366678, "method 'onClick'");
    thirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener is what drops each view's hold on the activity, because the listeners
    // captured it directly.
    backView.setOnClickListener(null);
    backView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
    thirdView.setOnClickListener(null);
    thirdView = null;
  }
}
