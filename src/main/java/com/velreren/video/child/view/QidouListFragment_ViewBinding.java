/*
 * Attaches the fragment's pull-to-refresh list view by id from the inflated layout, and detaches
 * it again on unbind.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import binding.ViewFinder;

public class QidouListFragment_ViewBinding implements Unbinder {
  private QidouListFragment target;

  public QidouListFragment_ViewBinding(QidouListFragment target, View source) {
    this.target = target;

    target.mPull = ViewFinder.findRequiredViewAsType(source, 2131365931, "field 'mPull'", PtrSimpleRecyclerView.class);
  }

  @Override
  public void unbind() {
    QidouListFragment target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPull = null;
  }
}
