/*
 * Binds a home category row's image into the holder and forwards debounced clicks on it to the
 * holder's onClick. The clicked view is also stored in viewImage, because unbind nulls the
 * holder's imageView before it removes the listener.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class HomeCategoryViewHolder_ViewBinding implements Unbinder {
  private HomeCategoryViewHolder target;

  private View viewImage;

  /**
   * target is final so the click listener can capture it, and until unbind runs, the image view's
   * listener keeps the holder reachable.
   */
  public HomeCategoryViewHolder_ViewBinding(final HomeCategoryViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, 2131362531, "field 'mImageView' and method 'onClick'");
    target.imageView = ViewFinder.castView(view, 2131362531, "field 'mImageView'", FrescoImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    viewImage.setOnClickListener(null);
    viewImage = null;
  }
}
