/*
 * Binds the holder's loadingView to the CommonAnimLoadingView with id loading_view and clears it
 * in unbind. The description string names mLoadingView.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.CommonAnimLoadingView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class PlayerFootCardViewHolder_ViewBinding implements Unbinder {
  private PlayerFootCardViewHolder target;

  public PlayerFootCardViewHolder_ViewBinding(PlayerFootCardViewHolder target, View source) {
    this.target = target;

    target.loadingView = ViewFinder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'", CommonAnimLoadingView.class);
  }

  @Override
  public void unbind() {
    PlayerFootCardViewHolder target = this.target;
    // A second unbind call throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
  }
}
