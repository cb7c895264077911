/*
 * Shows a card offering a VIP purchase or a login, and starts the purchase or login flow when its
 * buttons are tapped. In show() it lays out the banner for the screen density, shows the first ad
 * returned by AdJsonParser.getAds(453) and sends exposure pingbacks. showTip() and showHint()
 * instead show a plain message with the banner hidden. A buy tap sends a pingback, may require
 * login first, and then startPurchase() picks one of three outcomes. The ad stored by show() is
 * what lets startPurchase() hand the tap to AdClickHandler instead of the pay screen, so show()
 * must run first for the ad path to be taken.
 */
package app.detail;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import logging.Logger2;

import app.account2.LockListener;
import app.account2.LoginGate;
import ad.click.AdClickHandler;
import ads.AdJsonParser;
import app.player.dialog.LoginChecker;
import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

/*
 * 购买VIP卡
 */
public class BuyVipCard implements View.OnClickListener {
 
  private final View view;
  private final Context context;
  private final TextView titleText;
  private final RelativeLayout bannerLayout;
  private final TextView descText;
  private final FrescoImageView bannerImage;
  private final TextView buyButton;
  private final TextView loginButton;
  /**
   * Set only in show(), when the ad list has a non-null first entry, and kept after that;
   * startPurchase() reads it to choose the ad path.
   */
  private _AD ad;
  private BabelStatics statics;
  /**
   * The position in PlayerSessionManager that every tvId, cid and statics lookup for this card
   * uses.
   */
  private final int cardPosition;

 

  public BuyVipCard(Activity context, ViewGroup parent, int position) {
    // When parent is non-null, View.inflate attaches the layout to it and returns the parent
    // itself, so view, hide() and show() then act on the parent ViewGroup.
    this.view = View.inflate(context, R.layout.buy_vip_card, parent);
    this.context = context;
    titleText = view.findViewById(R.id.buy_vip_title);
    bannerLayout = view.findViewById(R.id.buy_vip_banner_layout);
    descText = view.findViewById(R.id.buy_vip_desc);
    bannerImage = view.findViewById(R.id.buy_vip_banner_image);
    buyButton = view.findViewById(R.id.buy_vip_buy_button);
    buyButton.setOnClickListener(this);
    loginButton = view.findViewById(R.id.buy_vip_login_button);
    loginButton.setOnClickListener(this);
    // The string resource is parsed as HTML, so markup in it becomes styled text on the login
    // button.
    loginButton.setText(Html.fromHtml(context.getString(R.string.buy_vip_login_text)));

    // Statics may be null; paths through createStatics fall back to a fresh object.
    statics = PlayerSessionManager.sharedInstance()
        .getBabelStatics(position);
    this.cardPosition = position;
  }

  private void onBuyClicked() {
    // The click pingback goes out before any login gate, so a tap is recorded even if the user
    // then closes the login screen; the cid is joined with "" to turn it into a String extra.
    PingbackHelper.sendEventWithRandom(
        PingbackHelper.cloneWithPageAndBlock(createStatics(), "dhw_buyvip_mini", "dhw_buyvip")
            .putExtra("sqpid",
                PlayerSessionManager.sharedInstance()
                    .getTvId(cardPosition))
            .putExtra("sc1",
                PlayerSessionManager.sharedInstance()
                    .getCid(cardPosition) + "")
            .setFlag(
                true)
    );

    // When VipPayLauncher.isCashierHidden() is true, the purchase runs only from the login success
    // callback; doClose does nothing, so closing the login drops the purchase.
    if (VipPayLauncher.isCashierHidden()) {
      LoginGate.requireLogin(context, createStatics(), new LockListener() {
        @Override
        public void doSuccess() {
          startPurchase();
        }

        @Override
        public void doClose() {
        }
      });
    } else {
      startPurchase();
    }
  }

  private void onLoginClicked() {
    Logger2.trace(getClass().getName(), "doJump2LoginEvent #", "start");
    // Login is launched with statics tagged with the dhw_login block, and the matching click
    // pingback is sent right after.
    LoginGate.launchLogin(context,
            PingbackHelper.cloneWithPageAndBlock(createStatics(), "dhw_buyvip_mini", "dhw_login"));
    PingbackHelper.sendEventWithRandom(
        PingbackHelper.cloneWithPageAndBlock(createStatics(), "dhw_buyvip_mini", "dhw_login")
            .putExtra("sqpid",
                PlayerSessionManager.sharedInstance()
                    .getTvId(cardPosition))
            .putExtra("sc1",
                PlayerSessionManager.sharedInstance()
                    .getCid(cardPosition) + "")
            .setFlag(
                true)
    );
  }

  private BabelStatics createStatics() {
    // Returns the shared statics when the session manager supplied one; otherwise each call builds
    // a new BabelStatics, so nothing carries over from one call to the next.
    return statics == null ? new BabelStatics() : statics;
  }

