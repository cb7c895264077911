/*
 * Builds the top strip of the player panel. initViews inflates the layout, binds its two
 * containers and registers an observer with the CardDataHub singleton. On pads it also creates a
 * function-settings area and an ads area and lays them out. The public update methods forward VIP
 * state, settings and ad refreshes to those two sub-managers, and each one does nothing while its
 * sub-manager is null, as it is on phones. release must be called to unregister the observer that
 * initViews registered.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import layout.LayoutMetrics;

import card.CardDataHub;
import card.CardDataObserver;

import app.merch.PlayDataCenter;

import utils.DeviceUtils;

import com.velreren.video.child.R;
import res.LayoutRes;

public class EduV2PlayerTopAreaUIMgr extends PanelMsgUIBase {
    @BindView(R.id.function_setting_stub_pad)
    RelativeLayout cartoon_player_funtion_setting_stub_pad;
    private CardDataObserver dataObserver;
    private EduV2PlayerAdsAreaUIMgrNew mAdsArea;
    private EduV2PlayerFunctionSettingAreaUIMgr mFunctionSettingArea;
    View mRootView;
    /**
     * mVip and mTrialVip hold the last flags passed to updateVipState. Both start false, and the
     * data observer reuses them when card data changes.
     */
    private boolean mTrialVip;
    private boolean mVip;
    @BindView(R.id.ads_layout)
    RelativeLayout rl_ads_layout;

    @Override
    protected void initViews(ViewGroup parent) {
        Activity activity = this.mActivity;
        View inflate = View.inflate(activity, LayoutRes.edu_player_top_area, parent);
        this.mRootView = inflate;
        ButterKnife.bind(this, inflate);
        // The observer re-runs the ad refresh with the stored VIP flags, so a card data change
        // needs no caller to pass them again.
        this.dataObserver = new CardDataObserver() {
            @Override
            public void update(Object obj) {
                if (EduV2PlayerTopAreaUIMgr.this.mAdsArea != null) {
                    EduV2PlayerTopAreaUIMgr.this.mAdsArea.refreshAds(EduV2PlayerTopAreaUIMgr.this.mVip, EduV2PlayerTopAreaUIMgr.this.mTrialVip);
                }
            }
        };
        CardDataHub.getInstance().register(this.dataObserver);
        // On phones neither sub-manager is created, so mFunctionSettingArea and mAdsArea stay null
        // and every forwarding method below does nothing.
        if (DeviceUtils.isPad()) {
            // The sub-managers get containers found through the activity's whole view tree rather
            // than through mRootView.
            EduV2PlayerFunctionSettingAreaUIMgr eduV2PlayerFunctionSettingAreaUIMgr = new EduV2PlayerFunctionSettingAreaUIMgr(this.mActivity, this.mPlayerId, (ViewGroup) activity.findViewById(R.id.function_setting_stub_pad));
            this.mFunctionSettingArea = eduV2PlayerFunctionSettingAreaUIMgr;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.cartoon_player_funtion_setting_stub_pad.getLayoutParams();
            // align to the parent's right edge
            layoutParams.addRule(11);
            // The right margin is the player layout's right margin plus a fixed dimension. For
            // example, 40 px plus 24 px gives 64 px.
            layoutParams.rightMargin = LayoutMetrics.getRightMargin(this.mActivity, this.mPlayerId) + this.mActivity.getResources().getDimensionPixelOffset(R.dimen.function_setting_right_margin);
            this.cartoon_player_funtion_setting_stub_pad.setLayoutParams(layoutParams);
            this.cartoon_player_funtion_setting_stub_pad.setVisibility(0);
            this.rl_ads_layout.setVisibility(0);
            this.mAdsArea = new EduV2PlayerAdsAreaUIMgrNew(this.mActivity, this.mPlayerId, (ViewGroup) activity.findViewById(R.id.ads_layout));
        }
    }

    public EduV2PlayerTopAreaUIMgr(Activity activity, int i, ViewGroup viewGroup) {
        super(activity, i, viewGroup);
    }

    public void hideAreas() {
        RelativeLayout relativeLayout = this.cartoon_player_funtion_setting_stub_pad;
        if (relativeLayout != null) {
            // 8 is View.GONE, so the hidden containers take no space in the layout.
            relativeLayout.setVisibility(8);
        }
        RelativeLayout relativeLayout2 = this.rl_ads_layout;
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(8);
        }
    }

    public void onHidden() {
    }

    public void refreshSettings(boolean z) {
        EduV2PlayerFunctionSettingAreaUIMgr eduV2PlayerFunctionSettingAreaUIMgr = this.mFunctionSettingArea;
        if (eduV2PlayerFunctionSettingAreaUIMgr != null) {
            eduV2PlayerFunctionSettingAreaUIMgr.updateAudioImg(PlayDataCenter.getInstance(this.mPlayerId).isLooping());
            eduV2PlayerFunctionSettingAreaUIMgr.refreshDownloadState();
            eduV2PlayerFunctionSettingAreaUIMgr.refreshFavorState();
        }
    }

    /**
     * The flags are stored before forwarding so that later observer callbacks use them. The
     * function area gets false as its third argument, and the ads are refreshed with the same
     * pair.
     */
    public void updateVipState(boolean z, boolean z2) {
        this.mVip = z;
        this.mTrialVip = z2;
        EduV2PlayerFunctionSettingAreaUIMgr eduV2PlayerFunctionSettingAreaUIMgr = this.mFunctionSettingArea;
        if (eduV2PlayerFunctionSettingAreaUIMgr != null) {
            eduV2PlayerFunctionSettingAreaUIMgr.updateFunctionArea(z, z2, false);
        }
        updateAds(z, z2);
    }

    public void updateAdsVisibility(boolean z) {
        EduV2PlayerAdsAreaUIMgrNew eduV2PlayerAdsAreaUIMgrNew = this.mAdsArea;
        if (eduV2PlayerAdsAreaUIMgrNew != null) {
            // Only the first flag comes from the caller; the trial flag is always passed as false
            // here.
            eduV2PlayerAdsAreaUIMgrNew.refreshAds(z, false);
        }
    }

    public void updateAds(boolean z, boolean z2) {
        EduV2PlayerAdsAreaUIMgrNew eduV2PlayerAdsAreaUIMgrNew = this.mAdsArea;
        if (eduV2PlayerAdsAreaUIMgrNew != null) {
            eduV2PlayerAdsAreaUIMgrNew.refreshAds(z, z2);
        }
    }

    public void resetFunctionSetting() {
        EduV2PlayerFunctionSettingAreaUIMgr eduV2PlayerFunctionSettingAreaUIMgr = this.mFunctionSettingArea;
        if (eduV2PlayerFunctionSettingAreaUIMgr != null) {
            eduV2PlayerFunctionSettingAreaUIMgr.refreshFavorState();
        }
    }

    protected void release() {
        // This pairs with the register call in initViews. Without it, the singleton hub keeps a
        // reference to this manager through the observer.
        CardDataHub.getInstance().unregister(this.dataObserver);
    }
}
