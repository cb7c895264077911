/*
 * Binds the flex layout of a HistoryKeyworsView from the source view and drops the reference on
 * unbind.
 */
package com.velreren.video.child.search;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import binding.ViewFinder;

public class HistoryKeyworsView_ViewBinding implements Unbinder {
  private HistoryKeyworsView target;

  public HistoryKeyworsView_ViewBinding(HistoryKeyworsView target, View source) {
    this.target = target;

    target.flexLayout = ViewFinder.findRequiredViewAsType(source, 2131363381, "field 'mFlexboxLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    HistoryKeyworsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field keeps unbind one-shot: a second call hits the null check and
    // throws.
    this.target = null;

    target.flexLayout = null;

  }
}
