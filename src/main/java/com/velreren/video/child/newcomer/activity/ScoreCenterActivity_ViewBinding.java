/*
 * Connects the score center screen to its layout by storing the root container and the back button
 * in the activity's fields. Clicks on the back button are routed to the activity's OnClick method.
 * unbind clears both fields and the listener, and it may be called only once.
 */
package com.velreren.video.child.newcomer.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class ScoreCenterActivity_ViewBinding implements Unbinder {
  private ScoreCenterActivity target;

  private View backView;

  public ScoreCenterActivity_ViewBinding(final ScoreCenterActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_puzzle_back, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.iv_puzzle_back, "field 'btnBack'", ImageView.class);
    // The view is kept so unbind can remove its listener after btnBack has been nulled.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScoreCenterActivity target = this.target;
    // A repeated unbind fails here rather than reaching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.btnBack = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
