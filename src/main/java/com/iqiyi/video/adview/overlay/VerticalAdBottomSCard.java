/*
 * Builds a bottom card for overlay ads from its own inflated layout. The constructor runs
 * initAdDesView, which sets the context and activity, inflates the root view, creates the download
 * manager and statistics tool, and then calls initView to find the content background and icon
 * views. setData fills the icon from the ad data, and initDownloadButtonView and
 * updateDownloadButton restyle the inherited download button after the parent has done its work.
 * setContentToBottom pins the description container to its parent's bottom, and
 * registerOrUnregisterListener turns the card's click handling on or off for each ad.
 */
package com.iqiyi.video.adview.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.velreren.video.child.utils.StringUtils;

import media.util.ColorUtils2;

import app.screen.DensityUtil;

import logging.Logger2;

import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

public class VerticalAdBottomSCard extends OverlayAdDesView {

    private static final String TAG = "{VerticalAdBottomSCard}";

    /**
     * Icon image, looked up from mRootView in initView and filled from data.appIcon in setData; it
     * stays null until initView has run.
     */
    private AdDraweView mAdIconView = null;

    /**
     * Background image of the content area, looked up in initView; it takes desClickListener as
     * its click handler unless the ad is an ADN ad.
     */
    private ImageView mContentBgView = null;

    /**
     * initAdDesView is called right after super, so the layout and views exist before setData or
     * registerOrUnregisterListener touch mContentBgView and mAdIconView.
     */
    public VerticalAdBottomSCard(Context context, IAdInvoker iAdInvoker, Activity activity) {
        super(context, iAdInvoker, activity);
        initAdDesView(context, iAdInvoker, activity);
    }

    @Override
    public void initDownloadButtonView() {
        // The parent sets up the button first, and the card then overrides its background, corner
        // radius and covered-text colour.
        super.initDownloadButtonView();
        if (mDownloadButtonView != null) {
            mDownloadButtonView.setBackgroundDrawable(
                    mContext.getResources().getDrawable(R.drawable.player_overlay_ad_botton_detailbtn_bg));
            // The radius is given in dp and converted to pixels, so at a density of 3.0 the 14 dp
            // becomes 42 px.
            mDownloadButtonView.setButtonRadius(
                    DensityUtil.dpToPx(mContext, 14.0F));
            mDownloadButtonView.setTextCoverColor(Color.WHITE);
        }
    }

    @Override
    protected void initAdDesView(Context context, IAdInvoker iAdInvoker, Activity activity) {
        // Order matters here: mContext must be set before the download manager is built with it,
        // and mRootView must be inflated before initView looks up child views in it.
        this.mContext = context;
        this.mActivity = activity;
        mRootView = View.inflate(context, R.layout.player_vertical_ad_bottom_scard_layout, null);
        mAdInvoker = iAdInvoker;

        mDownloadManager = new OverlayAdDownloadManager(this, mContext);
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();

        initView();
    }

    @Override
    protected void initView() {
        // The background listener is attached only if desClickListener already exists at this
        // point; otherwise registerOrUnregisterListener attaches it later.
        super.initView();
        if (mRootView != null) {
            mContentBgView = mRootView.findViewById(R.id.content_bgv);
            mAdIconView = mRootView.findViewById(R.id.ad_icon);

            if (mContentBgView != null && desClickListener != null){
                mContentBgView.setOnClickListener(desClickListener);
            }
        }
    }

    /**
     * Wraps the current background image in a LayerDrawable with a rectangle painted by a radial
     * gradient underneath it, because layer 0 is drawn first. The gradient is centred on the
     * view's top-left corner and its radius is the view's current width. Without an existing
     * drawable, the method only logs.
     */
    private void setupContentBgShadowEffect() {
        if (mContentBgView != null && mContentBgView.getDrawable() != null) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            RadialGradient radialGradient = new RadialGradient(0, 0, mContentBgView.getWidth(),
                    new int[]{
                            ColorUtils2.parseColor("#3201050D"),ColorUtils2.parseColor("#1AFFFFFF")
                    },
                    new float[]{0, 1}, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(radialGradient);//加上渐变效果

            Drawable[] array = new Drawable[2];
            array[0] = shapeDrawable;

            array[1] = mContentBgView.getDrawable();
            LayerDrawable layerDrawable = new LayerDrawable(array);

            mContentBgView.setImageDrawable(layerDrawable);
        } else {
            PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, " setupContentBgShadowEffect returned by mContentBgView null");
        }
    }

    @Override
    public void setData(OverlayAdData data) {
        // A null data object returns before super.setData, so the parent's state is left
        // unchanged.
        if (data == null) {
            return;
        }
        super.setData(data);
        // Only non-empty ads set the icon; an empty or missing appIcon URL leaves whatever image
        // the icon already shows and just logs.
        if (!data.isEmptyAd) {
            String appIcon = data.appIcon;
            if(!StringUtils.isEmpty(appIcon)){
                mAdIconView.setImageURI(Uri.parse(appIcon));
                Logger2.trace();
            }else {
                PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, " setData appIconUrl null");
            }
        }
    }

    @Override
    public void setContentToBottom() {
        // Adds ALIGN_PARENT_BOTTOM to the container's existing RelativeLayout params and then asks
        // for a new layout so the rule takes effect. This relies on the container sitting inside a
        // RelativeLayout, since the params are cast to that type.
        if (mRootView != null && mRlOverlayAdDes != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlOverlayAdDes.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRlOverlayAdDes.requestLayout();
        }
    }

    @Override
    public void registerOrUnregisterListener(OverlayAdData data) {
        // For an ADN ad, the background and icon lose their listener and are made non-clickable.
        // For any other ad, both get desClickListener again and are clickable, so calling this
        // again with another ad flips the state back.
        super.registerOrUnregisterListener(data);
        if (isAdnAd(data.cupidAd)) {
            mContentBgView.setOnClickListener(null);
            mContentBgView.setClickable(false);

            mAdIconView.setOnClickListener(null);
            mAdIconView.setClickable(false);
        }else {
            mContentBgView.setOnClickListener(desClickListener);
            mContentBgView.setClickable(true);

            mAdIconView.setOnClickListener(desClickListener);
            mAdIconView.setClickable(true);
        }
    }

    /**
     * 更新下载按钮样式
     */
    @Override
    protected void updateDownloadButton(AdAppDownloadBean bean) {
        // After the parent update, the button gets a pink-to-orange cover gradient at 315 degrees.
        // Its background is then reset to the same drawable used in initDownloadButtonView,
        // replacing any background the parent set.
        super.updateDownloadButton(bean);
        if (mDownloadButtonView != null&&mContext!=null) {
            mDownloadButtonView.setBackgroundCoverGradient(new int[]{
                    ColorUtils2.parseColor("#F65175"),
                    ColorUtils2.parseColor("#FF8959")},
                    315);
            mDownloadButtonView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.player_overlay_ad_botton_detailbtn_bg));
        }
    }

}
