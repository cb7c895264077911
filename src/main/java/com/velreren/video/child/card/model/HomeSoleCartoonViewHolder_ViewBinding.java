/*
 * Wires HomeSoleCartoonViewHolder's single image field to the view with its id in the source.
 * unbind clears that field and the target.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class HomeSoleCartoonViewHolder_ViewBinding<T extends HomeSoleCartoonViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeSoleCartoonViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the image id is absent from the source or is not a FrescoImageView.
    target.mSoleImg = Utils.findRequiredViewAsType(source, R.id.home_album_sole_cartoon_img, "field 'mSoleImg'", FrescoImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSoleImg = null;

    this.target = null;
  }
}
