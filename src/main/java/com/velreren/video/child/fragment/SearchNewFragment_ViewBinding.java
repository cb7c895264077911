/*
 * Attaches the RecyclerView found in the layout root to the fragment's mRecRecyclerView field and
 * releases it on unbind.
 */
package com.velreren.video.child.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SearchNewFragment_ViewBinding implements Unbinder {
  private SearchNewFragment bindingTarget;

  public SearchNewFragment_ViewBinding(SearchNewFragment bindingTarget, View view) {
    this.bindingTarget = bindingTarget;
    bindingTarget.mRecRecyclerView = Utils.findRequiredViewAsType(view, 2131362787, "field 'mRecRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchNewFragment bindingTarget = this.bindingTarget;
    if (bindingTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first makes any later unbind call reach the exception above.
    this.bindingTarget = null;
    bindingTarget.mRecRecyclerView = null;
  }
}
