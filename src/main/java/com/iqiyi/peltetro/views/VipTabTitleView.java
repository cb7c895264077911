/*
 * Draws the single tab title used when a tab group has one entry: the tab name in gradient text
 * over a gradient background. The background is 37dp high in compact mode and 56dp otherwise. It
 * starts hidden; bindData shows and fills it, and getTitleHeight reports the height that bind
 * chose so VipTabView can return it.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.peltetro.model.VipTab;

import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

public class VipTabTitleView extends RelativeLayout {
    protected Context context;
    protected View rootView;
    protected View contentView;
    private ImageView iconView;
    private TextView titleView;

    public VipTabTitleView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public VipTabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public VipTabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        this.rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.layoutTabTitle,
                this);
        this.contentView = this.rootView.findViewById(R.id.contentPanel);
        this.iconView = (ImageView)this.rootView.findViewById(R.id.tabTitleIcon);
        this.titleView = (TextView)this.rootView.findViewById(R.id.tabTitleText);
        this.rootView.setVisibility(View.GONE);
    }

    /**
     * Set only by bindData with a non-null tab; before that, getTitleHeight reports the 56dp
     * height.
     */
    private boolean isCompact;

    public int getTitleHeight() {
        return this.isCompact ? AppUtils.dpToPx(this.getContext(), 37.0F) : AppUtils.dpToPx(this.getContext(), 56.0F);
    }

    /**
     * A null tab hides the content and leaves isCompact unchanged.
     */
    public void bindData(VipTab tab, boolean compact) {
        if (tab != null) {
            this.isCompact = compact;
            this.rootView.setVisibility(View.VISIBLE);
            // The logo URL is stored as the icon's tag, and ImageLoader.resetView is then called
            // on the icon; the text is set either way.
            this.iconView.setTag(tab.singleLogo);
            ImageLoader.resetView(this.iconView);
            this.titleView.setText(tab.name);
            DrawableUtil.setTextGradient(this.titleView, ThemeConfig.ThemeColors.badgeColor, ThemeConfig.ThemeColors.toastTextColor);
            DrawableUtil.setVerticalGradientCorners(this.contentView, -1, -460292, 12, 12, 0, 0);
            // Uses the same 37dp or 56dp choice as getTitleHeight, so the reported and applied
            // heights agree.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.contentView.getLayoutParams();
            if (params != null) {
                if (compact) {
                    params.height = AppUtils.dpToPx(this.getContext(), 37.0F);
                } else {
                    params.height = AppUtils.dpToPx(this.getContext(), 56.0F);
                }

                this.contentView.setLayoutParams(params);
            }
        } else {
            this.rootView.setVisibility(View.GONE);
        }
    }
}
