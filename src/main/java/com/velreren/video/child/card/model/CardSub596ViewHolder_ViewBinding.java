/*
 * Binds fourteen views found by id under source onto a CardSub596ViewHolder. Four of them get
 * debounced click listeners: the bottom button, the user layout, the portrait and the tips text.
 * Every listener calls the same onClick with the tapped view. This binding keeps its own
 * references to those four views so that unbind can detach their listeners after nulling the
 * holder's fields. unbind works only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.IndicatorView;

public class CardSub596ViewHolder_ViewBinding implements Unbinder {
  private CardSub596ViewHolder target;

  /**
   * This field and the next three hold the four clickable views, in binding order, only for
   * removing their listeners in unbind.
   */
  private View bottomBtnView;

  private View userLayoutView;

  private View vipPortraitView;

  private View vipTipsView;

  public CardSub596ViewHolder_ViewBinding(final CardSub596ViewHolder target, View source) {
    this.target = target;

    target.mVipRoot = Utils.findRequiredViewAsType(source, 2131368122, "field 'mVipRoot'", RelativeLayout.class);
    target.rl_vip = Utils.findRequiredViewAsType(source, 2131366315, "field 'rl_vip'", RelativeLayout.class);
    // The button is first fetched as a plain View so the same object can take the listener.
    // castView then checks that it is a FontTextView and throws if not.
    View view2 = Utils.findRequiredView(source, 2131362251, "field 'mBottomBtn' and method 'onClick'");
    target.mBottomBtn = Utils.castView(view2, 2131362251, "field 'mBottomBtn'", FontTextView.class);
    this.bottomBtnView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomAds = Utils.findRequiredViewAsType(source, 2131362246, "field 'mBottomAds'", FrescoImageView.class);
    target.mVipBottom = Utils.findRequiredViewAsType(source, 2131368041, "field 'mVipBottom'", RelativeLayout.class);
    // view1 is reused for three clickable views. Each reassignment happens only after the previous
    // view has been stored and given its listener, so no binding is lost.
    View view1 = Utils.findRequiredView(source, 2131367899, "field 'mUserLayout' and method 'onClick'");
    target.mUserLayout = Utils.castView(view1, 2131367899, "field 'mUserLayout'", LinearLayout.class);
    this.userLayoutView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(source, 2131362576, "field 'child_vip_info_portrait' and method 'onClick'");
    target.child_vip_info_portrait = Utils.castView(view1, 2131362576, "field 'child_vip_info_portrait'", VipHeadView.class);
    this.vipPortraitView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These plain fields get no listener, and unbind only nulls them.
    target.mUserName = Utils.findRequiredViewAsType(source, 2131367890, "field 'mUserName'", FontTextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, 2131367886, "field 'mUserIcon'", FrescoImageView.class);
    target.mUserDate = Utils.findRequiredViewAsType(source, 2131367881, "field 'mUserDate'", FontTextView.class);
    target.vip_banner = Utils.findRequiredViewAsType(source, 2131368038, "field 'vip_banner'", Banner.class);
    target.vip_banner_indicator = Utils.findRequiredViewAsType(source, 2131368039, "field 'vip_banner_indicator'", IndicatorView.class);
    target.rlVipUpBg = Utils.findRequiredViewAsType(source, 2131366317, "field 'rlVipUpBg'", ImageView.class);
    // Last clickable view, bound the same way as the button: a plain lookup, then a cast to
    // TextView, then a stored reference.
    view1 = Utils.findRequiredView(source, 2131368128, "field 'vip_tips' and method 'onClick'");
    target.vip_tips = Utils.castView(view1, 2131368128, "field 'vip_tips'", TextView.class);
    this.vipTipsView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override

  public void unbind() {
    // The fourteen holder fields are nulled first. Then the listeners come off the four views that
    // got one in the constructor.
    CardSub596ViewHolder cardSub596ViewHolder = this.target;
    if (cardSub596ViewHolder != null) {
      this.target = null;
      cardSub596ViewHolder.mVipRoot = null;
      cardSub596ViewHolder.rl_vip = null;
      cardSub596ViewHolder.mBottomBtn = null;
      cardSub596ViewHolder.mBottomAds = null;
      cardSub596ViewHolder.mVipBottom = null;
      cardSub596ViewHolder.mUserLayout = null;
      cardSub596ViewHolder.child_vip_info_portrait = null;
      cardSub596ViewHolder.mUserName = null;
      cardSub596ViewHolder.mUserIcon = null;
      cardSub596ViewHolder.mUserDate = null;
      cardSub596ViewHolder.vip_banner = null;
      cardSub596ViewHolder.vip_banner_indicator = null;
      cardSub596ViewHolder.rlVipUpBg = null;
      cardSub596ViewHolder.vip_tips = null;
      this.bottomBtnView.setOnClickListener(null);
      this.bottomBtnView = null;
      this.userLayoutView.setOnClickListener(null);
      this.userLayoutView = null;
      this.vipPortraitView.setOnClickListener(null);
      this.vipPortraitView = null;
      this.vipTipsView.setOnClickListener(null);
      this.vipTipsView = null;
      return;
    } 
    // Reached when unbind is called a second time.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
