/*
 * Text tip telling the viewer a video rate is being changed (layer event 5) or has been changed
 * (event 6). Both paths build the message through CardVideoNetworkUtils, prefix the ad text from
 * tipAd when present, and color the rate description green with a span. The changed path also
 * posts message 100 to the TipHandler 25 seconds later; tapping the close button hides the layer.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.velreren.basecard.common.libs.CardCupidAd;
import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.CardVideoRate;
import org.velreren.basecard.common.video.utils.CardVideoNetworkUtils;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.basecore.utils.ColorUtil;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoRateTipLayer extends AbsVideoLayerView implements View.OnClickListener {
    private CardCupidAd tipAd;
    protected TextView tipText;
    protected View closeButton;

    public CardVideoRateTipLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardVideoRateTipLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoRateTipLayer(Context context) {
        super(context);
    }

    @Override
    protected String getLayoutFileName() {
        return "card_video_layer_rate_tip";
    }

    @Override
    protected void initViews(View mContentView, ResourcesToolForPlugin mResourceTool) {
        tipText = (TextView) ResourceViewUtils.findView(mContentView, mResourceTool, "card_layer_rate_tip");
        closeButton = ResourceViewUtils.findView(mContentView, mResourceTool, "card_layer_rate_tip_close");
        closeButton.setOnClickListener(this);
        // The layer is hidden before the handler is replaced, so that call runs with whatever
        // handler was there before; TipHandler receives every message posted after initViews.
        setLayerVisibility(View.GONE);
        handler = new TipHandler(this);
    }

    @Override
    public void onLayerEvent(ICardVideoLayer container, View actionView, int event, Bundle actionProps) {
        if (event == 5) {
            if (actionProps != null) {
                // The rate may be stored as a Parcelable or as a Serializable; Bundle returns null
                // from getParcelable for a non-Parcelable value, so the Serializable lookup covers
                // it. Values that are not a CardVideoRate are ignored.
                Object object = actionProps.getParcelable("PARAM_VIDEO_RATE");
                if (object == null) {
                    object = actionProps.getSerializable("PARAM_VIDEO_RATE");
                }
                if (object instanceof CardVideoRate) {
                    showRateTip((CardVideoRate) object);
                }
            }
        } else if (event == 6) {
            if (actionProps != null) {
                Object object = actionProps.getParcelable("PARAM_VIDEO_RATE");
                if (object == null) {
                    object = actionProps.getSerializable("PARAM_VIDEO_RATE");
                }
                // getBoolean gives false when PARAM_BOOL_STATE is missing.
                boolean isAuto = actionProps.getBoolean("PARAM_BOOL_STATE");
                if (object instanceof CardVideoRate) {
                    showRateChangedTip((CardVideoRate) object, isAuto);
                }
            }
        }
    }

    protected void showRateTip(CardVideoRate rate) {
        // Nothing is shown when rate is null or its description is empty.
        if (rate != null) {
            String format = CardVideoNetworkUtils.getRateDesc(getContext(), resourceTool, rate);
            if (!TextUtils.isEmpty(format)) {
                setLayerVisibility(View.VISIBLE);
                String src = CardVideoNetworkUtils.getRateChangingTip(getContext(), resourceTool, rate.rate, format);
                if (tipAd != null) {
                    src = tipAd.rateChagingTip + src;
                    ResourceViewUtils.applyTipStyle(tipText);
                }
                SpannableStringBuilder b = new SpannableStringBuilder(src);
                // indexOf finds the first occurrence of the description, so an ad prefix only
                // shifts the span; with src "Ad. Now HD" and format "HD", start is 8 and the green
                // span covers 8 to 10.
                int start = src.indexOf(format);
                b.setSpan(new ForegroundColorSpan(ColorUtil.parseColor("#20bc22")), start, start + format.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(b);
            }
        }
    }

    protected void showRateChangedTip(CardVideoRate rate, boolean isAuto) {
        if (rate != null) {
            String format = CardVideoNetworkUtils.getRateDesc(getContext(), resourceTool, rate);

            if (!TextUtils.isEmpty(format)) {
                setLayerVisibility(View.VISIBLE);
                String src = CardVideoNetworkUtils.getRateChangedTip(getContext(), resourceTool, rate.rate, format);
                if (tipAd != null) {
                    src = tipAd.rateChangedTip + src;
                    ResourceViewUtils.applyTipStyle(tipText);
                }
                SpannableStringBuilder b = new SpannableStringBuilder(src);
                int start = src.indexOf(format);
                b.setSpan(new ForegroundColorSpan(ColorUtil.parseColor("#20bc22")), start, start + format.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(b);
            }
        }
        // Posted on every call, whether or not a tip was shown above; the 25000 ms delay hands it
        // to TipHandler.
        Message msg = Message.obtain();
        msg.what = 100;
        handler.sendMessageDelayed(msg, 25000);
    }

    @Override
    public void onClick(View v) {
        // Only closeButton registers this listener, so any click here is a user close.
        hideTip(true);
    }

    protected void hideTip(boolean isByUser) {
        setLayerVisibility(View.GONE);
    }

}
