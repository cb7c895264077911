/*
 * Shows the first ad from AdJsonParser.getAds(551) as a tappable image inside the panel it is
 * given. initViews inflates the layout into the panel and binds both image fields, so it must run
 * before updateAdVisibility. Each updateAdVisibility call first hides both images. It then binds
 * an ad into coverImage only when the player's UI config is not from-type 8 and neither flag is
 * set. Impression pingbacks go out at most once per instance.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.List;

import org.velreren.basecore.card.model.item._AD;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import app.resources7.ResourceIds;

import app.util6.DeviceUtils2;
import app.util6.TextHelper;

public class ListAdView extends PanelMsgUIBase {
    /**
     * Set on the first bind that has a logo URL. It limits the two show pingbacks to one send per
     * instance, however often updateAdVisibility runs.
     */
    boolean reported = false;
    FrescoImageView coverImage;
    FrescoImageView logoImage;

    protected ListAdView(Activity activity, int playerId, ViewGroup panel) {
        super(activity, playerId, panel);
    }

    private void bindImages(View parent) {
        coverImage = (FrescoImageView) parent.findViewById(R.id.coverImageId);
        logoImage = (FrescoImageView) parent.findViewById(R.id.logoImageId);
    }

    private void initLayout() {
        DeviceUtils2.isLargeScreen();
    }

    /**
     * True when this player's UI config reports from-type 8; updateAdVisibility then binds
     * nothing.
     */
    private boolean isLiveType() {
        return PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8;
    }

    /**
     * Only element 0 is used, and a null or empty list hides adImage. The ad's data and fc are
     * filled in place with an empty fc, so the click and pingback code get non-null values.
     */
    private void bindAdList(List<_AD> obj, final FrescoImageView adImage) {
        if (obj != null && obj.size() > 0) {
            final _AD ad = obj.get(0);
            if (ad.data == null) {
                ad.data = new _AD.Data();
                ad.data.fc = "";
            } else if (TextHelper.isNullString(ad.data.fc)) {
                ad.data.fc = "";
            }
            // A list that has an ad but no list_logo still leaves the image gone and sends no
            // pingback.
            if (TextHelper.isNullString(ad.list_logo)) {
                adImage.setVisibility(View.GONE);
            } else {
                adImage.setVisibility(View.VISIBLE);
                adImage.setImageUrl(ad.list_logo);
                adImage.setTag(ad);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdClickHandler.getInstance().handleClick(
                                activity, ad, getPingbackStatics()
                                        .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                                        .putExtra("", PlayerSessionManager.sharedInstance().getCid(playerId) + "").setFlag(true)
                        );
                    }
                });
                if (!reported) {
                    reported = true;
                    PingbackSender.sendBlockShowWithExtras("dhw_player", PingbackSender.getAdBlock(ad), PingbackSender.buildAdExt(ad));
                    PingbackHelper.sendAdEvent(getPingbackStatics()
                            .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                            .putExtra("", PlayerSessionManager.sharedInstance().getCid(playerId) + "").setFlag(true), ad);

                }
            }
            // Returning here skips the hide below, which applies only to a null or empty list.
            return;
        }
        adImage.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(ViewGroup root) {
        View.inflate(activity, R.layout.list_ad_layout, root);
        bindImages(root);
        initLayout();
    }

    public void updateAdVisibility(boolean vipShown, boolean fullShown) {

        // Hiding first makes an ad from an earlier call disappear when the flags now forbid it.
        // For example, vipShown true leaves both images gone.
        coverImage.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        if (!isLiveType() && !vipShown && !fullShown) {
            List<_AD> list = AdJsonParser.getAds(551);
            bindAdList(list, coverImage);
        }
    }
}
