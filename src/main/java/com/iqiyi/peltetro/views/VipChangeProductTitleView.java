/*
 * Shows a product header in one of two modes chosen by selectedRightsType: for 2 or 3 a loaded
 * product image sized to the screen, otherwise a text title with an optional arrow. bindModel is
 * the entry point; it stores the ActionListener2 in a field, and the click handlers read that
 * field when clicked rather than the listener parameter, so a later bindModel call redirects
 * handlers bound earlier. In image mode, type 2 with a redirect URL also shows a rights row whose
 * link area opens that URL and whose button calls the listener; otherwise tapping the image calls
 * the listener. Exposure and click reports go to CasherPingback.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import player.action.ActionData;
import player.action.ActionDispatcher;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.peltetro.model.ProductTitleModel;

import app.membership.Dimens;

import pay.info.PayBaseInfoUtils;

import app.casher.CasherPingback;

import com.velreren.video.child.R;
import app.res.values.ViewIds;


import app.util8.AppUtils;

/**
 * VIP 产品标题视图，支持图片和文字两种展示模式，
 * selectedRightsType 为 2 或 3 时显示图片模式，否则显示文字标题模式。
 */
public class VipChangeProductTitleView extends RelativeLayout {
    private View rootView;
    private View dividerView;
    private TextView titleView;
    private ImageView productImage;
    private LinearLayout rightsLayout;
    private View rightsClickArea;
    private View actionButton;
    /**
     * Written by bindModel when the model is non-null.
     */
    private ActionListener2 listener;

    /**
     * 动作监听接口，用于通知外部点击事件
     */
    public interface ActionListener2 {
        /**
         * 点击了标题或图片
         */
        void onActionClick();
    }

    public VipChangeProductTitleView(Context context)
    {
        super(context);
        initViews();
    }

