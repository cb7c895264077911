/*
 * Panel that shows a single VIP ad image with an optional countdown, sized to match the player
 * area. initView resizes the parent container: it takes the player width on large screens,
 * otherwise screen height × 16/9, uses wrap-content height, and centres the container within the
 * screen width minus a fixed offset. bindAd records whether a usable ad exists, loads the pad or
 * phone picture, and either starts the countdown or sends the ad pingback at once. It also
 * installs a throttled click handler. refreshAd then decides visibility from the VIP and trial
 * flags and the recorded ad state.
 */
package app.player.episode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.video.child.imageloader.FrescoImageView;

import ad.click.AdClickHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.merch.PlayerSessionManager;

import app.pingback3.PingbackHelper;


import com.velreren.video.child.R;


import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

import app.util9.PlayerSizeUtil;

import org.teldetix.video.cartoon.view.CountDownVipTimeLayout;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

/**
 * This class encapsulates the logic to display or hide vip ad.
 */
public class VipAdPanel extends PlayerPanel {
    View contentView;
    FrescoImageView coverImage;
    CountDownVipTimeLayout vipCountDown;
    /**
     * True only after bindAd received an ad with a JSON object; refreshAd uses it to decide
     * visibility.
     */
    boolean hasAd = false;

    public VipAdPanel(Activity activity, int playerId, ViewGroup parent) {
        super(activity, playerId, parent);
    }

    private void bindViews(View root) {
        coverImage = (FrescoImageView) root.findViewById(R.id.adImageId);
        vipCountDown = (CountDownVipTimeLayout) root.findViewById(R.id.vipTimerId);
    }

    @Override
    protected void initView(ViewGroup parent) {
        contentView = View.inflate(activity, R.layout.vip_ad_layout, parent);
        bindViews(contentView);
        // Changes the parent's own layout params, so the parent must sit in a RelativeLayout.
        RelativeLayout.LayoutParams vipAdParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
        if (DeviceUtils2.isLargeScreen()) {
            vipAdParams.width = PlayerSizeUtil.getPlayerSize(activity, viewId)[0];
            vipAdParams.height = -2;
        } else {
            // Assumes landscape: a 720 px screen height gives 720*16/9 = 1280 px width.
            vipAdParams.width = ScreenUtils.getInstance().getScreenHeight() * 16 / 9;
            vipAdParams.height = -2;
        }
        int contentWidth = ScreenUtils.getInstance().getScreenWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.vip_ad_horizontal_offset);
        // Centres the panel. Screen width 2000 with an 80 px offset gives 1920, and width 1280
        // gives leftMargin (1920-1280)/2 = 320. A panel wider than the content area gets a
        // negative margin.
        vipAdParams.leftMargin = (contentWidth - vipAdParams.width) / 2;
        parent.setLayoutParams(vipAdParams);
    }


    /**
     * True when this player's album info has pc equal to 0; false when there is no album info.
     */
    public boolean isNonVip() {
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(viewId) != null) {
            return PlayerSessionManager.sharedInstance().getAlbumInfo(viewId).getPc() == 0;
        }
        return false;
    }

    /**
     * True when the album info's tPc is non-zero; false when there is no album info.
     */
    public boolean hasTrial() {
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(viewId) != null) {
            return PlayerSessionManager.sharedInstance().getAlbumInfo(viewId).getTPc() != 0;
        }
        return false;
    }

    /**
     * Either flag hides the panel regardless of hasAd; otherwise it shows only if a usable ad was
     * bound.
     */
    public void refreshAd(boolean isNonVip, boolean isHasTrial) {
        if (isNonVip || isHasTrial) {
            setViewVisible(false);
        } else {
            setViewVisible(hasAd);
        }
    }

    /**
     * A null ad or an ad without JSON clears hasAd and hides the panel. Otherwise it shows the
     * panel, picks "pic_pad" or "pic_phone" by screen size, and sets up the countdown or pingback
     * and the click handler.
     */
    public void bindAd(final _AD ad, boolean showTime, Function0<Unit> vipTimeOverCallback) {
        if (ad != null) {
            JSONObject adJson = ad.getJsonObj();
            if (adJson != null) {
                hasAd = true;
                setViewVisible(true);
                if (DeviceUtils2.isLargeScreen()) {
                    String logoUrl = adJson.optString("pic_pad");
                    coverImage.setImageUrl(logoUrl);
                } else {
                    String logoUrl = adJson.optString("pic_phone");
                    coverImage.setImageUrl(logoUrl);
                }

                if (showTime) {
                    // The pingback is passed as the second function of the countdown, so it is
                    // sent from the countdown rather than here. vipTimeOverCallback is passed
                    // through unchanged.
                    vipCountDown.startCountDown(vipTimeOverCallback, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            PingbackHelper.sendAdEvent(getStatistics()
                                    .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(viewId))
                                    .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(viewId))
                                    .setFlag(true), ad);
                            return null;
                        }
                    });
                    vipCountDown.setVisibility(View.VISIBLE);
                } else {
                    // Without a countdown the ad pingback is sent immediately, with the same tv id
                    // and cid extras as the countdown path.
                    PingbackHelper.sendAdEvent(getStatistics()
                            .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(viewId))
                            .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(viewId))
                            .setFlag(true), ad);
                    vipCountDown.setVisibility(View.GONE);
                }

                if (contentView != null) {
                    // Each bind replaces the previous listener, so clicks always report the most
                    // recently bound ad.
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A second click within 500 ms is swallowed before it reaches the ad
                            // click handler.
                            if (ClickThrottle.isRapidClickWithin(500)) {
                                return;
                            }
                            AdClickHandler.getInstance().handleClick(v.getContext(), ad, getStatistics());
                        }
                    });
                }

            } else {
                hasAd = false;
                setViewVisible(false);
            }
        } else {
            hasAd = false;
            setViewVisible(false);
        }
    }
}
