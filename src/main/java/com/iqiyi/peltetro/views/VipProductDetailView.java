/*
 * Shows one product detail in one of two forms. The first is a rounded text strip with an optional
 * icon scaled to 24dp high. The second is a rounded image that opens the detail's URL when tapped
 * and sends a single CasherPingback report. inflateLayout picks and inflates the layout and leaves
 * it hidden; bindData then fills it and shows it, or hides it for a null detail.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;

import player.action.ActionData;
import player.action.ActionDispatcher;
import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import payment.cashier2.DetailModel;

/**
 * Product detail strip in one of two layouts picked by checkType: 1 is text with an optional icon,
 * any other value is a clickable image. Call inflateLayout once before bindData.
 */
public class VipProductDetailView extends RelativeLayout {
    /**
     * Kept from construction for use inside the image loader callback and the click dispatch.
     */
    protected Context context;
    protected View rootView;
    protected View contentView;
    protected ImageView iconView;
    private TextView titleView;
    /**
     * Per-instance flag, so the CasherPingback report is sent on the first image bind only,
     * however often bindData runs again.
     */
    private boolean hasReported = false;

    public VipProductDetailView(Context context) {
        super(context);
        this.context = context;
    }

    public VipProductDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VipProductDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void applyFontSize() {
        if (this.titleView != null) {
            float desc_size = VipFontUtils.getFontSize("vip_font_size_12");
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, desc_size);
        }

    }

    /**
     * Views are looked up with ViewIds constants against whichever layout was inflated. The layout
     * is attached to this view, so rootView is this view.
     */
    public void inflateLayout(final DetailModel detail) {
        if (detail != null && detail.checkType == 1) {
            this.rootView = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.layoutProductDetailText, this);
        } else {
            this.rootView = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.layoutProductDetailImage, this);
        }

        this.contentView = this.rootView.findViewById(ViewIds.contentPanel);
        this.iconView = (ImageView)this.rootView.findViewById(ViewIds.productDetailImage);
        this.titleView = (TextView)this.rootView.findViewById(ViewIds.productDetailText);
        this.rootView.setVisibility(View.GONE);
    }

    /**
     * rootView is dereferenced without a check, so inflateLayout must have run first. The branch
     * here follows this detail's checkType, which matches the inflated layout only when the same
     * detail was passed to inflateLayout.
     */
    public void bindData(final DetailModel detail) {
        if (detail != null) {
            this.rootView.setVisibility(View.VISIBLE);
            if (detail.checkType == 1) {
                DrawableUtil.setSolidRounded(this.contentView, -1, 6.0F);
                // The icon loads only for a non-empty image URL and the standard font size type;
                // under any other font size the icon is hidden and only the text shows.
                if (!AppUtils.isNullOrEmpty(detail.image) && VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) {
                    ImageLoader.loadImageUrl(this.context, detail.image, new AbstractImageLoader.ImageListener() {
                        @Override
                        public void onSuccessResponse(Bitmap iconBitmap, String url) {
                            if (iconBitmap != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iconView
                                        .getLayoutParams();
                                if (params != null) {
                                    // scale the icon to 24dp height, keeping its aspect ratio
                                    params.height = AppUtils
                                            .dpToPx(context, (float)24);
                                    // Multiplying before dividing keeps precision in integer math.
                                    // With 24dp at 72px and a 96x48 bitmap, the width is 72*96/48
                                    // = 144px.
                                    params.width = AppUtils
                                            .dpToPx(context, (float)24) * iconBitmap.getWidth() / iconBitmap
                                            .getHeight();
                                    iconView.setLayoutParams(params);
                                    iconView
                                            .setImageBitmap(iconBitmap);
                                }

                            }
                        }

                        @Override
                        public void onErrorResponse(int errorCode) {
                        }
                    });
                    // Made visible at once, before the bitmap arrives; an error response changes
                    // nothing, so the icon stays visible without a new bitmap.
                    this.iconView.setVisibility(View.VISIBLE);
                } else {
                    this.iconView.setVisibility(View.GONE);
                }

                this.titleView.setText(detail.bottomDesc);
                this.applyFontSize();
            } else {
                DrawableUtil.loadRoundedImage(this.iconView, detail.image, 4.0F);
                // Each bind installs a new listener capturing that call's detail, so a tap uses
                // the URL from the latest bindData.
                this.iconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionData data = new ActionData();
                        data.url = detail.url;
                        // The URL travels in an ActionData handed to ActionDispatcher with action
                        // code 6.
                        ActionDispatcher.dispatch(context, 6, data);
                    }
                });
                if (!this.hasReported) {
                    this.hasReported = true;
                    CasherPingback.showPackagePicture(detail.skuId);
                }
            }
        } else {
            this.rootView.setVisibility(View.GONE);
        }
    }
}
