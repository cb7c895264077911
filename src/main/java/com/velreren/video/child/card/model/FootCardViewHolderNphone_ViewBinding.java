/*
 * Binds the single loading-animation view of a footer card row into the holder's loadingView field
 * and clears it on unbind. unbind nulls target first, so calling it twice throws
 * IllegalStateException instead of clearing again.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.CommonAnimLoadingView;

import binding.ViewFinder;

public class FootCardViewHolderNphone_ViewBinding implements Unbinder {
  private FootCardViewHolderNphone target;

  public FootCardViewHolderNphone_ViewBinding(FootCardViewHolderNphone target, View source) {
    this.target = target;

    target.loadingView = ViewFinder.findRequiredViewAsType(source, 2131364809, "field 'mLoadingView'", CommonAnimLoadingView.class);
  }

  @Override
  public void unbind() {
    FootCardViewHolderNphone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
