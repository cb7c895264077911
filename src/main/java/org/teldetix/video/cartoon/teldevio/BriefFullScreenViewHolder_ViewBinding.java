/*
 * Binds BriefFullScreenViewHolder's container and background image fields to the views with ids
 * root and backGround, and clears both fields on unbind.
 */
package org.teldetix.video.cartoon.teldevio;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class BriefFullScreenViewHolder_ViewBinding implements Unbinder {
  private BriefFullScreenViewHolder target;

  public BriefFullScreenViewHolder_ViewBinding(BriefFullScreenViewHolder target, View source) {
    this.target = target;

    // The field is named container, while the description uses the id name root.
    target.container = ViewFinder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.backGround, "field 'backGround'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    BriefFullScreenViewHolder target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.backgroundImage = null;
  }
}
