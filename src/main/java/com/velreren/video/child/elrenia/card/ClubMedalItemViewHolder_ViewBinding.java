/*
 * Connects a ClubMedalItemViewHolder to the same ids as the pad medal binding: name, description,
 * medal image and image container. A tap on the medal image calls the holder's onMedalClick with
 * no arguments. The image is kept here so unbind can detach its listener.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubMedalItemViewHolder_ViewBinding implements Unbinder {
  private ClubMedalItemViewHolder target;

  /**
   * Holds the clickable medal image for unbind, after the holder's own field has been nulled.
   */
  private View imgView;

  public ClubMedalItemViewHolder_ViewBinding(final ClubMedalItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.nameText = ViewFinder.findView(source, R.id.name, "field 'name'", TextView.class);
    target.descText = ViewFinder.findView(source, R.id.chengyu_session_text, "field 'chengyuSessionText'", TextView.class);
    // The view is required because setOnClickListener is called on it right after the cast.
    view = ViewFinder.findRequiredView(source, R.id.medal_img, "field 'img' and method 'onClickMedal'");
    target.medalImage = ViewFinder.castView(view, R.id.medal_img, "field 'img'", FrescoImageView.class);
    imgView = view;
    // Butter Knife's debouncing listener ignores a click that arrives right after another
    // debounced click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler has a single source, so no view argument is needed.
        target.onMedalClick();
      }
    });
    target.medalContainer = ViewFinder.findView(source, R.id.img_container, "field 'imgContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ClubMedalItemViewHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.descText = null;
    target.medalImage = null;
    target.medalContainer = null;

    // The listener is cleared first, so the image stops pointing at the holder.
    imgView.setOnClickListener(null);
    imgView = null;
  }
}
