/*
 * Binds three plain views into a card holder (an image, a label container and an intro text) and
 * sets no listeners, so unbind only nulls the holder fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

public class CardSub656ViewHolder_ViewBinding implements Unbinder {
  private CardSub656ViewHolder target;

  public CardSub656ViewHolder_ViewBinding(CardSub656ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has another type.
    target.backgroundImage = Utils.findRequiredViewAsType(source, 2131363954, "field 'ipImg'", FrescoImageView.class);
    target.tagContainer = Utils.findRequiredViewAsType(source, 2131364503, "field 'll_label'", LinearLayout.class);
    target.introView = Utils.findRequiredViewAsType(source, 2131363943, "field 'introduce'", FontTextView.class);
  }

  @Override
  public void unbind() {
    CardSub656ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImage = null;
    target.tagContainer = null;
    target.introView = null;
  }
}
