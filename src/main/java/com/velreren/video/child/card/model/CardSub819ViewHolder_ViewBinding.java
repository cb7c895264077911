/*
 * Fills four fields of CardSub819ViewHolder: a Banner, an IndicatorView, a FrameLayout container
 * and a title. It does this with required lookups under the source view and attaches no listeners.
 * unbind() nulls those fields and throws IllegalStateException on a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.Utils;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.IndicatorView;

public class CardSub819ViewHolder_ViewBinding implements Unbinder {
  private CardSub819ViewHolder target;

  public CardSub819ViewHolder_ViewBinding(CardSub819ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or belongs to a view of another type. A layout
    // lacking any of these four views therefore fails at bind time, not later.
    target.banner = Utils.findRequiredViewAsType(source, 2131361919, "field 'adsBanner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, 2131361921, "field 'adsBannerIndicator'", IndicatorView.class);
    target.container = Utils.findRequiredViewAsType(source, 2131361920, "field 'adsBannerContainer'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
  }

  @Override
  public void unbind() {
    CardSub819ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.indicator = null;
    target.container = null;
    target.title = null;
  }
}
