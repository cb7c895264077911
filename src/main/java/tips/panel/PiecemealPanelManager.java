/*
 * Shows one transient tip at a time over the player: non-blocking tips go inside the anchor view's
 * content group, blocking tips into a separate container. showTipsIfAllowed filters requests, then
 * showPanel sets the tip's layer and blocking flag, gets a holder through createPanel, tears down
 * any current tip without animation, attaches the new view and schedules the auto-hide through the
 * weak handler. tipsInfo, currentTipsItem and tipsView together describe the tip on screen and are
 * cleared together in setPanelLocked, which hideTips calls either at once or after an exit
 * animation. Ad state, control visibility, viewport and PiP events hide the anchor, show it again
 * or shift its position while a tip is active.
 */
package tips.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;

import app.player.model.BaseTips;
import app.player.model.TipsType;
import app.player.ui.AudioTrackPanel;
import app.player.ui.BasePanel;
import app.player.ui.HighlightTextHolder;
import app.player.ui.HighlightTextPanel;
import app.player.ui.RateTextHolder;
import app.player.ui.SpeedTextHolder;
import app.player.ui.SubtitleHintHolder;
import app.player4.ViewportChangeInfo;
import logging.DebugLog;
import app.player11.PlayTools;
import res.ResLayouts;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.state.FlagState;
import app.ui.panel.MovieTrack;

import player.dolby.DolbySwitchPresenter;
import panelbase.BasePanelManager;
import player.panel2.PanelHolder;
import panelbase.PanelHost;
import player.panel2.PanelSpec;
import player.panel2.PanelType;
import player.panel2.PlayerController;

