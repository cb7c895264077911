/*
 * A tappable price button for VIP users that sits alongside a VipQrcodeView. refreshState takes
 * the price text from the QR view, adds an optional hint, and then calls updateVisibility.
 * updateVisibility hides the button while the QR code lies wholly inside the offset range given by
 * setRange, and shows it when the code reaches outside that range. The button stays gone for
 * non-VIP users, when the QR view is hidden, or while no range is set. Taps go to the listener
 * from setClickListener and are also logged by pingback.
 */
package com.iqiyi.peltetro.pad;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.FontStyler;
import pay.info.PayBaseInfoUtils;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.DrawableUtils;
import app.casher.CasherPingback;
import app.theme.ThemeConfig;
import com.velreren.video.child.R;

public class VipQrcodeButton extends RelativeLayout {

    private View rootView;
    private TextView titleText, labelText, hintText;
    private View bgView, frameView;
    /**
     * Both offsets stay -1 until setRange is called, and updateVisibility needs both to be
     * positive, so the button stays gone until then.
     */
    private int minOffset = -1, maxOffset = -1;
    private OnTapListener clickListener;

    public VipQrcodeButton(Context context) {
        super(context);
        initViews();
    }

    public VipQrcodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipQrcodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public interface OnTapListener {
        void onTap();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.vipQrcodeButton, this);
        bgView = rootView.findViewById(R.id.qrcodeButtonBg);
        titleText = rootView.findViewById(R.id.qrcodeButtonTitle);
        labelText = rootView.findViewById(R.id.qrcodeButtonLabel);
        hintText = rootView.findViewById(R.id.qrcodeButtonHint);
        frameView = rootView.findViewById(R.id.qrcodeButtonFrame);
    }


    /**
     * Example: with a range of 100 to 600, a QR code at y 200 with size 300 ends at 500 and fits,
     * so the button is hidden. At y 400 it ends at 700 and overflows, so the button shows.
     */
    public void updateVisibility(VipQrcodeView qrcodeView) {
        if (PayBaseInfoUtils.isVip() && qrcodeView != null && qrcodeView.getVisibility() == View.VISIBLE
                && maxOffset > 0 && minOffset > 0) {
            int curOffset = qrcodeView.getQrLocationY();
            int size = qrcodeView.getQrSize();
            if (curOffset >= minOffset && (curOffset + size <= maxOffset)) {
                if (getVisibility() != GONE) {
                    setVisibility(GONE);
                }
            } else {
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
        } else {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        }
    }

    public void reset() {
    }

    /**
     * qrcodeView must not be null for a VIP user, because its visibility is read without a check.
     * The scan pingback fires on every refresh that shows content.
     */
    public void refreshState(VipQrcodeView qrcodeView, String hint) {
        if (PayBaseInfoUtils.isVip()) {
            if (qrcodeView.getVisibility() == VISIBLE) {
                String price = qrcodeView.getPriceText();
                showContent(price, hint);
                updateVisibility(qrcodeView);
                CasherPingback.showVipFeScan();
            } else {
                if (getVisibility() != GONE) {
                    setVisibility(GONE);
                }
            }
        } else {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        }
    }

    public boolean isVisibleNow() {
        return getVisibility() == VISIBLE;
    }

    public void setClickListener(OnTapListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRange(int min, int max) {
        this.minOffset = min;
        this.maxOffset = max;
    }

    public void showContent(String price, String hint) {

        DrawableUtil.setRoundedBackgroundPx(frameView, 1,
            0x0C000000, 0xffffff, 0);
        DrawableUtils.setRoundBackground(bgView,
            ThemeConfig.ThemeColors.inputTextColor, ThemeConfig.ThemeColors.inputBgColor, 25);

        // The first character of price is drawn at 15dp and the rest at 24dp, so in "¥30" the sign
        // is small and the digits large. price needs at least one character, since the first span
        // covers index 0 to 1.
        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        builder.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(24, true), 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(builder);
        FontStyler.applyBold(getContext(), titleText);
        // An empty or null hint hides the badge, so a hint from an earlier call does not stay on
        // screen.
        if (!AppUtils.isEmpty(hint)) {
            DrawableUtil.setGradientDp(hintText,
                0xFFFE7733, 0xFFFF4140, 4, 4, 4, 2);
            hintText.setText(hint);
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }
        // A new click listener is installed on each showContent call. The pingback is logged on
        // every tap, even when no listener is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTap();
                }
                CasherPingback.clickVipFeScanButton();
            }
        });
    }
}
