/*
 * Slide-in panel for choosing a video rate, with an optional ad image. Layer event 3 slides it in,
 * event 8 slides it out and, only if it was on screen, sends layer actions 9 and 11, while events
 * 4 and 7 only slide it out. Chosen rates and ad clicks leave through sendEvent to the video
 * view's dispatcher, and every ad tracking call goes through sendAdEvent with three codes. The
 * current rateAd decides in refreshRateAd whether the ad image is hidden, counted as shown, or
 * loaded.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.velreren.basecard.common.libs.CardCupidAd;
import org.velreren.basecard.common.video.CardVideoRate;
import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoRateLayer extends AbsVideoLayerView implements View.OnClickListener {
    protected RelativeLayout rateImageLayout;
    ImageView markImage;
    protected ImageView rateImage;
    protected LinearLayout rateContainer;
    protected Animation showAnimation;
    protected Animation hideAnimation;

    protected CardVideoRate pendingRate;
    protected CardVideoRate currentRate;

    public CardVideoRateLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardVideoRateLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoRateLayer(Context context) {
        super(context);
    }

    @Override
    protected String getLayoutFileName() {
        return "card_video_layer_rate";
    }

    @Override
    protected void initViews(View contentView, ResourcesToolForPlugin mResourceTool) {
        rateContainer = (LinearLayout) ResourceViewUtils.findView(contentView, mResourceTool, "card_video_rate_container");
        rateImageLayout = (RelativeLayout) ResourceViewUtils.findView(contentView, mResourceTool, "rl_image");
        rateImage = (ImageView) ResourceViewUtils.findView(contentView, mResourceTool, "image");
        markImage = (ImageView) ResourceViewUtils.findView(contentView, mResourceTool, "mark");
        // Both animations come from plugin resources and are forced to 200 ms; the panel starts
        // GONE so the first event 3 takes the show path.
        showAnimation = AnimationUtils.loadAnimation(contentView.getContext(),
                resourceTool.getResourceForAnim("video_right_pop_layer_in"));
        hideAnimation = AnimationUtils.loadAnimation(contentView.getContext(),
                resourceTool.getResourceForAnim("video_right_pop_layer_out"));
        hideAnimation.setDuration(200);
        showAnimation.setDuration(200);
        setLayerVisibility(View.GONE);
    }

    @Override
    public void onLayerEvent(ICardVideoLayer container, View actionView, int event, Bundle bundle) {
        if (event == 3) {
            showRateLayer();
        } else if (event == 8) {
            if (isShown()) {
                hideRateLayer();
                sendRateEvents();
            }
        } else if (event == 4 || event == 7) {
            hideRateLayer();
        }
    }

    private void sendRateEvents() {
        if (videoView != null) {
            videoView.sendLayerAction(this, null, 9, null);
            videoView.sendLayerAction(this, null, 11, null);
        }
    }

    /**
     * Acts only while visible and always sends the default ad event first. With no ad the image
     * area is hidden; if the image area is already showing it counts as an impression; otherwise a
     * load is reported, rateImage is tagged with the URL and an async load starts whose result
     * goes to RateImageCallback.
     */
    final void refreshRateAd() {
        if (getLayerVisibility() == View.VISIBLE) {
            sendAdDefaultEvent();
            if (rateAd == null) {
                rateImageLayout.setVisibility(View.GONE);
            } else {
                if (rateImageLayout.getVisibility() == View.VISIBLE) {
                    sendAdShowEvent();
                } else {
                    sendAdLoadEvent();
                    rateImage.setTag(rateAd.url);
                    ImageLoader.loadUrl(getContext(), rateAd.url, new RateImageCallback(this));
                }
            }
        }

    }

    /**
     * The six wrappers differ only in which slot carries a code: show puts 0 and click 3 in
     * adEvent, load 0, hide 1 and remove 5 in creativeEvent, default 2 in adCardEvent, with -1 in
     * the other two.
     */
    final void sendAdShowEvent() {
        sendAdEvent(rateAd, -1, -1, 0);
    }

    private void sendAdClickEvent() {
        sendAdEvent(rateAd, -1, -1, 3);
    }

    private void sendAdLoadEvent() {
        sendAdEvent(rateAd, -1, 0, -1);
    }

    final void sendAdHideEvent() {
        sendAdEvent(rateAd, -1, 1, -1);
    }

    final void sendAdRemoveEvent() {
        sendAdEvent(rateAd, -1, 5, -1);
    }

    private void sendAdDefaultEvent() {
        sendAdEvent(rateAd, 2, -1, -1);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag picks the action: a rate tag asks for a rate change and closes
        // the panel, an ad tag records a click and sends event -1111134 carrying the ad.
        Object object = v.getTag();
        if (object instanceof CardVideoRate) {
            sendRateChangeEvent((CardVideoRate) object);
            sendAdDefaultEvent();
            hideRateLayer();
        } else if (object instanceof CardCupidAd) {
            CardCupidAd ad = (CardCupidAd) object;
            CardVideoEventParams eventParams = createEventParams();
            if (eventParams != null) {
                eventParams.putParam("PARAM_AD_RATE", ad);
                sendAdClickEvent();
                sendEvent(eventParams, -1111134);
            }
        }
    }

    protected void sendRateChangeEvent(CardVideoRate rate) {
        // && binds tighter than ||, so this skips a null rate, one equal to currentRate, or one
        // whose rate value matches currentRate's; a different object with the same rate value 4 as
        // currentRate is dropped.
        if (rate == null || rate.equals(currentRate) || currentRate != null && rate.rate == currentRate.rate) {
            return;
        }
        // While pendingRate is set, a new choice is not sent.
        if (pendingRate == null) {
            CardVideoEventParams eventParam = createEventParams();
            if (eventParam != null) {
                eventParam.putParam("PARAM_KEY_VIDEO_RATE", rate);
                sendEvent(eventParam, -1111130);
            }
        }
    }

    /**
     * Each call builds fresh params holding the ad, which may be null, plus the three codes, and
     * sends them as event -1111133.
     */
    protected void sendAdEvent(CardCupidAd cupidAd, int adCardEvent, int creativeEvent, int adEvent) {
        if (videoView != null) {
            CardVideoEventParams eventParams = createEventParams();
            if (eventParams != null) {
                eventParams.putParam("PARAM_AD_RATE", cupidAd);
                eventParams.putIntParam("PARAM_AD_ADCARDEVENT", adCardEvent);
                eventParams.putIntParam("PARAM_AD_CREATIVEEVENT", creativeEvent);
                eventParams.putIntParam("PARAM_AD_ADEVENT", adEvent);
                sendEvent(eventParams, -1111133);
            }
        }
    }

    /**
     * The event is dropped if there is no video view, no params or no dispatcher; the view
     * argument passed on is always null.
     */
    protected void sendEvent(CardVideoEventParams eventParams, int eventType) {
        if (videoView != null) {
            if (eventParams != null) {
                CardVideoEventDispatcher dispatcher = videoView.getEventDispatcher();
                if (dispatcher != null) {
                    dispatcher.onVideoEvent(videoView, null, eventType, eventParams);
                }
            }
        }
    }

    CardCupidAd rateAd;
    private Animation.AnimationListener showListener = new RateShowListener(this);
    private Animation.AnimationListener hideListener = new RateHideListener(this);

    /**
     * Acts only when not yet visible. With an animation, the listener set here takes over; without
     * one the panel is shown and the ad refreshed at once.
     */
    protected void showRateLayer() {
        if (getLayerVisibility() != View.VISIBLE) {
            if (showAnimation != null) {
                showAnimation.setAnimationListener(showListener);
                startAnimation(showAnimation);
            } else {
                setLayerVisibility(View.VISIBLE);
                refreshRateAd();
            }
        }
    }

    /**
     * Mirrors showRateLayer: acts only when visible and falls back to an immediate GONE when there
     * is no hide animation.
     */
    protected void hideRateLayer() {
        if (getLayerVisibility() == View.VISIBLE) {

            if (hideAnimation != null) {
                hideAnimation.setAnimationListener(hideListener);
                startAnimation(hideAnimation);
            } else {
                setLayerVisibility(View.GONE);
            }
        }
    }
}
