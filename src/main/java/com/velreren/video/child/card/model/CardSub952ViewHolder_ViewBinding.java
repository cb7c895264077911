/*
 * Fills five view fields of a card holder from its root view: an outer layout, a background image,
 * a title widget, an item row and a scroll view. unbind nulls all five. No listeners are attached,
 * so unbind only clears fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.Utils;

public class CardSub952ViewHolder_ViewBinding implements Unbinder {
  private CardSub952ViewHolder target;

  public CardSub952ViewHolder_ViewBinding(CardSub952ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, 2131368075, "field 'container'", RelativeLayout.class);
    // This lookup uses the R.id.card_background constant where the others use raw ids. Either way,
    // a missing or wrongly typed view throws IllegalStateException naming the quoted field.
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PhoneCardTitle.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, 2131365370, "field 'movieLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, 2131366480, "field 'scrollView'", ObservableHorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    CardSub952ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw at the check above instead of
    // running twice.
    this.target = null;

    target.container = null;
    target.backgroundImage = null;
    target.titleView = null;
    target.itemContainer = null;
    target.scrollView = null;
  }
}
