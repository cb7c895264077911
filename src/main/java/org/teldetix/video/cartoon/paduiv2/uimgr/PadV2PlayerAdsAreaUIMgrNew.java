/*
 * Manages a player ads area with two banner images, of which only mAdBannerImgV2 can ever be
 * shown. initViews inflates player_ads_area, binds both images and calls DeviceUtils.init.
 * refreshBanners hides both images, then binds the first ad from list 509 into the V2 image unless
 * a red packet banner is active. The adReported flag is shared across refreshes.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;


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

import ads.AdJsonParser;
import ad.click.AdClickHandler;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import org.velreren.basecore.card.model.item._AD;

import utils.DeviceUtils;
import com.velreren.video.child.utils.StringUtils;

public class PadV2PlayerAdsAreaUIMgrNew extends PanelMsgUIBase {
    @BindView(R.id.ad_banner_img)
    FrescoImageView mAdBannerImg;
    @BindView(R.id.ad_banner_img_v2)
    FrescoImageView mAdBannerImgV2;
    /**
     * Starts false and is set by the first ad that reaches the show step; it is never reset in
     * this class.
     */
    boolean adReported;

    protected PadV2PlayerAdsAreaUIMgrNew(Activity activity, int playerId, ViewGroup rootView) {
        super(activity, playerId, rootView);
    }

    @Override
    protected void initViews(ViewGroup parent) {
        View.inflate(activity, R.layout.player_ads_area, parent);
        ButterKnife.bind(this, parent);
        prepareAds();
    }

    private void prepareAds() {
        DeviceUtils.init(activity);
    }

    /**
     * Both images are hidden first. Example: (false, false) binds ads to the V2 image, while
     * (true, false) or (false, true) leaves both hidden. mAdBannerImg is never made visible here.
     */
    public void refreshBanners(boolean showRedPacketAdBanner, boolean showRedPacketBannerV2) {
        mAdBannerImg.setVisibility(View.GONE);
        mAdBannerImgV2.setVisibility(View.GONE);
        if(showRedPacketAdBanner || showRedPacketBannerV2) {
            return;
        }

        List<_AD> adsList = AdJsonParser.getAds(509);
        bindBannerAd(adsList, mAdBannerImgV2);

    }

    private void bindBannerAd(List<_AD> adList, final FrescoImageView target) {
        if(adList!=null&& adList.size()>0) {
            final _AD ad = adList.get(0);

            // The ad object from the list is changed in place: a missing data object is created,
            // and an empty fc is replaced by a fixed value, before any display.
            _AD.Data data = ad.data;
            if(data == null){
                data = new _AD.Data();
                data.fc="902bffb31bece0c8";
                ad.data=data;
            } else if(StringUtils.isEmpty(data.fc)){
                data.fc="902bffb31bece0c8";
            }
            // Returning early skips both the listener and the pingbacks, so adReported stays false
            // and a later refresh can still report.
            if(StringUtils.isEmpty(ad.list_logo)) {
                target.setVisibility(View.GONE);
                return;
            }

            target.setVisibility(View.VISIBLE);
            target.setImageUrl(ad.list_logo);
            target.setTag(ad);
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the activity rather than v's context, and the pingback extras
                    // are built fresh at click time.
                    AdClickHandler.getInstance().handleClick(activity, ad, getPingbackStatics().putExtra("sqpid",PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1",""+PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true));
                }
            });
            // the show pingback is sent only once per manager
            if (!adReported) {
                adReported = true;
                PingbackSender.sendBlockShowWithExtras("dhw_player", PingbackSender.getAdBlock(ad), PingbackSender.buildAdExt(ad));
                PingbackSender.sendAdShow(getPingbackStatics().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1",""+PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true), ad);
            }
        } else {
            // A null or empty list hides only the target image.
            target.setVisibility(View.GONE);
        }
    }
}
