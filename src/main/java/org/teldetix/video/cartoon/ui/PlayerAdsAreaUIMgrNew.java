/*
 * Shows one ad banner in the player area. initViews inflates the layout and binds both banner
 * views. refreshAdBanner hides both views, then, unless asked to hide, binds the first ad from
 * AdJsonParser.getAds(551) to the first view. bindAdBanner fills in a default fc value, loads the
 * ad's logo, sends clicks to AdClickHandler with the tvId and cid extras, and sends its show
 * pingbacks once per instance.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import utils.DeviceUtils;
import com.velreren.video.child.utils.StringUtils;

public class PlayerAdsAreaUIMgrNew extends PanelMsgUIBase {
    @BindView(R.id.ad_banner_img)
    FrescoImageView mAdBannerImg;
    @BindView(R.id.ad_banner_img_v2)
    FrescoImageView mAdBannerImgV2;
    /**
     * Once set it is never cleared here, so later refreshes show the banner again without new show
     * pingbacks.
     */
    boolean hasReported;

    protected PlayerAdsAreaUIMgrNew(Activity activity, int i, ViewGroup viewGroup) {
        super(activity, i, viewGroup);
    }

    @Override
    protected void initViews(ViewGroup viewGroup) {
        View.inflate(this.activity, R.layout.player_ads_area, viewGroup);
        // The layout was attached into viewGroup, so binding against viewGroup finds the banner
        // views.
        ButterKnife.bind(this, viewGroup);
        initAds();
    }

    private void initAds() {
        if (DeviceUtils.isPad()) {
            return;
        }
        return;
    }

    public void refreshAdBanner(boolean hide, boolean forceHide) {
        // Both views are hidden first, so a hide request or an empty ad list leaves no banner
        // showing.
        mAdBannerImg.setVisibility(View.GONE);
        mAdBannerImgV2.setVisibility(View.GONE);
        if (!hide && !forceHide) {
            bindAdBanner(AdJsonParser.getAds(551), mAdBannerImg);
        }
    }

    private void bindAdBanner(List<_AD> adList, FrescoImageView adImageView) {
        // A null or empty list hides the view and returns.
        if (adList == null || adList.size() <= 0) {
            adImageView.setVisibility(View.GONE);
            return;
        }

        // Only the first ad in the list is used.
        _AD ad = adList.get(0);
        // After this step ad.data is non-null and its fc is non-empty before the click and
        // pingback code reads the ad.
        if (ad.data == null) {
            _AD.Data data = new _AD.Data();
            data.fc = "902bffb31bece0c8";
            ad.data = data;
        } else if (StringUtils.isEmpty(ad.data.fc)) {
            ad.data.fc = "902bffb31bece0c8";
        }


        // An ad without a logo URL stays hidden, gets no click listener and sends no pingback.
        if (StringUtils.isEmpty(ad.list_logo)) {
            adImageView.setVisibility(View.GONE);
        } else {
            adImageView.setVisibility(View.VISIBLE);
            adImageView.setImageUrl(ad.list_logo);
            adImageView.setTag(ad);
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click carries sqpid set to the session tvId and sc1 set to the cid as a
                    // string.
                    AdClickHandler.getInstance().handleClick(activity, ad, getPingbackStatics().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true));
                }
            });
            // the show pingback is sent only once per area
            if (!hasReported) {
                // The flag is set before sending, so both pingbacks below go out together only on
                // the first shown banner.
                hasReported = true;
                PingbackSender.sendBlockShowWithExtras("dhw_player", PingbackSender.getAdBlock(ad), PingbackSender.buildAdExt(ad));
                PingbackSender.sendAdShow(getPingbackStatics().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true), ad);
            }
        }
    }

}
