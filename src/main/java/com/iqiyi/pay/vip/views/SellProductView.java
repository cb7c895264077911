/*
 * Shows one sales placement as a card built from a ResultLocation: optional icon, title, optional
 * phone line, optional subtitle and a styled action button. The constructors inflate the layout,
 * so a new instance is ready for setPageId and bindLocation. bindLocation sets content and
 * visibility and recomputes the title's margins and centering from which optional parts are
 * present. It then sizes the card, configures the button through bindButton, and finally sends a
 * display pingback with the page id stored earlier. Clicks go to listener objects built with this
 * view and the bind arguments.
 */
package com.iqiyi.pay.vip.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.view.ButtonBackgroundDrawable;
import com.iqiyi.pay.vip.models.ResultLocation;
import com.iqiyi.pay.vip.pingback.VipPingbackHelper;
import com.iqiyi.pay.vippayment.models.WXHBData;

import org.velreren.android.video.pay.R;

public class SellProductView extends RelativeLayout {

    WXHBData wxHbData;
    /**
     * Read only when bindLocation sends its pingback, so it must be set before binding or the
     * pingback carries null.
     */
    String pageId;
    private RelativeLayout container;
    private ImageView iconView;
    private TextView titleView;
    private TextView phoneView;
    private TextView subtitleView;
    private TextView buttonView;


    public SellProductView(Context context) {
        super(context);
        initViews(context);
    }

    public SellProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SellProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        // Inflating into this view returns this view itself, so container is this card and the
        // background and layout params set on it later apply to the card as a whole.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.sell_product_layout, this);
        iconView = (ImageView) container.findViewById(R.id.sell_icon);
        titleView = (TextView) container.findViewById(R.id.sell_title);
        phoneView = (TextView) container.findViewById(R.id.sell_phone);
        subtitleView = (TextView) container.findViewById(R.id.sell_subtitle);
        buttonView = (TextView) container.findViewById(R.id.sell_button);

    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setWxHbData(WXHBData wxHbData) {
        this.wxHbData = wxHbData;
    }

    /**
     * sellAd must be non-null since its fields are read unguarded; layType 0 selects the compact
     * style with no icon, the sell_bg background and a 12dp right margin, and any other value
     * shows the icon when given and uses a plain color with no right margin.
     */
    public void bindLocation(int layType, final ResultLocation sellAd, final String qyId, final Activity act, final boolean fullscreen) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title's params are edited in place and written back near the end, so every margin
        // and rule below is a step on the same object.
        LayoutParams tipLp = (LayoutParams) titleView.getLayoutParams();

        // An empty icon falls back to the same 20dp top and 22dp left margins as layType 0, even
        // for a non-zero layType.
        if (layType == 0 || CommonUtils.isEmpty(sellAd.icon)) {
            iconView.setVisibility(View.GONE);
            tipLp.topMargin = CommonUtils.dipToPx(getContext(), 20);
            tipLp.leftMargin = CommonUtils.dipToPx(getContext(), 22);
        } else {

            iconView.setTag(sellAd.icon);
            iconView.setVisibility(VISIBLE);
            ImageLoader.loadImage(iconView);
            tipLp.topMargin = CommonUtils.dipToPx(getContext(), 10);
            tipLp.leftMargin = CommonUtils.dipToPx(getContext(), 10);
        }


        if (!CommonUtils.isEmpty(sellAd.text)) {

            titleView.setText(sellAd.text);
        }

        // Only the exact string "1" asks for a phone line; a missing phone turns it into a prompt
        // with a trailing location drawable and a click listener, and the drawable needs explicit
        // bounds because setCompoundDrawables, unlike its WithIntrinsicBounds variant, does not
        // set them.
        if ("1".equals(sellAd.needPhone)) {

            if (!CommonUtils.isEmpty(sellAd.phone)) {
                phoneView.setText(sellAd.phone);
            } else {

                phoneView.setText(getContext().getString(R.string.p_sell_phone_location));
                Drawable drawable = getResources().getDrawable(R.drawable.more_location);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                phoneView.setCompoundDrawables(null, null, drawable, null);
                phoneView.setOnClickListener(new AvatarDownloadCallback(this, act, qyId, sellAd, fullscreen));
            }

            phoneView.setVisibility(VISIBLE);
        } else {
            phoneView.setVisibility(GONE);
        }

        if (!CommonUtils.isEmpty(sellAd.subheading)) {

            subtitleView.setText(sellAd.subheading);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }

