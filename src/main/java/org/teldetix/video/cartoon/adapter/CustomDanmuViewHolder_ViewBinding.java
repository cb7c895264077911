/*
 * Binds one FrescoImageView, id img, to the holder's coverImage field and clears it in unbind. The
 * description string names img rather than coverImage.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class CustomDanmuViewHolder_ViewBinding implements Unbinder {
  private CustomDanmuViewHolder target;

  public CustomDanmuViewHolder_ViewBinding(CustomDanmuViewHolder target, View source) {
    this.target = target;

    target.coverImage = ViewFinder.findRequiredView(source, R.id.img, "field 'img'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    CustomDanmuViewHolder target = this.target;
    // A second unbind call throws IllegalStateException, because target is set to null just below
    // on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
  }
}
