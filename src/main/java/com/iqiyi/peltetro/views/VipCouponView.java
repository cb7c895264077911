/*
 * Draws one coupon row. bindInfo stores a coupon's tips, tips color, symbol and usable flags plus
 * a highlight flag, and refresh turns those fields into the background, default title, tips text,
 * icon and click handling. The constructors do not inflate anything, so initView must run before
 * refresh or the view fields it uses are still null. A click reaches the ClickListener only when
 * the usable flag is not "n".
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.peltetro.model.CouponInfo;

import app.util8.AppUtils;
import app.util8.DrawableUtil;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;

public class VipCouponView extends LinearLayout {
    private View rootView;
    private View divider;
    private ImageView arrowView;
    private ImageView iconView;
    private TextView titleText;
    private TextView tipsText;
    /**
     * Public values copied by bindInfo; only the exact value "n" turns click handling or the icon
     * off, so the empty defaults count as on.
     */
    public String urlUsable = "";
    public String hasSymbol = "";
    public String tipsColor = "";
    public String tips = "";
    public String couponCode = "";
    public boolean highlighted = false;
    private ClickListener listener;

    public interface ClickListener{
        void onClick();
    }

    public VipCouponView(Context context) {
        super(context);
    }

    public VipCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Title and tips share one font size from VipFontUtils. The icon is 16dp square for the
     * standard font size and 18dp otherwise, and the cast expects the icon's parent to be a
     * RelativeLayout.
     */
    public void initView(){
        rootView =  LayoutInflater.from(getContext()).inflate(R.layout.couponLayout, this);
        divider = rootView.findViewById(R.id.coupon_layout);
        titleText = rootView.findViewById(R.id.coupon_title);
        tipsText = rootView.findViewById(R.id.tips_text);
        iconView = rootView.findViewById(R.id.coupon_icon);
        arrowView = rootView.findViewById(R.id.arrow_icon);

        float fontSize = VipFontUtils.getFontSize("vip_font_size_13");
        if (titleText != null)
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        if (tipsText != null)
            tipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        // 图标尺寸随字体大小调整
        if (iconView != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iconView.getLayoutParams();
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD){
                params.width = AppUtils.dpToPx(getContext(), 16);
                params.height = AppUtils.dpToPx(getContext(), 16);
            } else {
                params.width = AppUtils.dpToPx(getContext(), 18);
                params.height = AppUtils.dpToPx(getContext(), 18);
            }
            iconView.setLayoutParams(params);
        }

    }

    public void updateBackground(){
        // Highlighted rows get radii 6, 6, 0, 0; other rows get a uniform radius of 6.
        if (highlighted){
            DrawableUtil.setSolidCornerRadii(divider, ThemeConfig.whiteColor, 6, 6, 0, 0);
        } else {
            DrawableUtil.setSolidRounded(divider, ThemeConfig.whiteColor, 6);
        }
    }

    /**
     * A null coupon keeps the previously stored strings but still updates highlighted. Nothing is
     * redrawn until refresh is called.
     */
    public void bindInfo(CouponInfo coupon, boolean highlighted){
        if (coupon != null){
            this.urlUsable = coupon.urlUserful;
            this.hasSymbol = coupon.hasSymbol;
            this.tipsColor = coupon.tipsColor;
            this.tips = coupon.tips;
            this.couponCode = coupon.couponCode;
        }
        this.highlighted = highlighted;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    private boolean hasUrlUsable(){
        //字段为"n"时不响应点击
        return !"n".equals(urlUsable);
    }

    private boolean hasSymbolFlag(){
        //字段为"n"时不显示图标
        return !"n".equals(hasSymbol);
    }

    private void setDefaultTitle(){
        titleText.setText(getContext().getString(R.string.defaultTitle));
    }

    private void bindTips(String color, String text, boolean shouldAddMargin, boolean hasCouponCode){
        // The margin is reset to 0 before the icon case adds 23dp, so a row that loses its icon
        // does not keep the old gap.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tipsText.getLayoutParams();
        params.rightMargin = 0;
        if (shouldAddMargin) {
            params.rightMargin = AppUtils.dpToPx(getContext(), 23);
        }
        tipsText.setLayoutParams(params);

        //文案前添加一个空格
        if (!AppUtils.isNullOrEmpty(text)) {
            text = " " + text;
            tipsText.setText(text);
        } else {
            // Null or empty text clears the earlier tips rather than leaving them on screen.
            tipsText.setText("");
        }
    }

    /**
     * Reads the stored fields each time, so calling it again after bindInfo applies the new
     * values.
     */
    public void refresh(){
        updateBackground();
        setVisibility(View.VISIBLE);
        setDefaultTitle();

        String desc = tips;
        String descColor = tipsColor;
        boolean hasIcon = hasSymbolFlag();
        // Captured when refresh runs, so a later change to urlUsable takes effect only after
        // another refresh.
        boolean usable = hasUrlUsable() ;
        bindTips(descColor, desc, hasIcon, !TextUtils.isEmpty(couponCode));
        updateIcon(hasIcon);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usable)
                    listener.onClick();
            }
        });
    }

    private void updateIcon(boolean hasIcon){
        // Hidden first, so a row refreshed without an icon does not keep one showing.
        iconView.setVisibility(GONE);
        if ( hasIcon) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setBackgroundResource(R.drawable.highlightBackground);
        }
    }
}