        tipLp.addRule(CENTER_VERTICAL, 0);
        // No phone and no subtitle centers the title; no phone with a subtitle uses 20dp top and
        // 9dp bottom; a phone line uses 20dp top and 15dp bottom. These top margins replace the
        // 10dp set for an icon, so with an icon and a phone the title ends at 20dp top and 10dp
        // left.
        if (!"1".equals(sellAd.needPhone)) {
            if (CommonUtils.isEmpty(sellAd.subheading)) {
                // The centering is cleared above on every bind, so a reused view does not keep it
                // from an earlier bind.
                tipLp.addRule(CENTER_VERTICAL);
            } else {
                tipLp.topMargin = CommonUtils.dipToPx(getContext(), 20);
                tipLp.bottomMargin = CommonUtils.dipToPx(getContext(), 9);
            }
        } else {

            tipLp.topMargin = CommonUtils.dipToPx(getContext(), 20);
            tipLp.bottomMargin = CommonUtils.dipToPx(getContext(), 15);
        }

        // Writing the params back makes the view apply the edited margins and rules.
        titleView.setLayoutParams(tipLp);

        if (layType == 0) {
            container.setBackgroundResource(R.drawable.sell_bg);
            lp.rightMargin = CommonUtils.dipToPx(getContext(), 12);
        } else {
            container.setBackgroundColor(getResources().getColor(R.color.videoitem_dianping_product_bg));
            lp.rightMargin = CommonUtils.dipToPx(getContext(), 0);
        }
        // These are LinearLayout params, made for a LinearLayout parent; the 12dp left and 10dp
        // bottom margins apply in both styles.
        lp.leftMargin = CommonUtils.dipToPx(getContext(), 12);
        lp.bottomMargin = CommonUtils.dipToPx(getContext(), 10);
        container.setLayoutParams(lp);

        bindButton(sellAd, qyId, fullscreen);

        // Sent on every bind, so rebinding the same placement reports it again.
        VipPingbackHelper.sendSellPingback(pageId, sellAd.fc, qyId, sellAd.pingBack, fullscreen);
    }


    /**
     * Does nothing when buttonText is empty, leaving the button's visibility and listener as they
     * were. Styles "1" to "3" pick a text color and drawable background, and "4" builds a rounded
     * drawable in code. Any other style hides the button, though it still gets a click listener.
     */
    private void bindButton(final ResultLocation sellAd, final String qyId, final boolean fullscreen) {

        if (buttonView != null && !CommonUtils.isEmpty(sellAd.buttonText)) {

            buttonView.setText(sellAd.buttonText);
            buttonView.setVisibility(VISIBLE);

            if ("1".equals(sellAd.buttonStyle)) {
                buttonView.setTextColor(getResources().getColor(R.color.p_more_vip_night_orange));
                buttonView.setBackgroundResource(R.drawable.sell_button_fire);
            } else if ("2".equals(sellAd.buttonStyle)) {
                buttonView.setTextColor(getResources().getColor(R.color.vip_paybutton_bg));
                buttonView.setBackgroundResource(R.drawable.sell_button_gift);
            } else if ("3".equals(sellAd.buttonStyle)) {
                buttonView.setTextColor(getResources().getColor(R.color.p_more_vip_night_orange));
                buttonView.setBackgroundResource(R.drawable.sell_button_chai);
            } else if ("4".equals(sellAd.buttonStyle)) {
                buttonView.setTextColor(getResources().getColor(R.color.vip_paybutton_bg));

                // Worked sizes for style 4: the height becomes 30dp plus twice the 4dp radius,
                // 38dp, and the width 80dp plus 8dp, 88dp, each in pixels; a 4dp bottom padding is
                // added, and fill and stroke share one color.
                int strokeWidth = CommonUtils.dipToPx(getContext(), 2);
                int roundRadiu = CommonUtils.dipToPx(getContext(), 4);
                int strokeColor = Color.parseColor("#fff0c16c");
                int fillColor = Color.parseColor("#fff0c16c");

                int width = CommonUtils.dipToPx(getContext(), 30);
                int height = CommonUtils.dipToPx(getContext(), 80);
                int round = CommonUtils.dipToPx(getContext(), 15);
                ViewGroup.LayoutParams parmas = buttonView.getLayoutParams();
                parmas.height = width + 2 * roundRadiu;
                buttonView.getLayoutParams().width = height + 2 * roundRadiu;
                buttonView.setPadding(0, 0, 0, roundRadiu);
                ButtonBackgroundDrawable state = new ButtonBackgroundDrawable();
                state.setFill(fillColor, fillColor, round);
                state.setStroke(strokeColor, strokeWidth, roundRadiu);
                state.apply();
                ViewCompat.setBackground(buttonView, state);
                buttonView.setLayerType(LAYER_TYPE_SOFTWARE, null);
            } else {
                buttonView.setVisibility(GONE);
            }

            buttonView.setOnClickListener(new AvatarZipSaveCallback(this, sellAd, qyId, fullscreen));
        }


    }


}
