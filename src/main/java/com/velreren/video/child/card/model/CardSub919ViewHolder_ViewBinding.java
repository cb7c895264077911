/*
 * Connects a CardSub919ViewHolder to four views: the banner, its indicator, the banner's frame
 * container and the card title. Each is found by id under source and cast in one call. No view
 * here is clickable, so the binding keeps no listener views, and unbind only nulls the holder
 * fields after its single-use check.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PhoneCardTitle;

import binding.ViewFinder;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.IndicatorView;

public class CardSub919ViewHolder_ViewBinding implements Unbinder {

  private CardSub919ViewHolder target;

  /**
   * No listener captures target, so unlike the other bindings this parameter need not be final.
   */
  public CardSub919ViewHolder_ViewBinding(CardSub919ViewHolder target, View source) {
    this.target = target;

    target.banner = ViewFinder.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", Banner.class);
    target.indicatorView = ViewFinder.findRequiredViewAsType(source, R.id.ads_banner_indicator, "field 'adsBannerIndicator'", IndicatorView.class);
    target.bannerContainer = ViewFinder.findRequiredViewAsType(source, R.id.ads_banner_container, "field 'adsBannerContainer'", FrameLayout.class);
    target.title = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
  }

  @Override
  public void unbind() {
    CardSub919ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.indicatorView = null;
    target.bannerContainer = null;
    target.title = null;
  }
}