  private void startPurchase() {
    // The branches are checked in order: when isEmailBound() is true only the security dialog is
    // shown; else a stored ad with non-null data goes to AdClickHandler; else the VIP pay screen
    // opens.
    if (CartoonPassportUtils.isEmailBound()) {
      LoginChecker.showSecurityDialog(context);
    } else {
      if(ad != null && ad.data != null) {
        AdClickHandler.getInstance()
            .handleClick(context, ad, createStatics());
      }
      else{
        String rpage = PlayerSessionManager.sharedInstance()
                                           .getPingbackRpage();

        // When TextHelper.isNullString reports the session rpage as null or empty, the fixed rpage
        // literal below is passed instead.
        if (TextHelper.isNullString(rpage)) {
          rpage = "b9ab655acd03d57b";
        }
        String tvid = PlayerSessionManager.sharedInstance()
                                          .getTvId(cardPosition);
        VipPayLauncher.launchVipPay(context, tvid, "P-VIP-0001", rpage);
      }
    }
  }

  public void hide() {
    view.setVisibility(View.GONE);
  }

  public void show() {
    view.setVisibility(View.VISIBLE);
    titleText.setVisibility(View.GONE);
    bannerLayout.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the login button's space in the layout when the user is
    // logged in, so the rest of the card does not shift.
    loginButton.setVisibility(
        CartoonPassportUtils.isLoggedIn() ? View.INVISIBLE : View.VISIBLE);
    // The density picks a size set: 3.0 takes the large branch, 1.0 takes the small one, and 1.75
    // matches neither and keeps the sizes from the layout file.
    if(((ScreenUtils.getInstance().getDensity() >= 2))){
      // high density
      descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.desc_text_size_large));
      ViewGroup.LayoutParams params = buyButton.getLayoutParams();
      params.height = context.getResources().getDimensionPixelSize(R.dimen.buy_button_height_large);
      buyButton.setLayoutParams(params);
      buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.buy_button_text_size_large));
      loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.login_text_size_large));
      // The cast needs the parent layout to supply MarginLayoutParams; other params types would
      // throw ClassCastException.
      ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams)loginButton.getLayoutParams();
      mParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.login_margin_bottom_large);
      loginButton.setLayoutParams(mParams);
      mParams = (ViewGroup.MarginLayoutParams)descText.getLayoutParams();
      mParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.desc_margin_top_large);
      descText.setLayoutParams(mParams);
    }
    else if((ScreenUtils.getInstance().getDensity() <= 1.5)){
      // low density
      descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.login_text_size_large));
      ViewGroup.LayoutParams params = buyButton.getLayoutParams();
      params.height = context.getResources().getDimensionPixelSize(R.dimen.buy_button_height_small);
      buyButton.setLayoutParams(params);
      buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.buy_button_text_size_small));
      loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.login_text_size_small));
      ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams)loginButton.getLayoutParams();
      mParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.login_text_size_small);
      loginButton.setLayoutParams(mParams);
      mParams = (ViewGroup.MarginLayoutParams)descText.getLayoutParams();
      mParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.desc_text_size_large);
      descText.setLayoutParams(mParams);
    }
    // Only the first ad is used; if the list is null or empty, or its first entry is null, the
    // banner image and the stored ad stay as they were.
    List<_AD> ads = AdJsonParser.getAds(453);
    if (ads != null && ads.size() > 0) {
      _AD itemObj = ads.get(0);
      if (itemObj != null) {
        ad = itemObj;
        bannerImage.setVisibility(View.VISIBLE);
        bannerImage.setImageUrl(ad.banner_pic);
        PingbackHelper.sendAdEvent(createStatics().putExtra("sqpid",
            PlayerSessionManager.sharedInstance()
                .getTvId(cardPosition))
            .putExtra("sc1",
                PlayerSessionManager.sharedInstance()
                    .getCid(cardPosition) + "")
            .setFlag(true), itemObj
           );
      }
    }
    // The block pingback is sent on every show(), whether an ad was found or not.
    PingbackHelper
        .sendBlock(statics, "dhw_buyvip_mini");
  }

  public void showTip(String msg) {
    view.setVisibility(View.VISIBLE);
    // showTip and showHint differ only in the dimen used for the title size; both show the message
    // in the title and hide the banner.
    titleText.setTextSize(
        TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.tip_text_size)
    );
    titleText.setVisibility(View.VISIBLE);
    titleText.setText(msg);
    bannerLayout.setVisibility(View.GONE);
  }

  public void showHint(String msg) {
    view.setVisibility(View.VISIBLE);
    titleText.setTextSize(
        TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.hint_text_size)
    );
    titleText.setVisibility(View.VISIBLE);
    titleText.setText(msg);
    bannerLayout.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    // Buttons are matched by identity; clicks from any other view that reaches this listener are
    // ignored.
    if (v == loginButton) {
      onLoginClicked();
    } else if (v == buyButton) {
      onBuyClicked();
    }
  }
}
