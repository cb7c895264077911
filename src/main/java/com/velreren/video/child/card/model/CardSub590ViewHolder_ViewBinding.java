/*
 * Finds the banner and its indicator by id under source and sets them on a CardSub590ViewHolder.
 * unbind nulls both fields, and a second call throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.IndicatorView;

public class CardSub590ViewHolder_ViewBinding implements Unbinder {
  private CardSub590ViewHolder target;

  public CardSub590ViewHolder_ViewBinding(CardSub590ViewHolder target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // either view fails at bind time.
    target.banner = Utils.findRequiredViewAsType(source, 2131364668, "field 'mall_banner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, 2131364669, "field 'mall_banner_indicator'", IndicatorView.class);
  }

  @Override

  public void unbind() {
    CardSub590ViewHolder cardSub590ViewHolder = this.target;
    if (cardSub590ViewHolder != null) {
      this.target = null;
      cardSub590ViewHolder.banner = null;
      cardSub590ViewHolder.indicator = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
