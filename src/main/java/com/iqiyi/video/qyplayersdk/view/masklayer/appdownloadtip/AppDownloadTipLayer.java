/*
 * Full-screen mask layer that shows a description and an optional link button taken from
 * BizWhitelist data, over a blurred album image. initView builds the container and child views
 * that the render methods write to, and show returns early until that container exists.
 * renderWithData stores the link, block and rseat that the button listener reads later, and sends
 * an impression pingback. The back image and the more button forward fixed event codes to the
 * presenter set by setPresenter.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.appdownloadtip;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maskdata.BizWhitelist;

import app.pingback.PlyModes;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.BlurUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

import java.util.HashMap;

import media.util.ColorUtils2;

import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;

import app.lorlelio.LorleLio;

import com.velreren.video.child.R;
import res.ids.ViewIds;

/**
 * Mask layer showing a tip with an optional button that opens a link.
 */
public class AppDownloadTipLayer extends AbsPelraVoLayer<AppDownloadTipContract.IView> implements AppDownloadTipContract.IView {
    /**
     * The back-image listener calls this without a null check, so setPresenter must run before
     * that button can be tapped.
     */
    protected AbsPelraVoPresenter mPresenter;
    private PlayerDraweViewNew mBackgroundView;
    private TextView mDesc;
    private Drawable mSemiTransparentDrawable;
    private TextView mButton;
    /**
     * Click data copied from the latest non-null renderWithData; while these are null or empty,
     * the button opens nothing and sends no pingback.
     */
    private String mClickUrl;
    private String mBlock;
    private String mRseat;
    protected AppDownloadTipContract.IPresenter mExpandPresenter;

    public AppDownloadTipLayer(ViewGroup root) {
        super(root, null);
    }

    /**
     * For example, t=20 with block "b" and an empty rseat sends t, rpage and block only; rpage
     * follows the current screen orientation.
     */
    private void pingback(int t, String block, String rseat) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", String.valueOf(t));
        params.put("rpage", mVideoViewStatus.isScreenLandscape() ? PlyModes.fullPly : PlyModes.halfPly);
        params.put("block", block);
        if (!TextUtils.isEmpty(rseat)) {
            params.put("rseat", rseat);
        }
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    @Override
    public AppDownloadTipContract.IView getIView() {
        return this;
    }

    @Override
    public void hide() {
        // Removal depends on mIsShowing, so a second hide in a row does nothing.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public void initView() {
        // Without a context nothing is inflated, so mViewContainer keeps its old value.
        if (mContext == null) {
            return;
        }
        // It is inflated with no root; show supplies the MATCH_PARENT layout params when it adds
        // the container.
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.appDownloadTip,
                null);
        // When the "low-device" flag is true, a flat color replaces the background drawable.
        if (LorleLio.getInstance().valueBool("low-device")) {
            mViewContainer.setBackgroundColor(ColorUtils2.parseColor("#01050D"));
        } else {
            mViewContainer.setBackgroundResource(R.drawable.player_layer_background);
        }
        mBackgroundView = mViewContainer
                .findViewById(R.id.backgroundImage);
        mBackImg = mViewContainer.findViewById(R.id.back_img);
        mDesc = mViewContainer.findViewById(R.id.desc);
        mButton = mViewContainer.findViewById(R.id.button);
        mMoreBtn = mViewContainer.findViewById(R.id.moreBtn);
        if (isShowMoreButton()) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // The more button sends event code 51.
                    mPresenter.onClickEvent(51);
                }
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click pingback is sent before the link check, so it goes out even when no
                // URL was supplied.
                if (!TextUtils.isEmpty(mBlock)) {
                    pingback(20, mBlock, mRseat);
                }
                if(!TextUtils.isEmpty(mClickUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(mClickUrl);
                    intent.setData(content_url);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK; Android rejects the start without it.
                    if (!(mContext instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles the link; the tip stays as it is.
                    }
                }
            }
        });
        // Consuming every touch stops taps from reaching the views beneath the mask.
        mViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image sends event code 1.
                mPresenter.onClickEvent(1);

            }
        });
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void renderBackGroundView(PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            PlayerAlbumInfo videoInfo = playerInfo.getAlbumInfo();
            // Without a v2 image the background view is hidden, and no blur or overlay is applied.
            if (videoInfo == null || TextUtils.isEmpty(videoInfo.getV2Img())) {
                mBackgroundView.setVisibility(View.GONE);
                return;
            }
            mBackgroundView.setVisibility(View.VISIBLE);
            // When the "low-device" flag is true, the blur is skipped and the image is cleared,
            // leaving a flat color matching the container.
            if (LorleLio.getInstance().valueBool("low-device")) {
                mBackgroundView.setBackgroundColor(ColorUtils2.parseColor("#01050D"));
                mBackgroundView.setImageDrawable(null);
                return;
            }
            BlurUtils.showUrlBlur(mBackgroundView, videoInfo.getV2Img(), 4, 20);
            // The overlay is created once and reused; alpha 128 of 255 makes it about half-opaque,
            // in the same color as #01050D.
            if (mSemiTransparentDrawable == null) {
                mSemiTransparentDrawable = new ColorDrawable(Color.argb(128, 1, 5, 13));
            }
            mBackgroundView.getHierarchy().setOverlayImage(mSemiTransparentDrawable);
            return;
        }
        // Reached only when the player info or its album info is null.
        mBackgroundView.setVisibility(View.GONE);
    }

    @Override
    public void renderWithData(BizWhitelist bizWhitelist) {
        // Null data leaves the previous text, button and click data unchanged.
        if (bizWhitelist != null) {
            mDesc.setText(bizWhitelist.desc);
            // An empty button text hides the button, but the click URL below is still stored.
            if (TextUtils.isEmpty(bizWhitelist.buttonText)) {
                mButton.setVisibility(View.GONE);
            } else {
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(bizWhitelist.buttonText) ;
            }
            mClickUrl = bizWhitelist.clickUrl;
            mBlock = bizWhitelist.block;
            mRseat = bizWhitelist.rseat;
            // The impression pingback uses t=21 and never includes rseat.
            if (!TextUtils.isEmpty(mBlock)) {
                pingback(21, mBlock, null);
            }
        }
    }

    @Override
    public void show() {
        if (mViewContainer == null) {
            return;
        }
        // Hiding first takes the container out of mParentView when it was showing, so the add
        // below does not find it still attached there.
        hide();
        super.show();
        // If the container still has another parent, it is not added and mIsShowing stays false.
        if (mParentView != null && mViewContainer.getParent() == null) {
            mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mIsShowing = true;
        }
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = presenter;
        // mExpandPresenter is set only when the presenter's getIPresenter() matches this contract;
        // otherwise it keeps its earlier value.
        if (mPresenter != null && mPresenter.getIPresenter() instanceof AppDownloadTipContract.IPresenter) {
            mExpandPresenter = (AppDownloadTipContract.IPresenter) mPresenter.getIPresenter();
        }
    }
}
