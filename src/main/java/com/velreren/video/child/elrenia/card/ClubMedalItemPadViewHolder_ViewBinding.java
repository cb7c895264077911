/*
 * Connects a ClubMedalItemPadViewHolder to its name and description texts, the medal image and the
 * image container. Only the medal image is clickable, and a tap calls the holder's onMedalClick
 * with no arguments. The image is kept in imgView so unbind can detach the listener after clearing
 * the holder's four fields.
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

public class ClubMedalItemPadViewHolder_ViewBinding implements Unbinder {
  private ClubMedalItemPadViewHolder target;

  /**
   * The only clickable view, stored so unbind can remove its listener.
   */
  private View imgView;

  public ClubMedalItemPadViewHolder_ViewBinding(final ClubMedalItemPadViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.nameText = ViewFinder.findView(source, R.id.name, "field 'name'", TextView.class);
    target.descText = ViewFinder.findView(source, R.id.chengyu_session_text, "field 'chengyuSessionText'", TextView.class);
    // findRequiredView is used because a listener is set on the result right away. The description
    // names the field and the click method that depend on medal_img.
    view = ViewFinder.findRequiredView(source, R.id.medal_img, "field 'img' and method 'onClickMedal'");
    target.medalImage = ViewFinder.castView(view, R.id.medal_img, "field 'img'", FrescoImageView.class);
    imgView = view;
    // The debouncing listener suppresses a second tap that lands immediately after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed, because this holder's handler has only one source.
        target.onMedalClick();
      }
    });
    target.medalContainer = ViewFinder.findView(source, R.id.img_container, "field 'imgContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ClubMedalItemPadViewHolder target = this.target;
    // Nulling target before anything else means a repeated unbind throws rather than clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.descText = null;
    target.medalImage = null;
    target.medalContainer = null;

    // The listener is removed before the reference is dropped, so the image no longer keeps the
    // holder reachable.
    imgView.setOnClickListener(null);
    imgView = null;
  }
}
