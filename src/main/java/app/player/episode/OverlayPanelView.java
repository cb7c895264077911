/*
 * Overlay panel that inflates a layout holding left and right containers and, on large screens
 * only, fills them with an action bar on the left and an ad banner on the right. On other screens
 * both panels stay null, so every refresh, state and visibility call does nothing. setPanelState
 * stores the latest left and right flags, and a listener registered on EventBus2 reapplies those
 * stored flags to the ad banner whenever any event arrives. initView must run before release,
 * because release unregisters the listener created there.
 */
package app.player.episode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.event.EventBus2;
import app.event.PlayerEventListener;

import app.merch.PlayDataCenter;

import app.resources6.DrawableResourceIds;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.util6.DeviceUtils2;

import app.util9.PlayerSizeUtil;

public class OverlayPanelView extends PlayerPanel {

    /**
     * The last flags passed to setPanelState; the bus listener reads them, so they must be set
     * before an event can show the banner correctly.
     */
    private boolean leftVisible;
    private boolean rightVisible;
    private PlayerActionBar leftPanel;
    private  AdBannerPanel rightPanel;
    View rootView;
    RelativeLayout leftLayout;
    RelativeLayout rightLayout;

    private PlayerEventListener updateListener;


    public OverlayPanelView(Activity activity, int playerId, ViewGroup parent) {
        super(activity, playerId, parent);
    }

    private void bindViews(View root) {
        leftLayout = (RelativeLayout) root.findViewById(R.id.left_panel_container);
        rightLayout = (RelativeLayout)root.findViewById(R.id.right_panel_container);
    }

    public void releasePanel() {
        if(leftPanel!=null){
            leftPanel.refreshCollectState2();
        }
    }

    @Override
    protected void initView(ViewGroup parent) {
        rootView=View.inflate(activity, ResourceIds.overlay_panel_layout, parent);
        bindViews(rootView);
        // Ignores the event data and only reapplies the stored flags. Before the first
        // setPanelState both flags are false.
        updateListener = new PlayerEventListener() {
            @Override
            public void update(Object data) {
               if(rightPanel != null){
                   rightPanel.updateAdVisibility(leftVisible,rightVisible);
               }

            }
        };
        // Registered on every initView; release must run to drop it, or the bus keeps this panel
        // reachable.
        EventBus2.getInstance().register(updateListener);
        if (DeviceUtils2.isLargeScreen()) {
            // The containers for both panels are looked up on the activity, not on rootView, so
            // they must already be attached to the activity's views.
            leftPanel = new PlayerActionBar(activity, viewId, (ViewGroup) activity.findViewById(R.id.left_panel_container));
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The left container is pinned to the parent's right edge, pushed in by the player's
            // remaining width plus a fixed dimension, e.g. 200 px remaining + 16 px offset = 216
            // px right margin.
            p.rightMargin = PlayerSizeUtil.getRemainWidth(activity,viewId)+activity.getResources().getDimensionPixelOffset(DrawableResourceIds.panel_margin_right);
            leftLayout.setLayoutParams(p);
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            rightPanel = new AdBannerPanel(activity,viewId, (ViewGroup) activity.findViewById(R.id.right_panel_container));

        }

    }

    protected void release() {
        EventBus2.getInstance().unregister(updateListener);
    }

    public void hideViews() {
        if (leftLayout != null) {
            leftLayout.setVisibility(View.GONE);
        }
        if (rightLayout != null) {
            rightLayout.setVisibility(View.GONE);
        }

    }


    public void onHidden() {

    }

    /**
     * Syncs the action bar's sound button with the looping state of this player's play data, then
     * refreshes its download and collect state. The animate flag is not used.
     */
    public void refreshPanel(boolean animate) {
        if (leftPanel != null) {
            leftPanel.updateSoundButton(PlayDataCenter.getInstance(viewId).isLooping());
            leftPanel.updateDownloadButton();
            leftPanel.refreshCollectState2();
        }

    }

    /**
     * The stored flags change even when there is no action bar, so a later bus event still sees
     * them.
     */
    public void setPanelState(boolean left, boolean right) {
        leftVisible = left;
        rightVisible = right;
        if(leftPanel!=null){
            leftPanel.refreshState(left,right,false);
        }
        updateRightPanel(left,right);
    }

    /**
     * Unlike setPanelState, this does not update leftVisible or rightVisible, so the next bus
     * event replaces it with the stored flags.
     */
    public void setRightPanelVisible(boolean visible){
        if(rightPanel!=null){
            rightPanel.updateAdVisibility(visible,false);
        }
    }
    public void updateRightPanel(boolean leftV,boolean rightV){
        if(rightPanel!=null){
            rightPanel.updateAdVisibility(leftV,rightV);
        }
    }
}
