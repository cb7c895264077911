/*
 * Renders a VIP product section header: a title, an optional info line and an optional right-side
 * link, with colors and icons taken from SkinManager. Every constructor inflates the layout into
 * this view and looks up the child views. bindData then fills those views and stores the context
 * and source page/block that openCashierAction reads when the info line or the link is tapped.
 * bindData must run before any tap can happen, because the click listeners are only installed
 * there and the stored context starts out null. A tap jumps one of two ways depending on login
 * state, and it sends a title-link click pingback in both cases.
 */
package com.iqiyi.vipcashier.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.vipcashier.R;

public class VipProductTitleView extends LinearLayout {
    /**
     * Set only by bindData and handed to PageJumper on taps; it stays null until the first bind,
     * unlike getContext(), which inflation and dp sizing use instead.
     */
    private Context context;
    private View contentView;
    private TextView titleView, rightLinkView, infoView;
    private View backgroundView;

    /**
     * Kept from the latest bindData so that the click pingback reports where this header was
     * shown.
     */
    private String sourcePage;
    private String sourceBlock;

    public VipProductTitleView(Context context) {
        super(context);
        initViews();
    }

    public VipProductTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipProductTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipProductTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The layout is inflated with this view as the root and attached, so its children become
     * children of this LinearLayout; every constructor calls this, so the four child references
     * exist before bindData touches them.
     */
    public void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_product_title_layout, this);
        backgroundView = contentView.findViewById(R.id.layout_bg_view);
        titleView = (TextView) contentView.findViewById(R.id.basecashier_titleview_title);
        rightLinkView = (TextView) contentView.findViewById(R.id.basecashier_titleview_right_link_view);
        infoView = (TextView) contentView.findViewById(R.id.basecashier_titleview_info);
    }

    /**
     * The color is looked up from the skin on every call, and bindData calls this on every bind,
     * so each bind picks up the current skin color.
     */
    public void applyBackground() {
        if (backgroundView != null)
            backgroundView.setBackgroundColor(com.iqiyi.basepay.util.SkinManager.getInstance().getColor("color_vip_page_back"));
    }

    /**
     * The info line is shown only when info is non-null with non-empty text, and the link only
     * when rightLink is non-null with non-empty text; each one also gets an icon and a tap
     * listener only when its url is non-empty. For example, info with text "x" and an empty url
     * shows plain text with no icon and no listener.
     */
    public void bindData(Context context, String title, Location info, Location rightLink, String sourcePage, String sourceBlock) {
        this.context = context;
        this.sourcePage = sourcePage;
        this.sourceBlock = sourceBlock;
        applyBackground();
        // 标题
        titleView.setText(title);
        titleView.setTextColor(com.iqiyi.basepay.util.SkinManager.getInstance().getColor("color_main_big_title_text"));
        // 详情
        if (info != null) {
            if (!com.iqiyi.basepay.util.BaseCoreUtil.isEmpty(info.text)) {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(info.text);
                infoView.setTextColor(com.iqiyi.basepay.util.SkinManager.getInstance().getColor("color_sub_title_text"));
                if (!com.iqiyi.basepay.util.BaseCoreUtil.isEmpty(info.url)) {
                    // The icon is sized to a fixed 13dp square through dip2px, whatever the
                    // drawable's own size; setCompoundDrawables draws a drawable using the bounds
                    // already set on it, so setBounds must come first.
                    Drawable infoIcon = getResources().getDrawable(com.iqiyi.basepay.util.SkinManager.getInstance().getDrawableId("pic_info"));
                    infoIcon.setBounds(0, 0, com.iqiyi.basepay.util.BaseCoreUtil.dip2px(getContext(), 13.0f), com.iqiyi.basepay.util.BaseCoreUtil.dip2px(getContext(), 13.0f));
                    infoView.setCompoundDrawables(null, null, infoIcon, null);
                    infoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCashierAction(info.url);
                        }
                    });
                } else {
                    // Clears any icon and click listener left from an earlier bind.
                    infoView.setCompoundDrawables(null, null, null, null);
                    infoView.setOnClickListener(null);
                }
            } else {
                infoView.setVisibility(View.GONE);
            }
        } else {
            infoView.setVisibility(View.GONE);
        }
        // 跳转
        if (rightLink != null && !com.iqiyi.basepay.util.BaseCoreUtil.isEmpty(rightLink.text)) {
            rightLinkView.setVisibility(View.VISIBLE);
            rightLinkView.setText(rightLink.text);
            rightLinkView.setTextColor(com.iqiyi.basepay.util.SkinManager.getInstance().getColor("color_sub_title_text"));
            if (!com.iqiyi.basepay.util.BaseCoreUtil.isEmpty(rightLink.url)) {
                rightLinkView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCashierAction(rightLink.url);
                    }
                });
                Drawable rightIcon = getResources().getDrawable(com.iqiyi.basepay.util.SkinManager.getInstance().getDrawableId("pic_right_arrow_vip"));
                // Unlike the info icon, the arrow keeps its own minimum size rather than a fixed
                // dp size.
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                rightLinkView.setCompoundDrawables(null, null, rightIcon, null);
            } else {
                rightLinkView.setCompoundDrawables(null, null, null, null);
                rightLinkView.setOnClickListener(null);
            }
        } else {
            rightLinkView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据跳转链接去进入相应的页面
     *
     * @param toUrl
     */
    final void openCashierAction(String toUrl) {
        // Logged-in users jump with code 6 and the url wrapped in JumpParams; everyone else jumps
        // with code 1 and no parameters. The pingback below is sent on both paths, using the
        // source page and block stored by the last bindData.
        if (com.iqiyi.basepay.api.utils.PayBaseInfoUtils.getUserIsLogin()) {
            com.iqiyi.vipcashier.jump.JumpParams parameter = new com.iqiyi.vipcashier.jump.JumpParams();
            parameter.url = toUrl;
            com.iqiyi.vipcashier.jump.PageJumper.jump(context, 6, parameter);
        } else {
            com.iqiyi.vipcashier.jump.PageJumper.jump(context, 1, null);
        }
        com.iqiyi.vipcashier.pingback.VipPingback.sendTitleLinkClick(sourcePage, sourceBlock);
    }
}
