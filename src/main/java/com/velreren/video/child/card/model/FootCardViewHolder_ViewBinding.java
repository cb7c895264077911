/*
 * Gives the footer card holder its loading view, found by the same resource id that the Nphone
 * variant uses, and releases it in unbind. Binding and releasing mirror each other field for
 * field, and unbind works only once per binding.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.CommonAnimLoadingView;

import binding.ViewFinder;

public class FootCardViewHolder_ViewBinding implements Unbinder {
  private FootCardViewHolder target;

  public FootCardViewHolder_ViewBinding(FootCardViewHolder target, View source) {
    this.target = target;

    target.loadingView = ViewFinder.findRequiredViewAsType(source, 2131364809, "field 'mLoadingView'", CommonAnimLoadingView.class);
  }

  @Override
  public void unbind() {
    FootCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
