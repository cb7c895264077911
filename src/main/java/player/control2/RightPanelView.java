/*
 * Adapts a right-side settings component to the player view lifecycle. The component comes from
 * the presenter or is built here, and it supplies the root view, animation listener and refreshes.
 * initView must run after the presenter is set, and it wires the player API, flags and any stored
 * listener. onResume fades the root to transparent over 150 ms, while onPause shows it, fades it
 * in over 200 ms and detaches the component.
 */
package player.control2;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.iqiyi.videoview.player.ViewConfig;
import player.component.DataListener;
import logging.Logger;
import app.brivolio.BrivoLioUtils;
import player.panel.BasePlayerView;
import app.player11.ContextHelper;
import app.view.RightSettingBaseComponent;

public class RightPanelView extends BasePlayerView<PlayerControlPanel> {

    private RightSettingBaseComponent panel;
    private DataListener listener;

    public RightPanelView(Activity activity, ViewGroup parent, ViewConfig config) {
        super(activity, parent, config);
        // The activity serves as the portrait container, and the parent group is the landscape
        // container handed to a newly built component.
        portraitContainer = activity;
        this.landscapeContainer = parent;
    }

    @Override
    public void onResume() {
        if (getRootView() != null) {
            getRootView().setAlpha(1f);
            getRootView().animate().alpha(0f).setDuration(150).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pins the end alpha at 0 once the fade finishes.
                    getRootView().setAlpha(0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        if (getRootView() != null) {
            getRootView().setVisibility(View.VISIBLE);
            getRootView().animate().alpha(1f).setDuration(200).setListener(null);

            // Reached only when a root exists, which needs a component, so panel is non-null here.
            panel.onDetached();
        }

    }

    @Override
    public void onShow(boolean isShow) {
        super.onShow(isShow);
        if (panel != null) {
            panel.onScreenChanged(isShow);
        }
    }

    @Override
    protected int getDefaultMode() {
        // View modes 1 and 2 both map to default mode 0, and other modes use the base rule.
        if (getViewMode() == 1 || getViewMode() == 2) {
            return 0;
        }
        return super.getDefaultMode();
    }

    @Override
    public View getRootView() {
        return panel != null ? panel.getRootView() : null;
    }

    @Override
    public void initView() {
        Context context = ContextHelper.getContext(portraitContainer);
        if (presenter == null) {
            Logger.error("RightPanelSettingView", "must set Presenter firstly");
            return;
        }
        panel = ((PlayerControlPanel) presenter).getRightSettingComponent();
        // On a pad, the bottom panel is hidden unless an ad is playing.
        if (BrivoLioUtils.isPadCurrent() && controlPanel != null && controlPanel.getPlayerControl() != null &&
                !controlPanel.getPlayerControl().isPlayingAd()) {
            controlPanel.hideBottomPanel();
        }
        // Reuses the presenter's component with a refreshed player config, and otherwise builds
        // one.
        if (panel == null) {
            panel = new RightSettingBaseComponent(context, landscapeContainer, activity);
        } else {
            panel.updatePlayerConfig(activity);
        }

        panel.setPlayerApi(presenter);
        panel.initWithFlags(presenter.getPlayerFlags());
        // Applies a listener stored earlier by setListener2, so setting it before init still takes
        // effect.
        panel.setEventListener(listener);

    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // No view is built here, and getRootView returns the component's root instead.
        return null;
    }

    public Animation.AnimationListener getAnimationListener() {
        return panel != null ? panel.getAnimationListener() : null;
    }

    public void hidePanel() {
        // Only refreshes audio mode state on the presenter's component.
        if (presenter != null) {
            ((PlayerControlPanel) presenter).getRightSettingComponent().updateAudioModeState();
        }
    }

    @Override
    public void updateData(Void data) {
        if (panel != null) {
            panel.refreshPanel();
        }
    }

    public void setListener2(DataListener listener2) {
        this.listener = listener2;
        if (panel != null) {
            panel.setEventListener(listener2);
        }
    }

    public void setCleanMode(boolean isLandscape) {
        if (panel != null) {
            // The flag is passed on as the landscape state.
            panel.setLandscape(isLandscape);
        }
    }
}
