/*
 * Manages an image banner ad in the player area. initViews inflates the layout, binds the two
 * banner views and initialises DeviceUtils. refreshAds hides both banners, stops early if either
 * flag is set, and otherwise picks the ad list and banner view by the player's V2 flag. It then
 * passes them to bindAdBanner, which shows the first ad's logo, routes clicks to AdClickHandler,
 * and sends show pingbacks once per instance using the shared statsReported flag.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import com.velreren.video.child.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.List;

import res.LayoutRes;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import org.velreren.basecore.card.model.item._AD;

import utils.DeviceUtils;
import com.velreren.video.child.utils.StringUtils;

public class EduV2PlayerAdsAreaUIMgrNew extends PanelMsgUIBase {
  @BindView(R.id.ad_banner_img)
  FrescoImageView mAdBannerImg;
  @BindView(R.id.ad_banner_img_v2)
  FrescoImageView mAdBannerImgV2;

  private void initAds() {
    DeviceUtils.init(activity);
  }

  /**
   * Shows the banner matching the player version, unless either flag is set.
   */
  public void refreshAds(boolean isActive, boolean isAnywayAds) {
    // Both banners are hidden first. This way the banner for the other player version never stays
    // visible, and a flagged call leaves nothing shown.
    mAdBannerImg.setVisibility(View.GONE);
    mAdBannerImgV2.setVisibility(View.GONE);
    if (isActive || isAnywayAds) {
      return;
    }
    boolean newEdu = PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2();
    List<_AD> list0 = AdJsonParser.getAds(551);
    List<_AD> list1 = AdJsonParser.getAds(509);
    //新老版本对应不同的列表
    bindAdBanner(newEdu ? list1 : list0, newEdu ? mAdBannerImgV2 : mAdBannerImg);

  }

  private void bindAdBanner(List<_AD> list, FrescoImageView banner) {
    // Only the first ad is used. A null or empty list hides the banner.
    if (list != null && list.size() > 0) {
      _AD ad = list.get(0);
      // If the ad has no data or an empty fc, a fixed fc value is filled in. This way the click
      // and pingback paths below always get a non-empty fc.
      if (ad.data == null) {
        _AD.Data data = new _AD.Data();
        data.fc = "902bffb31bece0c8";
        ad.data = data;
      } else if (StringUtils.isEmpty(ad.data.fc)) {
        ad.data.fc = "902bffb31bece0c8";
      }
      // Without a logo URL there is nothing to draw, so the banner is hidden even though an ad
      // exists.
      if (StringUtils.isEmpty(ad.list_logo)) {
        banner.setVisibility(View.GONE);
      } else {
        banner.setVisibility(View.VISIBLE);
        banner.setImageUrl(ad.list_logo);
        // The tag keeps the bound ad on the view. The click listener captures the same ad
        // directly.
        banner.setTag(ad);
        banner.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The click is reported with sqpid set to the player's tv id and sc1 set to its cid
            // converted to a string.
            AdClickHandler.getInstance()
              .handleClick(activity, ad, getPingbackStatics()
                .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                .putExtra("sc1", PlayerSessionManager.sharedInstance().getCid(playerId) + "")
                .setFlag(true)
              );
          }
        });
        // show statistics are sent only once per instance
        if (!statsReported) {
          statsReported = true;
          PingbackSender.sendBlockShow("dhw_player", PingbackSender.getAdBlock(ad), PingbackSender.buildAdExt(ad));
          PingbackSender.sendAdShow(getPingbackStatics()
            .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
            .putExtra("sc1", PlayerSessionManager.sharedInstance().getCid(playerId) + "")
            .setFlag(true), ad);
        }
      }
    } else {
      banner.setVisibility(View.GONE);
    }
  }

  /**
   * Starts false and is set true on the first banner shown. Nothing here resets it, so later
   * refreshes, even with a different ad, send no further show pingbacks.
   */
  boolean statsReported;

  @Override
  protected void initViews(ViewGroup parent) {
    View.inflate(activity, R.layout.player_ads_area, parent);
    ButterKnife.bind(this, parent);
    initAds();
  }



  protected EduV2PlayerAdsAreaUIMgrNew(Activity activity, int screen, ViewGroup container) {
    super(activity, screen, container);
  }

}
