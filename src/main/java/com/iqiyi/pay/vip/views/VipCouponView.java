/*
 * Shows a coupon row with a title and a value text, and passes taps to a CouponListener. The
 * constructors do not inflate anything, so init must run before show. setCouponInfo only stores
 * the data; show reads it and sets the title, value text, colour, arrow and click handler. With no
 * coupon info, show clears the value text, shows the arrow and forwards every tap.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.context.mode.ModeContext;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.CouponInfo;

import org.velreren.android.video.pay.R;

public class VipCouponView extends LinearLayout {
    CouponListener listener;
    private CouponInfo couponInfo;

    private View container;

    private TextView titleText;
    private TextView valueText;

    public VipCouponView(Context context) {
        super(context);
    }

    public VipCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipCouponView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflates the layout into this view and finds the two text views. It must be called once
     * before show, because show uses titleText, valueText and container.
     */
    public void init() {
        container = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_coupon_view, this);

        titleText = (TextView) container.findViewById(R.id.tv_coupon_title);
        valueText = (TextView) container.findViewById(R.id.tv_coupon_value);
    }

    public void setListener(CouponListener listener) {
        this.listener = listener;
    }

    public void setCouponInfo(CouponInfo info) {
        this.couponInfo = info;
    }

    /**
     * Reads couponInfo as it is at this moment, so a setCouponInfo call made later has no effect
     * until show runs again.
     */
    public void show() {
        setVisibility(VISIBLE);

        updateButtonText();
        if (couponInfo != null) {
            String tips = couponInfo.tips;
            String tipsColor = couponInfo.tipsColor;

            boolean hasSymbol = hasSymbol();
            // The url check happens once here and is kept in the listener, while `listener` is
            // read at tap time. A setListener call made after show still takes effect.
            boolean isUrlUsable = hasUsableUrl();

            applyTipsColor(tipsColor);
            updateTips(tipsColor, tips);
            setArrowVisible(hasSymbol);

            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && isUrlUsable) {
                        listener.onTap();
                    }
                }
            });
        } else {
            valueText.setText("");
            setArrowVisible(true);

            // With no coupon info, taps always reach the listener when one is set, whatever the
            // url check would give.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTap();
                    }
                }
            });

        }
    }

    private void updateTips(String tipsColor, String tips) {
        // "g" gives gray, and "o" or "0" (any case) gives orange. Any other value, null included,
        // leaves the colour from an earlier call.
        if ("g".equalsIgnoreCase(tipsColor)) {
            valueText.setTextColor(getResources().getColor(R.color.p_gray_888888));
        } else if ("o".equalsIgnoreCase(tipsColor) || "0".equalsIgnoreCase(tipsColor)) {
            valueText.setTextColor(getResources().getColor(R.color.p_orange));
        }
        // An empty tips string clears the earlier value text.
        if (!CommonUtils.isEmpty(tips)) {
            valueText.setText(tips);
        } else {
            valueText.setText("");
        }
    }

    private void applyTipsColor(String tipsColor) {
        titleText.setTextColor(getResources().getColor(R.color.p_gray_333333));
    }

    private void updateButtonText() {
        if (ModeContext.isSpecialMode()) {
            titleText.setText(getContext().getString(R.string.p_coupon_bind));
        } else {
            titleText.setText(getContext().getString(R.string.p_vip_coupon));
        }
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as set, so the bounds are set to the minimum
     * size first. Without them the arrow would have empty bounds.
     */
    private void setArrowVisible(boolean arrow) {
        if (arrow) {
            Drawable drawable = getResources().getDrawable(R.drawable.p_arrow_right_small);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            valueText.setCompoundDrawables(null, null, drawable, null);
        } else {
            valueText.setCompoundDrawables(null, null, null, null);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * True for a null field or any value but exactly "n". For example, "N" still shows the arrow.
     */
    private boolean hasSymbol() {
        return couponInfo != null && !"n".equals(couponInfo.hasSymbol);
    }

    private boolean hasUsableUrl() {
        return couponInfo != null && !"n".equals(couponInfo.urlUserful);
    }

    public interface CouponListener {
        void onTap();
    }
}
