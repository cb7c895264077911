/*
 * Builds the top area above the player: it inflates its layout, binds two containers, and on
 * tablets only creates a function-setting manager and an ad banner manager placed beside the
 * player. updateAdsState stores the ad flags, and the observer registered with CardDataHub reuses
 * them whenever data arrives, so banner refreshes keep the latest state. On phones both managers
 * stay null, so the refresh methods do nothing and updateAdsState only stores its flags.
 * unregisterUpdates removes that observer and has to be called to pair with initViews.
 */
package org.teldetix.video.cartoon.ui;

import adcore.CardDataHub;
import adcore.CardDataObserver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.globals.AppContext;

import butterknife.BindView;
import butterknife.ButterKnife;

import metrics.LayoutMetrics;

import app.merch.PlayDataCenter;

import res.R;

import utils.DeviceUtils;
import app.util6.ScreenUtils;

public class PlayerTopAreaUIMgr extends PanelMsgUIBase{
    @BindView(R.id.cartoon_player_header_bg_ll)
    RelativeLayout cartoon_player_funtion_setting_stub_pad;
    @BindView(R.id.cartoon_ad_banner_bottom)
    RelativeLayout rl_ads_layout;

    View rootView;

    private CardDataObserver updateListener;
    private PlayerFunctionSettingAreaUIMgr functionSettingMgr;
    private PlayerAdsAreaUIMgrNew adsAreaMgr;
    private boolean adsShown;
    private boolean adsEnabled;

    // Right margin that centers the setting area in the space left beside the player
    private float computeAdsMargin()
    {
        int widthScreen = ScreenUtils.getInstance().getScreenWidth();
        int widthAreaSize = LayoutMetrics.getPlayerSize(activity)[0];
        int marginRightWidth = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.player_side_margin);
        int widthAdsAreaSize = widthScreen - marginRightWidth - widthAreaSize;
        // For example, with screen width 2000, player width 1400 and side margin 40, the free
        // width is 560, so the margin is 280 + 40 = 320; when no width is free, only the side
        // margin is returned.
        return widthAdsAreaSize>0 ? (int)(widthAdsAreaSize/2f) + marginRightWidth : marginRightWidth;
    }

    @Override
    protected void initViews(ViewGroup topAreaBottomRoot) {
        // Because a parent is passed in, inflate attaches the layout and returns that parent, so
        // rootView is topAreaBottomRoot and ButterKnife looks for the ids inside it.
        rootView = View.inflate(activity, R.layout.player_top_area, topAreaBottomRoot);
        ButterKnife.bind(this, rootView);

        // The observer reads adsShown and adsEnabled at the time it is notified, not at the time
        // it was registered.
        updateListener = new CardDataObserver() {
            @Override
            public void update(Object packet) {
                if (adsAreaMgr != null)
                    adsAreaMgr.refreshAdBanner(adsShown, adsEnabled);
            }
        };
        CardDataHub.getInstance().register(updateListener);

        if(DeviceUtils.isPad())
        {
            // The manager's container is found through the whole activity by the same id as the
            // bound field cartoon_player_funtion_setting_stub_pad.
            functionSettingMgr = new PlayerFunctionSettingAreaUIMgr(this.activity, this.playerId, (ViewGroup) activity.findViewById(R.id.cartoon_player_header_bg_ll));

            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) cartoon_player_funtion_setting_stub_pad.getLayoutParams();
            ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The area is pinned to the right edge with computeAdsMargin, which places it in the
            // middle of the space beside the player.
            ll.rightMargin = (int)computeAdsMargin();
            cartoon_player_funtion_setting_stub_pad.setLayoutParams(ll);
            cartoon_player_funtion_setting_stub_pad.setVisibility(View.VISIBLE);

            rl_ads_layout.setVisibility(View.VISIBLE);

            adsAreaMgr = new PlayerAdsAreaUIMgrNew(this.activity, this.playerId, (ViewGroup) activity.findViewById(R.id.cartoon_ad_banner_bottom));
        }
    }



    /**
     * The null checks let this run before initViews or after the bindings have been cleared.
     */
    public void hideSettingAndAdsLayouts() {
        if (cartoon_player_funtion_setting_stub_pad != null)
            cartoon_player_funtion_setting_stub_pad.setVisibility(View.GONE);
        if (rl_ads_layout != null)
            rl_ads_layout.setVisibility(View.GONE);
    }

    public void onShow() {
    }

    public void onUserInfoChanged(boolean isLogin)
    {
        if(functionSettingMgr != null)
        {
            // The looping flag from this player's PlayDataCenter decides the audio button state;
            // all three buttons are refreshed together.
            boolean autoDownload = PlayDataCenter.getInstance(playerId).isLooping();
            functionSettingMgr.updateAudioButton(autoDownload);
            functionSettingMgr.updateDownloadButton();
            functionSettingMgr.updateFavorButton();
        }
    }

    /**
     * The flags are stored first so later CardDataHub notifications redraw the banner with this
     * state.
     */
    public void updateAdsState(boolean isAdsShow, boolean isShowEnd) {
        adsShown = isAdsShow;
        adsEnabled = isShowEnd;
        if (functionSettingMgr != null) {
            functionSettingMgr.refreshVisibility(isAdsShow, isShowEnd, false);
        }
        refreshAdsWithFlags(isAdsShow, isShowEnd);
    }
    /**
     * isAdsEnd is passed as the banner's first flag with false as the second, and the stored flags
     * are left unchanged.
     */
    public void refreshAds(boolean isAdsEnd) {
        if (adsAreaMgr != null) {
            adsAreaMgr.refreshAdBanner(isAdsEnd, false);
        }
    }

    public void refreshAdsWithFlags(boolean isAdsShow, boolean isShowEnd) {
        if (adsAreaMgr != null) {
            adsAreaMgr.refreshAdBanner(isAdsShow, isShowEnd);
        }
    }

    public void refreshSettingsView() {
        if (functionSettingMgr != null) {
            functionSettingMgr.updateFavorButton();
        }
    }

    protected PlayerTopAreaUIMgr(Activity activity, int playerId, ViewGroup topAreaTop) {
        super(activity, playerId, topAreaTop);
    }

    /**
     * Removes the observer registered in initViews; without this call CardDataHub keeps a
     * reference to this manager.
     */
    protected void unregisterUpdates()
    {
        CardDataHub.getInstance().unregister(updateListener);
    }
}
