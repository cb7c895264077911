/*
 * Hosts the ads row and the function-setting row above the player. On pad devices it builds two
 * child managers and places the settings row at the right edge. The flags last passed to
 * setAdsState are kept, so data-change callbacks from CardDataHub can redraw the banners with
 * them. On other devices both children stay null, and every method that uses them does nothing.
 * The observer registered in initViews stays registered until unregisterListener is called.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import carddata.CardDataHub;
import carddata.CardDataObserver;

import utils.DeviceUtils;

import metrics.LayoutMetrics;

import app.merch.PlayDataCenter;

import com.velreren.video.child.R;
import res.LayoutRes;

/**
 * 存放广告栏和功能设置区
 */
public class PadV2PlayerTopAreaUIMgr extends PanelMsgUIBase {

    private PadV2PlayerAdsAreaUIMgrNew adsArea;
    private PadV2PlayerFunctionSettingAreaUIMgr functionSettingArea;
    private CardDataObserver playerListener;
    private boolean isFullScreen;
    private boolean isAdsShown;

    @BindView(R.id.rl_ads_layout)
    RelativeLayout rl_ads_layout;
    @BindView(R.id.cartoon_player_funtion_setting_stub_pad)
    RelativeLayout cartoon_player_funtion_setting_stub_pad;

    View rootView;

    @Override
    protected void initViews(ViewGroup container) {
        // With a non-null root, inflate returns the container, so binding searches the container's
        // whole subtree.
        rootView = View.inflate(this.activity, LayoutRes.pad_v2_player_top_area, container);
        ButterKnife.bind(this, rootView);
        // The observer reads the fields at callback time, so it uses whatever setAdsState stored
        // last (false and false before any call).
        playerListener = new CardDataObserver() {
            @Override
            public void update(Object object) {
                if (null != adsArea) {
                    adsArea.refreshBanners(isFullScreen, isAdsShown);
                }
            }
        };
        // Registered once per initViews; it must be balanced by unregisterListener, or the hub
        // keeps a reference to this manager.
        CardDataHub.getInstance().register(playerListener);

        if (DeviceUtils.isPadDevice()) {
            // Both child containers are looked up in the activity's layout, not in this view.
            functionSettingArea = new PadV2PlayerFunctionSettingAreaUIMgr(this.activity, this.playerId, (ViewGroup) activity.findViewById(R.id.function_setting_container));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cartoon_player_funtion_setting_stub_pad.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin is the shared right offset plus a fixed dimension, so an offset of
            // 40 px and a dimension of 16 px give 56 px.
            params.rightMargin = LayoutMetrics.getRightOffset() + container.getResources().getDimensionPixelOffset(R.dimen.function_setting_margin_right);
            cartoon_player_funtion_setting_stub_pad.setLayoutParams(params);

            cartoon_player_funtion_setting_stub_pad.setVisibility(View.VISIBLE);
            rl_ads_layout.setVisibility(View.VISIBLE);
            adsArea = new PadV2PlayerAdsAreaUIMgrNew(this.activity, this.playerId, (ViewGroup) activity.findViewById(R.id.ads_container));
        }
    }

    /**
     * Hides both rows but keeps the child managers, so a later refresh can still update them.
     */
    public void hideAreas() {
        if (null != cartoon_player_funtion_setting_stub_pad) {
            cartoon_player_funtion_setting_stub_pad.setVisibility(View.GONE);
        }

        if (null != rl_ads_layout) {
            rl_ads_layout.setVisibility(View.GONE);
        }
    }

    public void refreshFunctionSetting(boolean isLandscape) {
        if (null != functionSettingArea) {
            // The looping flag is passed before the download icon and the full refresh run.
            functionSettingArea.notifyStateChanged(PlayDataCenter.getInstance(this.playerId).isLooping());
            functionSettingArea.refreshDownloadIcon();
            functionSettingArea.refresh();
        }
    }

    /**
     * Stores the flags before updating, so later observer callbacks reuse them.
     */
    public void setAdsState(boolean isFullScreen, boolean isAdsShown) {
        this.isFullScreen = isFullScreen;
        this.isAdsShown = isAdsShown;
        if (null != functionSettingArea) {
            functionSettingArea.updateState(isFullScreen, isAdsShown, false);
        }

        updateAds(isFullScreen, isAdsShown);
    }

    public void setAdsVisible(boolean isVisible) {
        if (null != adsArea) {
            // Neither stored flag changes here, so the next data change redraws the banners with
            // the flags from setAdsState.
            adsArea.refreshBanners(isVisible, false);
        }
    }

    public void updateAds(boolean isFullScreen, boolean isAdsShown) {
        if (null != adsArea) {
            adsArea.refreshBanners(isFullScreen, isAdsShown);
        }
    }

    public void refreshSettings() {
        if (null != functionSettingArea) {
            functionSettingArea.refresh();
        }
    }

    public void onReady() {

    }

    /**
     * Call this when the manager is discarded, since initViews registered the observer with the
     * global hub.
     */
    protected void unregisterListener() {
        CardDataHub.getInstance().unregister(playerListener);
    }

    protected PadV2PlayerTopAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

}
