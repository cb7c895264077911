/*
 * Builds a side panel that, on large screens only, hosts a CartoonBottomBar in the top container
 * and a ListAdView in the bottom container, with the top container placed against the right edge.
 * The last vip/full flags from setVipState are kept in fields. Both an observer registered on
 * EventBus2 and setHidden reuse those flags when the panel is shown again. On other screens
 * subPanel and adView stay null, so the null checks turn most public calls into no-ops.
 * unregisterObserver removes the observer that initViews registers.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.event.PlayerEventListener;
import app.event.EventBus2;

import app.globals.AppContext;

import app.resources6.DrawableResourceIds;

import app.util9.PlayerSizeUtil;

import app.merch.PlayDataCenter;

import app.resources7.ResourceIds;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

public class SidePanelView extends PanelMsgUIBase {
    /**
     * Last value passed to setHidden; while true, setVipState with vipShown false collapses the
     * panel instead of showing it.
     */
    private boolean hidden;
    private CartoonBottomBar subPanel;
    private ListAdView adView;
    View rootView;
    RelativeLayout topContainer;
    RelativeLayout bottomContainer;

    private PlayerEventListener dataObserver;
    private boolean vipShown;
    private boolean fullShown;

    protected SidePanelView(Activity activity, int playerId, ViewGroup panel) {
        super(activity, playerId, panel);
    }


    private void bindViews(View view) {
        topContainer = (RelativeLayout) view.findViewById(R.id.topContainerId);
        bottomContainer = (RelativeLayout) view.findViewById(R.id.bottomContainerId);
    }

    /**
     * 计算过右侧图标区域的右间距
     */
    private float computeRightMargin() {
        int deviceWidth = ScreenUtils.getInstance().getScreenWidth();
        int[] videoSize = PlayerSizeUtil.getPortraitVideoSize(activity);
        int buttonLayoutWidth = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.sideIconAreaWidth);
        // Half of any leftover width is added. For example, screen 2000, icon area 300 and video
        // 1200 give space 500 and adjust 250, for a margin of 550. A negative space adds nothing.
        int spaceWidth = deviceWidth - buttonLayoutWidth - videoSize[0];
        int adjust = spaceWidth > 0 ? (int) (spaceWidth / 2.0f) : 0;
        return buttonLayoutWidth + adjust;
    }

    private void hideSubPanel() {
        if (subPanel != null) {
            subPanel.updateStatus(true, false, false);
        }
        //隐藏赞助
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(ViewGroup root) {
        // With a non-null root, View.inflate returns root itself, so rootView is the given panel.
        rootView = View.inflate(activity, R.layout.side_panel_layout, root);
        bindViews(rootView);
        // The event data is ignored; each notification only re-applies the stored vip/full flags
        // to the ad view.
        dataObserver = new PlayerEventListener() {
            @Override
            public void update(Object data) {
                if (adView != null) {
                    adView.updateAdVisibility(vipShown, fullShown);
                }
            }
        };
        EventBus2.getInstance().register(dataObserver);
        if (DeviceUtils2.isLargeScreen()) {
            // Both child views find their containers through the activity, so the inflated layout
            // must already be part of the activity's view hierarchy.
            subPanel = new CartoonBottomBar(activity, playerId, (ViewGroup) activity.findViewById(R.id.topContainerId));
            RelativeLayout.LayoutParams topParams = ((RelativeLayout.LayoutParams) topContainer.getLayoutParams());

            topParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            float position = computeRightMargin();
            topParams.rightMargin = (int) position;
            topContainer.setLayoutParams(topParams);
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            adView = new ListAdView(activity, playerId, (ViewGroup) activity.findViewById(R.id.bottomContainerId));
        }
    }

    public void hideContainers() {
        if (topContainer != null) {
            topContainer.setVisibility(View.GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    public void onPause() {
    }

    public void setPlayingState(boolean hasSession) {

        if (subPanel != null) {
            subPanel.bindSoundButton(PlayDataCenter.getInstance(playerId).isLooping());
            subPanel.updateDownloadButton();
            subPanel.refreshSwitchIfVisible();
        }
    }

    public void setVipState(boolean vipShown, boolean fullShown) {
        this.vipShown = vipShown;
        this.fullShown = fullShown;
        // The flags are saved before this early return, so a later setHidden(false) can replay
        // them.
        if (hidden && !vipShown) {
            hideSubPanel();
            return;
        }
        if (bottomContainer != null && DeviceUtils2.isLargeScreen()) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        if (subPanel != null) {
            subPanel.updateStatus(vipShown, fullShown, false);
        }
        updateAd(vipShown, fullShown);
    }

    protected void unregisterObserver() {
        EventBus2.getInstance().unregister(dataObserver);
    }

    public void setHidden(boolean hiddenFlag) {
        // Repeated values return here, so hiding and the state replay happen only on a real
        // change.
        if (hidden == hiddenFlag) {
            return;
        }
        this.hidden = hiddenFlag;

        if (hiddenFlag) {//隐藏时，无论会员，全是隐藏的
            hideSubPanel();
            return;
        }

        setVipState(vipShown, fullShown);//显隐处理状态使用上次保存的状态
    }


    /**
     * Feeds fullscreen into the first flag of updateAdVisibility. True hides the ad, and false
     * lets it show unless the player is from-type 8.
     */
    public void updateAdFullscreen(boolean fullscreen) {

        if (null != adView) {
            adView.updateAdVisibility(fullscreen, false);
        }
    }

    public void updateAd(boolean vip, boolean fullScreen) {
        if (null != adView) {
            adView.updateAdVisibility(vip, fullScreen);
        }
    }

    public void refreshPanel() {
        if (subPanel != null) {
            subPanel.refreshSwitchIfVisible();
        }
    }
}
