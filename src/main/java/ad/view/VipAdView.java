/*
 * Shows a promotional cover under the player and reports its impression and clicks. onCreateView
 * inflates the layout into the parent and resizes that parent. bindAd then fills the cover from
 * the ad's JSON and records in adShown whether an ad is showing. It either sends the impression
 * pingback at once or hands it to the countdown. refreshVisibility reuses adShown to restore the
 * view when leaving full-screen or half mode.
 */
package ad.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ad.click.AdClickHandler;

import app.merch.PlayerSessionManager;

import kotlin.Unit;

import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.utils.ClickUtils;
import app.util6.DeviceUtils2;

import com.velreren.video.child.R;

import app.util9.PlayerSizeUtil;

import kotlin.jvm.functions.Function0;

import org.teldetix.video.cartoon.view.CountDownVipTimeLayout;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

public class VipAdView extends BaseUiComponent {

    FrescoImageView coverImage;

    CountDownVipTimeLayout countDownLayout;

    View adRootView;

    /**
     * Set only by bindAd, so refreshVisibility can restore the last bound state.
     */
    boolean adShown = false;

    protected VipAdView(Activity activity, int playerId, ViewGroup parent) {
        super(activity, playerId, parent);
    }

    @Override
    protected void onCreateView(ViewGroup parent) {
        // Passing parent as root attaches the layout to it, and View.inflate then returns parent
        // itself, so adRootView is the whole container.
        adRootView = View.inflate(activity, R.layout.player_vip_ad_layout, parent);
        bindViews(adRootView);

        // Assumes the parent sits in a RelativeLayout; other parameter types fail this cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
        // Worked value for the phone branch: a default height of 360 gives 360 * 16 / 9 = 640,
        // multiplying before the integer divide.
        if (DeviceUtils2.isLargeScreen()) {
            layoutParams.width = PlayerSizeUtil.getPlayerSizeDefault()[0];
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // width follows the player height at a 16:9 ratio
            layoutParams.width = PlayerSizeUtil.getDefaultPlayerHeight() * 16 / 9;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        parent.setLayoutParams(layoutParams);
    }


    private void bindViews(View view) {
        coverImage = view.findViewById(R.id.ad_cover_image);
        countDownLayout = view.findViewById(R.id.count_down_layout);
    }

    /**
     * True only when album info exists and its pc is 0; missing info gives false.
     */
    public boolean isFreeVideo() {
        return PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getPc() == 0;
    }


    public boolean hasTrial() {
        return PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTPc() != 0;
    }

    /**
     * Full-screen or half mode always hides the view; otherwise it shows only if the last bindAd
     * found ad JSON.
     */
    public void refreshVisibility(boolean isFullScreen, boolean isHalf) {
        if (isFullScreen || isHalf) {
            setAdVisible(false);
        } else {
            setAdVisible(adShown);
        }
    }


    public void bindAd(final _AD ad, boolean isFromAlbum, Function0<Unit> finishCallback) {
        if (ad != null) {
            JSONObject jsonObject = ad.getJsonObj();
            if (jsonObject != null) {
                adShown = true;
                setAdVisible(true);
                // A missing pic_pad or pic_phone key makes optString return an empty string rather
                // than throw.
                if (DeviceUtils2.isLargeScreen()) {
                    coverImage.setImageUrl(jsonObject.optString("pic_pad"));
                } else {
                    coverImage.setImageUrl(jsonObject.optString("pic_phone"));
                }
                // From an album, the impression pingback is the second function given to the
                // countdown, so it goes out only when the countdown invokes it; otherwise it is
                // sent at once and the countdown hidden.
                if (isFromAlbum) {
                    countDownLayout.startCountDown(finishCallback, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            PingbackHelper.sendAdEvent(getPingback().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true), ad);
                            return null;
                        }
                    });
                    countDownLayout.setVisibility(View.VISIBLE);
                } else {
                    PingbackHelper.sendAdEvent(getPingback().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true), ad);
                    countDownLayout.setVisibility(View.GONE);
                }

                if (adRootView != null) {
                    // Each bind replaces the previous listener, so clicks use the ad from the
                    // latest call.
                    adRootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns early when isFastClick(500) flags the tap, so rapid repeats
                            // do not each reach the click handler.
                            if (ClickUtils.isFastClick(500)) {
                                return;
                            }
                            AdClickHandler.getInstance().handleClick(v.getContext(), ad, getPingback());
                        }
                    });
                }
            } else {
                // JSON-less ads are treated like a null ad.
                adShown = false;
                setAdVisible(false);
            }
        } else {
            adShown = false;
            setAdVisible(false);
        }
    }
}