import logging.PlayerLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class PiecemealPanelManager extends BasePanelManager implements PiecemealPanelApi {
    /**
     * Carries the delayed auto-hide message (what 9) that showPanel schedules; pending messages
     * are cleared whenever the current tip is torn down.
     */
    private final Handler hideHandler;

    /**
     * Root of the non-blocking tip area; the constructor looks up its tipsBackground and
     * tipsContent children.
     */
    private View anchorView;
    private View innerView;

    private ViewGroup contentGroup;
    private ViewGroup portraitContainer;
    private ViewGroup fullScreenContainer;

    /**
     * Type of the tip on screen; a non-null value is the "tip active" test used throughout this
     * class, for example in hasActiveTips.
     */
    private TipsType tipsInfo;
    /**
     * The tip model on screen; code that checks only tipsInfo then dereferences this field, so the
     * two are set and cleared together.
     */
    private BaseTips currentTipsItem;
    /**
     * Set by setAdShowing; while it is true, showPanel does not apply the 35 dp ad offset to
     * non-blocking tips.
     */
    private boolean expanded;
    /**
     * Set by suspendTips and cleared by resumeTips; while it is set, showTipsIfAllowed skips the
     * buffering-related controller calls.
     */
    private boolean userHidden;
    /**
     * Root view of the current tip's holder; its tipsLayerTag tag holds the layer that bindPanel
     * stored.
     */
    private View tipsView;

    /**
     * Listener handed to createPanel for every tip; it overrides nothing.
     */
    private final PanelHolder.PanelListener<BaseTips> holderType = new PanelHolder.PanelListener<BaseTips>() {
    };

    public PiecemealPanelManager(Activity activity, PlayerController playerController, PanelHost panelHost, View anchorView, ViewGroup portraitContainer) {
        super(activity, playerController, panelHost);
        this.anchorView = anchorView;
        innerView = anchorView.findViewById(R.id.tipsBackground);
        contentGroup = anchorView.findViewById(R.id.tipsContent);
        this.portraitContainer = portraitContainer;
        hideHandler = new TipsHandler(this);
    }

    /**
     * An ad counts as active only when the controller and its video controller both exist and the
     * video controller reports active; any null gives false.
     */
    private boolean isAdActive() {
        return playerController != null && playerController.getVideoController() != null
                && playerController.getVideoController().isActive();
    }

    /**
     * Accepts null, and hides the group before removing its children.
     */
    private void clearGroup(ViewGroup group) {
        if (group != null) {
            group.setVisibility(View.GONE);
            group.removeAllViews();
        }
    }

    private void notifyPanelChanged() {
        // Asks the host to hide all of its panels once a tip has been attached.
        panelHost.hideAll();
    }

    /**
     * Moves the current tip view back to zero offset for its stored layer; does nothing when there
     * is no view or no Integer layer tag.
     */
    private void restorePanelPosition() {
        if (tipsView != null && tipsView.getTag(R.id.tipsLayerTag) instanceof Integer) {
            adjustPositionOnAd(tipsView, (Integer) tipsView.getTag(R.id.tipsLayerTag), 0);
        }
    }

    /**
     * Show tips
     */
    private void showPanel(BaseTips tips, boolean animationEnabled) {
        // During an ad the tip is forced to blocking on layer 5; otherwise, when the screen mode
        // allows fullscreen, it moves to layer 6; in any other case it keeps its own layer.
        if (isAdActive()) {
            // Adjust tips block and layer
            tips.setBlocking(true);
            tips.setLayer(5);
        } else if (PlayTools.isFullscreenModeAllowed(playerController.getScreenMode())) {
            tips.setLayer(6);
        }
        // The full-screen container is used only when an ad is active and that container exists;
        // otherwise the portrait container is used.
        ViewGroup container = !isAdActive() || fullScreenContainer == null ? portraitContainer : fullScreenContainer;
        // The result is cast to BasePanel, so createPanel must return that type or null.
        PanelHolder panel = (BasePanel) createPanel(tips, anchorView, container, holderType);
        if (panel != null) {
            // When a tip is already on screen it is torn down first without resetting the host's
            // panels, and the new tip appears without an entrance animation.
            if (currentTipsItem != null) {
                animationEnabled = false;
                setPanelLocked(false);
            }
            panel.setReady(true);
            // For example, a non-blocking tip shown while isAdShowing() is true and expanded is
            // false is shifted by 35 dp, converted to pixels, for its layer.
            if (!tips.isBlocking() && !expanded && isAdShowing()) {
                // Adjust position for non-blocking panel if needed
                adjustPositionOnAd(panel.getRootView(), tips.getLayer(), DensityUtil.dpToPx(activity, 35.0F));
            }
            tipsInfo = (TipsType) tips.getType();
            currentTipsItem = tips;
            tipsView = panel.getRootView();
            // Remove tips from previous parent view
            if (tipsView.getParent() != null) {
                ((ViewGroup) tipsView.getParent()).removeView(tipsView);
            }
            // Non-blocking tips live in contentGroup under the now visible anchor; blocking tips
            // go straight into the chosen container.
            if (!tips.isBlocking()) {
                anchorView.setVisibility(View.VISIBLE);
                contentGroup.addView(tipsView);
            } else {
                container.setVisibility(View.VISIBLE);
                container.addView(tipsView);
            }
            notifyPanelChanged();
            // Non-blocking tips either animate in or directly show both background and content;
            // blocking tips animate their container only when no ad is active, and otherwise just
            // appear.
            if (!tips.isBlocking()) {
                if (animationEnabled) {
                    animatePanel(innerView, true, null);
                    animatePanel(contentGroup, true, null);
                } else {
                    innerView.setVisibility(View.VISIBLE);
                    contentGroup.setVisibility(View.VISIBLE);
                }
            } else if (!isAdActive() && animationEnabled) {
                animatePanel(container, true, null);
            }
            // Hide tips automatically if needed
            if (!tips.isHideOnAd() && tips.getOrder() > 0) {
                hideHandler.sendEmptyMessageDelayed(9, tips.getOrder());
                PlayerLog.info("PiecemealPanelManager-Tips", "Tips type=", tips.getType() + " ", ", duration=", tips.getOrder());
            }
        }
    }

    private void notifyPanelClosed() {
        panelHost.resetPanels();
    }

    /**
     * Runs the auto-hide: a message with what 9 hides the tip with animation, unless the manager
     * has been collected or shown is set.
     */
    private static class TipsHandler extends Handler {
        private final WeakReference<PiecemealPanelManager> panelRef;

        public TipsHandler(PiecemealPanelManager panel) {
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            PiecemealPanelManager panel = panelRef.get();
            if (panel != null && !panel.shown && msg.what == 9) {
                PlayerLog.log("PiecemealPanelManager-Tips", "Execute delayed hide tips task");
                panel.hideTips(true);
            }
        }
    }

    @Override
    public void setAudioTrackEnabled(boolean visible) {
        if (panelHost != null) {
            panelHost.setPanelVisible(visible);
        }
    }

    @Override
    public void showTips(BaseTips tips) {
        showTipsIfAllowed(tips, true);
    }

    @Override
    public void setSkipEnabled(boolean enabled) {
        playerController.setPaused(enabled);
    }

    @Override
    public void suspendTips() {
        // The suspend flag is set even when no tip is active; an active tip is also hidden, and
        // the anchor is set to GONE at once, even if the hide itself animates.
        userHidden = true;

        if (tipsInfo != null) {
            hideTips(true);
            anchorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdShowing(boolean adShowing) {
        super.setAdShowing(adShowing);

        // Only with an active tip: stores the ad state in expanded, offsets contentGroup by 35 dp
        // in pixels while an ad shows (0 otherwise), then resets the tip view itself to zero
        // offset.
        if (!shown && tipsInfo != null) {
            this.expanded = adShowing;
            adjustPositionOnAd(contentGroup, (Integer) tipsView.getTag(R.id.tipsLayerTag),
                    adShowing ? DensityUtil.dpToPx(activity, 35.0F) : 0);
            restorePanelPosition();
        }
    }

    @Override
    public int getLeftPadding() {
        return playerController.getVideoQuality();
    }

    @Override
    public void setPanelVisible(boolean visible) {
        playerController.setFullScreenMode(visible);
    }

    @Override
    public void setPanelLocked(boolean hidden) {
        // Tears down the active tip and does nothing when none is active; hidden chooses whether
        // the host's panels are reset afterwards, true when called from hideTips and false when
        // showPanel replaces a tip.
        if (tipsInfo != null) {
            // Cancel pending task to make sure panel is hide immediately
            hideHandler.removeCallbacksAndMessages(null);
            // Non-blocking tips are cleared from the anchor area after their offset is reset; for
            // blocking tips both possible containers are emptied and hidden, since the tip may sit
            // in either one.
            if (!currentTipsItem.isBlocking()) {
                restorePanelPosition();
                innerView.setVisibility(View.GONE);
                contentGroup.removeAllViews();
                contentGroup.setVisibility(View.GONE);
            } else {
                clearGroup(fullScreenContainer);
                clearGroup(portraitContainer);
            }
            if (tipsInfo != null) {
                View panelCache = this.panelCache.get(tipsInfo.getTypeId());
                if (panelCache != null && panelCache.getTag() instanceof PanelHolder) {
                    ((PanelHolder) panelCache.getTag()).setReady(false);
                }
            }
            // Notifies the tip's bind listener, if it has one, before the references are dropped.
            if (currentTipsItem != null && currentTipsItem.getBindListener() != null) {
                currentTipsItem.getBindListener().onUnbind(currentTipsItem);
            }
            // Clearing the three fields together keeps the tipsInfo test in step with
            // currentTipsItem and tipsView.
            tipsInfo = null;
            currentTipsItem = null;
            tipsView = null;
            if (hidden) {
                notifyPanelClosed();
            }
        }
    }

    @Override
    public int getBottomPadding() {
        return playerController.getDuration();
    }

    @Override
    public boolean hasActiveTips() {
        return tipsInfo != null;
    }

    /**
     * Public entry point for new tips; even when animationEnabled is true, showPanel turns
     * animation off if a tip is already on screen.
     */
    public void showTipsIfAllowed(BaseTips tips, boolean animationEnabled) {
        if (shown || playerController.isRemoteControl() || tips == null) {
            return;
        }
        // While buffering, an auto-dismiss non-blocking tip that the user has not suspended first
        // makes the controller unmute and run onVideoChanged; the tip is then shown in every case
        // that passed the first check.
        if (playerController.isBuffering() &&
                !userHidden && tips.isAutoDismiss() && !tips.isBlocking()) {
            DebugLog.log("PiecemealPanelManager-Tips", "Control is showing=", Boolean.TRUE);
            playerController.setMute(false);
            playerController.onVideoChanged();
        }
        showPanel(tips, animationEnabled);
    }

    @Override
    protected void bindPanel(PanelSpec panelSpec, View panelView, PanelHolder holder) {
        super.bindPanel(panelSpec, panelView, holder);
        // The spec is cast to BaseTips, so only tips can be bound here; its layer is stored on the
        // view under tipsLayerTag for later offset resets.
        PanelSpec real = (BaseTips) panelSpec;
        panelView.setTag(R.id.tipsLayerTag, Integer.valueOf(real.getLayer()));
        // The parent follows showPanel's placement: blocking tips use the same container choice,
        // non-blocking tips use the anchor.
        if (real.isBlocking()) {
            holder.setParentView(isAdActive()
                    && fullScreenContainer != null ? fullScreenContainer : portraitContainer);
        } else {
            holder.setParentView(anchorView);
        }
        ((BasePanel) holder).setHost(this);
    }

    @Override
    public void setFullScreen(boolean fullscreen) {
        if (panelHost != null) {
            panelHost.setFullScreen(fullscreen);
        }
    }

    @Override
    public boolean isLandscapeEnabled() {
        return playerController.isPlayable();
    }

    @Override
    public void onDataUpdated(ViewportChangeInfo data) {
        super.onDataUpdated(data);

        // Past this check every cached holder receives the new data, not only the one on screen,
        // and each cached view's tag must be a PanelHolder for the cast to hold.
        if (shown || panelCache == null) {
            return;
        }
        // Update panels
        for (int i = 0; i < panelCache.size(); i++) {
            ((PanelHolder) panelCache.valueAt(i).getTag()).onDataChanged(data);
        }
        // For an active auto-dismiss non-blocking tip, buffering only hides the anchor; the tip
        // itself stays bound and active.
        if (tipsInfo != null && currentTipsItem.isAutoDismiss() && !currentTipsItem.isBlocking()) {
            if (playerController.isBuffering()) {
                DebugLog.log("PiecemealPanelManager-Tips", "Screen orientation changed, hide tips");
                anchorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getOrientation() {
        return playerController.getScreenMode();
    }

    @Override
    protected PanelHolder newPanel(PanelType tag) {
        PanelHolder panel = null;
        switch (tag.getTypeId()) {
            // Type ids 1 to 7 map to holders inflated against contentGroup and anchored to
            // anchorView; ids 1, 2 and 5 share the text layout and ids 6 and 7 the hint layout,
            // while any other id yields null.
            case 1:
                panel = new HighlightTextPanel(activity, anchorView, inflatePanelView(ResLayouts.tipsTextLayout, contentGroup));
                break;
            case 2:
                panel = new HighlightTextHolder(activity, anchorView, inflatePanelView(ResLayouts.tipsTextLayout, contentGroup));
                break;
            case 3:
                panel = new RateTextHolder(activity, anchorView, inflatePanelView(ResLayouts.tipsRateLayout, contentGroup));
                break;
            case 4:
                panel = new DolbySwitchPresenter(activity, anchorView, inflatePanelView(
                        ResLayouts.tipsDolbyLayout, contentGroup));
                break;
            case 5:
                panel = new SpeedTextHolder(activity, anchorView, inflatePanelView(ResLayouts.tipsTextLayout, contentGroup));
                break;
            case 6:
                panel = new SubtitleHintHolder(activity, anchorView, inflatePanelView(ResLayouts.tipsHintLayout, contentGroup));
                break;
            case 7:
                panel = new AudioTrackPanel(activity, anchorView, inflatePanelView(ResLayouts.tipsHintLayout, contentGroup));
                break;
            default:
                break;
        }
        return panel;
    }

    @Override
    public List<AudioTrack> getAudioTracks() {
        // Returns null when there is no controller.
        return playerController != null ? playerController.getAudioTracks() : null;
    }

    @Override
    public int getStatusBarHeight() {
        return playerController.getPlayMode();
    }

    @Override
    public void onPipModeChanged(boolean inPip) {
        super.onPipModeChanged(inPip);

        // With a tip active, the anchor is hidden in picture-in-picture and shown again on leaving
        // it.
        if (!shown && tipsInfo != null) {
            anchorView.setVisibility(inPip ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();

        if (shown) {
            return;
        }
        // hideTips is harmless when no tip is active, because setPanelLocked returns without work
        // once tipsInfo is null.
        hideTips(true);
    }

    @Override
    public void hideTips(boolean animationEnabled) {
        // Only blocking tips get an exit animation, played on portraitContainer; non-blocking
        // tips, or calls with animationEnabled false, are torn down at once.
        if (animationEnabled && currentTipsItem != null && currentTipsItem.isBlocking()) {
            final BaseTips hidingItem = currentTipsItem;
            animatePanel(portraitContainer, false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Teardown after the animation runs only if the same tip is still current, so
                    // a tip that replaced it during the animation is left alone.
                    if (currentTipsItem == hidingItem) {
                        setPanelLocked(true);
                    }
                }
            });
        } else {
            setPanelLocked(true);
        }
    }

    @Override
    public int getBackgroundColor() {
        return playerController.getSpeed();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (tipsInfo == null || shown) {
            return;
        }
        PlayerLog.debug("PiecemealPanelManager-Tips", "Control visibility changed, showing=", visible);
        // While controls are visible, an auto-dismiss non-blocking tip's anchor is hidden; in
        // every other case the anchor is made visible again.
        if (visible && currentTipsItem.isAutoDismiss() && !currentTipsItem.isBlocking()) {
            anchorView.setVisibility(View.GONE);
        } else {
            anchorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FlagState getCurrentVideo() {
        return panelHost.getPanelConfig();
    }

    @Override
    public boolean isVip() {
        return playerController.isVip();
    }

    @Override
    public boolean isAudioTrackSupported() {
        return playerController.isSeekable();
    }

    @Override
    public String getTitleText(boolean flag) {
        return playerController.getVideoUrl(flag);
    }

    @Override
    public String getSubtitleText(boolean flag) {
        return playerController.getTvUrl(flag);
    }

    @Override
    public void onPanelShown() {
        super.onPanelShown();

        // When another panel is shown, the current tip is hidden with animation, whatever the
        // shown flag is.
        hideTips(true);
    }

    @Override
    public void setPlayerListener(MovieTrack listener) {
        panelHost.addListener(listener);
    }

    @Override
    public void resumeTips() {
        // Only clears the suspend flag; a tip hidden by suspendTips is not shown again here.
        userHidden = false;
    }

    @Override
    public void restoreTipsView() {
        // Makes the anchor visible without checking whether a tip is active.
        anchorView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isTrackVisible() {
        return playerController.isLocked();
    }
}
