/*
 * Shows a short text tip along the bottom of the landscape video: either a plain string from a
 * player event or a rate-change message built from rate data. Player events reach onVideoEvent and
 * layer actions reach onLayerAction, and both lead to showTip, showPendingRateTip,
 * showCurrentRateTip or hideTips. tipsShowing records whether a tip is active, so layer actions
 * can hide the layer for a while and show it again. Cached ad text, when present, is put in front
 * of rate tips. A TipsHandler message hides the tip after a delay, and a click on the close view
 * or a hide event hides it at once.
 */
package org.velreren.basecard.common.video.layer.landscape;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.velreren.basecard.common.libs.CardCupidAd;
import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.video.utils.CardVideoEventFactory;
import org.velreren.basecard.common.video.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.model.CardVideoLayerParams;
import org.velreren.basecard.common.video.model.CardVideoRate;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.view.interfaces.CardVideoLayer;
import org.velreren.basecore.utils.ColorUtil;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * @ClassName: CardVideoLandscapeBottomTipsLayer
 */
public class CardVideoLandscapeBottomTipsLayer extends AbsVideoLayerView implements View.OnClickListener {

    protected TextView tipsText;
    protected View closeView;
    /**
     * True from the moment a tip is shown until hideTips or reset runs; layer actions 10 and 12
     * change visibility without touching it.
     */
    private boolean tipsShowing;
    /**
     * Set by event 7623 and cleared by 7615 or reset; while set, its text goes in front of both
     * kinds of rate tip.
     */
    private CardCupidAd cupidAd;

    public CardVideoLandscapeBottomTipsLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardVideoLandscapeBottomTipsLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_layer_rate_tip";
    }

    @Override
    protected void bindViews(View layer, ResourcesToolForPlugin resourceTool) {
        tipsText = CardViewUtils.findViewByName(layer, resourceTool, "card_layer_rate_tip");
        closeView = CardViewUtils.findViewByName(layer, resourceTool, "card_layer_rate_tip_close");
        closeView.setOnClickListener(this);

        this.setLayerVisibility(View.GONE);
        // Assigned only here, so scheduleAutoHide depends on bindViews having run first.
        handler = new TipsHandler(this);
    }

    @Override
    public void reset() {
        this.setLayerVisibility(View.GONE);
        cupidAd = null;
        tipsShowing = false;
    }

    @Override
    public void onLayerAction(CardVideoLayer cardVideoLayer, View view, CardVideoLayerParams cardVideoLayerParams) {
        // Types 10 and 12 act only while a tip is active. A tip hidden by 10 comes back with 12
        // unless hideTips cleared tipsShowing in between.
        switch (cardVideoLayerParams.type) {
            case 5:
                if (cardVideoLayerParams.obj instanceof CardVideoRate) {
                    showPendingRateTip((CardVideoRate) cardVideoLayerParams.obj);
                }
                break;
            case 6:
                if (cardVideoLayerParams.obj instanceof CardVideoRate) {
                    boolean hasAutoRate = cardVideoLayerParams.arg1 > 0;
                    showCurrentRateTip((CardVideoRate) cardVideoLayerParams.obj, hasAutoRate);
                }
                break;
            case 10:
                if (tipsShowing) {
                    this.setLayerVisibility(View.GONE);
                }
                break;
            case 12:
                if (tipsShowing) {
                    setLayerVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 缓存视频的cupid广告数据
     */
    private void cacheCupidAd(CardVideoEvent event) {
        // Cleared first, so an event whose obj is not an ad also drops a previously cached ad.
        cupidAd = null;
        if (event != null && event.obj instanceof CardCupidAd) {
            cupidAd = (CardCupidAd) event.obj;
        }
    }

    @Override
    public void onVideoEvent(CardVideoEvent playEvent) {
        if (playEvent.type == 7623) {
            cacheCupidAd(playEvent);
        } else if (playEvent.type == 7615) {
            cupidAd = null;
        } else if (playEvent.type == 76104) {
            onHideEvent(playEvent);
        } else if (playEvent.type == 767) {
            hideTips();
        } else if (playEvent.type == 76114) {
            showTip(playEvent);
        }
    }

    private void showTip(CardVideoEvent playEvent) {
        if (playEvent != null && playEvent.obj instanceof String) {
            // String tips appear only while the controller reports landscape window mode; in other
            // modes, or with no controller, the event changes nothing.
            if (controller != null && controller.getWindowMode() == CardVideoWindowMode.LANDSCAPE) {
                this.setLayerVisibility(View.VISIBLE);
                tipsShowing = true;
                final String tips = (String) playEvent.obj;
                tipsText.setText(tips);
                scheduleAutoHide();
            }
        }
    }

    /**
     * Each call replaces any pending auto-hide message, so the latest tip stays for 3000 ms.
     */
    private void scheduleAutoHide() {
        handler.removeMessages(100);
        Message msg = Message.obtain();
        msg.what = 100;
        handler.sendMessageDelayed(msg, 3000);
    }

    private void onHideEvent(CardVideoEvent hideEvent) {
        hideTips();
    }

    protected void showPendingRateTip(CardVideoRate videoRate) {
        if (videoRate != null) {
            CardVideoRate.CardVideoRateData rateData = videoRate.getPendingVideoRateData();
            if (rateData != null) {
                final String rateName = CardVideoEventFactory.getRateName(getContext(), resourceTool, rateData);
                if (!TextUtils.isEmpty(rateName)) {
                    // No auto-hide is scheduled for this tip, so it stays until a hide event, a
                    // click, a reset or a later scheduleAutoHide call.
                    this.setLayerVisibility(View.VISIBLE);
                    tipsShowing = true;
                    String tipText = CardVideoEventFactory.getRateChangingTip(getContext(), resourceTool, rateData.rate, rateName);
                    // With the ad prefix, the rate name moves right by the prefix length. For
                    // example, a 6-character prefix and a name at index 10 of the base tip give a
                    // span starting at 16.
                    if (cupidAd != null) {
                        tipText = (cupidAd.rateChagingTip + tipText);
                        CardViewUtils.adjustTextView(tipsText);
                    }
                    final SpannableStringBuilder sp = new SpannableStringBuilder(tipText);
                    // Colours only the first occurrence of the rate name, using a fixed colour.
                    int startIndex = tipText.indexOf(rateName);
                    sp.setSpan(new ForegroundColorSpan(ColorUtil.parseColor("#20bc22")),
                            startIndex, startIndex + rateName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tipsText.setText(sp);
                }
            }
        }
    }

    protected void showCurrentRateTip(CardVideoRate videoRate, boolean hasAutoRate) {
        if (videoRate != null) {
            final CardVideoRate.CardVideoRateData rateData = videoRate.getCurrentVideoRateData();
            // Unlike showPendingRateTip, this method does not make the layer visible or set
            // tipsShowing; it rewrites the text and restarts the auto-hide timer.
            final String rateName = CardVideoEventFactory.getRateName(getContext(), resourceTool, rateData);
            if (!TextUtils.isEmpty(rateName)) {
                String tipText = CardVideoEventFactory.getRateChangedTip(getContext(), resourceTool, rateData.rate, rateName);
                if (cupidAd != null) {
                    tipText = cupidAd.rateChangedTip + tipText;
                    CardViewUtils.adjustTextView(tipsText);
                }
                final SpannableStringBuilder sp = new SpannableStringBuilder(tipText);
                int startIndex = tipText.indexOf(rateName);
                sp.setSpan(new ForegroundColorSpan(ColorUtil.parseColor("#20bc22")),
                        startIndex, startIndex + rateName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipsText.setText(sp);
                scheduleAutoHide();
            }
        }
    }

    @Override
    public void onClick(View v) {
        hideTips();
    }

    /**
     * Holds the layer only through a WeakReference, so a queued delayed message does not keep the
     * layer reachable.
     */
    static class TipsHandler extends Handler {

        private WeakReference<CardVideoLandscapeBottomTipsLayer> layerRef;

        public TipsHandler(CardVideoLandscapeBottomTipsLayer layer) {
            layerRef = new WeakReference<>(layer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 100, posted by scheduleAutoHide, acts; if the layer has already been
            // collected, the message is ignored.
            if (msg.what == 100) {
                final CardVideoLandscapeBottomTipsLayer layer = layerRef.get();
                if (layer != null) {
                    layer.hideTips();
                }
            }
        }
    }

    /**
     * tipsShowing is cleared together with the visibility, so a later action 12 does not bring the
     * tip back. An auto-hide message still queued simply runs this method again.
     */
    protected void hideTips() {
        this.setLayerVisibility(View.GONE);
        tipsShowing = false;
    }
}