    public VipChangeProductTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public VipChangeProductTitleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 更新标题箭头大小，根据字体大小设置不同尺寸
     */
    private void updateTitleArrow()
    {
        if (titleView != null)
        {
            // Arrow is 12 dp square for the standard font size type and 14 dp for any other.
            Drawable imgDrawable = getResources().getDrawable(R.drawable.titleArrow);
            if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD)
            {
                // 标准字体大小
                imgDrawable.setBounds(0,0, AppUtils.dpToPx(getContext(), 12f), AppUtils.dpToPx(getContext(), 12f));
            }
            else{
                // 大字体
                imgDrawable.setBounds(0,0, AppUtils.dpToPx(getContext(), 14f), AppUtils.dpToPx(getContext(), 14f));
            }
            titleView.setCompoundDrawables(null, null, imgDrawable, null);
        }
    }

    /**
     * Loads selectedImage asynchronously; size and bitmap are applied only when a non-null bitmap
     * arrives and the image already has layout params, and a load error leaves the view unchanged.
     */
    private void bindProductImage(final ProductTitleModel model, final ActionListener2 listener)
    {
        ImageLoader.loadImageUrl(getContext(), model.selectedImage, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap result, String url) {
                if (result != null) {
                    LayoutParams params = (LayoutParams) productImage.getLayoutParams();
                    if (params != null) {
                        // 可用宽度
                        int maxWidth = AppUtils.getMinScreenSide(getContext()) - Dimens.spacingLarge * 2;
                        // VIP users get a fixed 514 dp width; others get the usable width capped
                        // at 375 dp. Height keeps the bitmap's aspect using integer maths with the
                        // multiply first: a 750x300 bitmap at 600 px wide gives 300*600/750 = 240
                        // px.
                        if (PayBaseInfoUtils.isVip()) {
                            params.width = AppUtils.dpToPx(getContext(), 514f);
                            params.height = result.getHeight() * AppUtils.dpToPx(getContext(), 514f) / result.getWidth();
                        } else if (maxWidth > AppUtils.dpToPx(getContext(), 375f)) {
                            // 屏幕很大时限制最大宽度
                            params.width = AppUtils.dpToPx(getContext(), 375f);
                            params.height = result.getHeight() * AppUtils.dpToPx(getContext(), 375f) / result.getWidth();
                        } else {
                            // 适配屏幕宽度
                            params.width = maxWidth;
                            params.height = result.getHeight() * maxWidth / result.getWidth();
                        }

                        productImage.setImageBitmap(result);
                        productImage.setLayoutParams(params);
                    }
                }
            }

            @Override
            public void onErrorResponse(int errorCode) {

            }
        });

        // The exposure report is sent when binding starts, before the image has loaded.
        CasherPingback.showUnderTabPic(model.vipType);
        // The rights row appears only for type 2 with a non-empty redirect URL; type 3, or type 2
        // without a URL, falls to the image-click branch.
        if (model.selectedRightsType == 2 && !AppUtils.isNullOrEmpty(model.selectedImageRedirectUrl)) {
            // 显示权益链接区域
            rightsLayout.setVisibility(View.VISIBLE);
            // 权益链接区域点击
            rightsClickArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到指定链接
                    ActionData data = new ActionData();
                    data.url = model.selectedImageRedirectUrl;
                    ActionDispatcher.dispatch(getContext(), 6, data);

                    CasherPingback.clickUnderTabPic(model.vipType);
                }
            });

            // 权益表按钮点击
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VipChangeProductTitleView.this.listener != null) {
                        VipChangeProductTitleView.this.listener.onActionClick();
                    }

                    CasherPingback.clickUnderTabRightTable(model.vipType);
                }
            });
        }
        else{
            // Here the whole image becomes the tap target that calls the listener.
            rightsLayout.setVisibility(View.GONE);
            productImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VipChangeProductTitleView.this.listener != null) {
                        VipChangeProductTitleView.this.listener.onActionClick();
                    }

                    CasherPingback.clickUnderTabRightTable(model.vipType);
                }
            });
        }
    }

    /**
     * Hides the title with INVISIBLE, keeping its space, when the model or its title is empty.
     */
    private void bindTitle(ProductTitleModel model, final ActionListener2 listener) {
        if (titleView == null) {
            return;
        }

        if (model == null || AppUtils.isNullOrEmpty(model.title)) {
            // 标题为空时隐藏但保留占位
            titleView.setVisibility(View.INVISIBLE);
            return;
        }

        titleView.setText(model.title);

        LayoutParams params = (LayoutParams) titleView.getLayoutParams();
        // The top margin is 16 dp when there are several tabs and 5 dp for a single tab.
        if (!model.isSingleTab) {
            // 多Tab时上边距大一些
            params.topMargin = AppUtils.dpToPx(getContext(), 16f);
        } else {
            params.topMargin = AppUtils.dpToPx(getContext(), 5f);
        }
        titleView.setLayoutParams(params);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VipChangeProductTitleView.this.listener != null) {
                    VipChangeProductTitleView.this.listener.onActionClick();
                }
            }
        });

        // Without hasArrow any earlier compound drawable is cleared, so a reused view drops a
        // stale arrow.
        if (model.hasArrow) {
            updateTitleArrow();
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }

        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Called by every constructor; the rights row starts hidden until bindProductImage decides
     * otherwise.
     */
    public void initViews()
    {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.productTitleView, this);
        dividerView = rootView.findViewById(R.id.divider);
        titleView = (TextView) rootView.findViewById(R.id.product_title);
        productImage = (ImageView)rootView.findViewById(R.id.product_image);
        rightsLayout = (LinearLayout)rootView.findViewById(R.id.rights_grid);
        rightsClickArea = rootView.findViewById(R.id.link_view);
        actionButton = rootView.findViewById(R.id.action_btn);
        rightsLayout.setVisibility(View.GONE);
    }

    public void bindModel(ProductTitleModel model, final ActionListener2 listener)
    {
        // Hiding first means a null model leaves the whole header hidden.
        rootView.setVisibility(View.GONE);

        if (model == null)
        {
            return;
        }

        rootView.setVisibility(View.VISIBLE);

        this.listener = listener;

        // selectedRightsType: 2=图片+链接, 3=图片
        if (model.selectedRightsType == 2
               || model.selectedRightsType == 3)
        {
            productImage.setVisibility(View.VISIBLE);
            if (titleView != null)
            {
                // INVISIBLE keeps the title's space in the layout while the image is shown.
                titleView.setVisibility(View.INVISIBLE);
            }

            bindProductImage(model, listener);
        }
        else{
            productImage.setVisibility(View.GONE);
            rightsLayout.setVisibility(View.GONE);
            bindTitle(model, listener);
        }
    }
}
