/*
 * Connects a CardSub912ViewHolder to its layout and its input. Two views, the card's root
 * ConstraintLayout and its poster image, are each stored on the holder. Each also gets a debounced
 * click listener and a long-click listener that forward to target.onClick and target.onLongClick.
 * Six more views, two images and four text views, are stored without listeners. unbind() nulls all
 * eight fields and removes both listeners from the two clickable views.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub912ViewHolder_ViewBinding implements Unbinder {
  private CardSub912ViewHolder target;

  /**
   * view1 and view2 are the two views with listeners, kept so unbind() can clear those listeners.
   */
  private View view1;

  private View view2;

  public CardSub912ViewHolder_ViewBinding(final CardSub912ViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, 2131363659, "field 'hot_card_container', method 'onClick', and method 'onLongClick'");
    // The lookup result is cast once to ConstraintLayout for rootLayout and reused for the
    // listeners, so the field and the listener's view are the same object.
    target.rootLayout = ViewFinder.castView(view, 2131363659, "field 'hot_card_container'", ConstraintLayout.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Returning the holder's result tells Android whether the long press was consumed, which
    // decides whether a click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362016, "field 'album_poster_img', method 'onClick', and method 'onLongClick'");
    target.coverImage = ViewFinder.castView(view, 2131362016, "field 'album_poster_img'", FrescoImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    // These six views are display-only here: they are stored on the holder but get no listener and
    // no viewN field.
    target.labelImage = ViewFinder.findRequiredViewAsType(source, 2131361988, "field 'album_flag_tr'", FrescoImageView.class);
    target.rankImage = ViewFinder.findRequiredViewAsType(source, 2131361987, "field 'album_flag_lr'", FrescoImageView.class);
    target.titleText = ViewFinder.findRequiredViewAsType(source, 2131361998, "field 'album_name'", FontTextView.class);
    target.tagText = ViewFinder.findRequiredViewAsType(source, 2131367620, "field 'tv_tag_info'", FontTextView.class);
    target.hotScoreText = ViewFinder.findRequiredViewAsType(source, 2131363660, "field 'hot_info'", FontTextView.class);
    target.rankText = ViewFinder.findRequiredViewAsType(source, 2131366030, "field 'rank_num'", FontTextView.class);
  }

  @Override
  public void unbind() {
    CardSub912ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.coverImage = null;
    target.labelImage = null;
    target.rankImage = null;
    target.titleText = null;
    target.tagText = null;
    target.hotScoreText = null;
    target.rankText = null;

    // Both listeners capture target, so removing them stops the views from calling into the holder
    // after unbind().
    view1.setOnClickListener(null);
    view1.setOnLongClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2.setOnLongClickListener(null);
    view2 = null;
  }
}
