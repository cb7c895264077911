/*
 * Shows the speed bubble during a fast-forward gesture and reports its appearance and dismissal as
 * pingbacks. The constructor inflates the layout, places it through setupBubble and keeps the
 * player controller; show(speed) writes the speed text, reveals the bubble, starts the looping
 * animation, sends the show pingback (which dims the top controls) and records the show time.
 * hide() reverses this, restores the top controls, sends the dismiss pingback and may ask a
 * LandscapeViewPresenter to show a speed tip. The visible flag makes repeated show or hide calls
 * do nothing until the state flips.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import player.component.DataListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.bubble.Bubble;
import com.iqiyi.videoview.player.VideoViewConfig;

import app.player.ui2.SpeedConfigUtils;

import app.player4.PlayerController;

import playerres.AnimIds;
import playerres.LayoutIds;
import com.velreren.video.child.R;

import ui.immersive.CutoutUtil;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.basecore.aeanimation.QYAnimationView;
import org.velreren.context.QyContext;

import utils.DeviceUtils;

import app.player9.PlayerCallback;

import app.landscape.LandscapeViewPresenter;

import app.player11.FontLoader;
import app.player11.PlayTools;
import app.player11.FontSizeUtils;

import app.pelravo.ComponentMasks;

import app.screen.DensityUtil;

import player.landscape.ComponentView;
import player.landscape.PlayerStatusContract;

import app.player.portrait.TopComponentView;
import app.player.portrait.AdPlayerView;

public class FastForwardBubble {

    /**
     * Only show and hide change this flag.
     */
    protected boolean visible = false;

    protected RelativeLayout root;

    private Bubble bubble;

    protected PlayerController playerApi;

    private DataListener pingback;
    protected PlayerCallback controlListener;

    private int entrance;
    private boolean isSolveVia;

    private Animation flashAnim;
    /**
     * Written by show and read by hide, so the difference between now and this value is how long
     * the bubble stayed up.
     */
    protected long lastShowTime = 0;

    /**
     * Captured once in the constructor, so both pingbacks describe the video that was current when
     * the bubble was built.
     */
    private PlayerInfo playerInfo;

    private QYAnimationView animView;

    private TextView speedText;

    private TextView speedPrefix;

    public FastForwardBubble(View anchorView, PlayerCallback controlListener,
                             DataListener pingback, PlayerController playerApi, int entrance) {
        LayoutInflater inflater = LayoutInflater.from(QyContext.getAppContext());
        View bubbleView = inflater.inflate(getLayoutId(),
                (ViewGroup) anchorView, false);

        this.playerApi = playerApi;
        this.playerInfo = playerApi.getCurrentPlayerInfo();
        this.entrance = entrance;
        this.pingback = pingback;
        this.controlListener = controlListener;
        // Also read once here and reported unchanged in the dismiss pingback.
        isSolveVia = playerApi.isSolveVia();

        root = bubbleView.findViewById(R.id.fast_forward_root);
        animView = root.findViewById(R.id.fast_forward_anim);
        int width = PlayTools.dpToPxInt(18);
        // The animation view gets an 18 dp square size through FontSizeUtils before its asset is
        // loaded.
        FontSizeUtils.applyViewSize(animView, 2, width, width);
        animView.loadAssetDefault("player_fast_forward.pag");
        flashAnim = AnimationUtils.loadAnimation(QyContext.getAppContext(), AnimIds.high_speed_flash);
        flashAnim.setInterpolator(new LinearInterpolator());
        speedPrefix = bubbleView.findViewById(R.id.fast_forward_prefix);
        speedText = bubbleView.findViewById(R.id.fast_forward_speed);
        speedText.setTypeface(FontLoader.loadFont(QyContext.getAppContext(), "IQYHT-Medium"));
        setupBubble(anchorView, bubbleView);
    }

    /**
     * True only when the controller exists, its player type supports the fullscreen widget, and a
     * function config is present with the tip flag on; any missing piece yields false.
     */
    private boolean isPlayerFunctionEnabled() {
        if (playerApi == null) {
            return false;
        }
        if (!PlayTools.isFullScreenWidgetSupported(playerApi.getPlayerType())) {
            return false;
        }
        VideoViewConfig config = playerApi.getVideoViewConfig();
        if (config == null || config.getPlayerFunctionConfig() == null) {
            return false;
        }
        return config.getPlayerFunctionConfig().isShowTip();
    }

    /**
     * Overridable so a subclass can inflate another layout; the constructor calls it before
     * setting any field, so an override cannot rely on instance state.
     */
    public int getLayoutId() {
        return LayoutIds.fast_forward_bubble;
    }

    public void hide() {
        // With no control listener the bubble counts as never shown, matching the guard in show.
        if (!visible || controlListener == null) {
            return;
        }
        root.setVisibility(View.GONE);
        bubble.hide();
        setTopComponentsAlpha(1.0f);
        visible = false;
        sendDismissPingback();
        // After the visual state is restored, the remaining checks decide whether to offer the
        // speed tip guide, and each one ends the method early.
        if (!isPlayerFunctionEnabled() || !AIJumpHighLightUtils.Companion.isDefaultOffMode()) {
            return;
        }

        if (playerApi == null) {
            return;
        }

        if (!playerApi.canShowSpeedTip() || AIJumpHighLightUtils.hasEdgeSwipeSwitchSet()) {
            return;
        }

        // History is recorded on every dismissal that passes the earlier checks, before deciding
        // whether the guide is needed.
        AIJumpHighLightUtils.Companion.recordSpeedHistory();
        if (!AIJumpHighLightUtils.Companion.isDefaultOffGuideNeeded()) {
            return;
        }

        // The tip is offered when the bubble stayed up over 10 seconds or the helper reports
        // high-frequency use; shown at 1,000 ms and hidden at 12,500 ms gives 11,500, which
        // exceeds 10,000.
        if ((lastShowTime > 0 && System.currentTimeMillis() - lastShowTime > 10000) || AIJumpHighLightUtils.Companion.isHighFrequencyOperation()) {
            if (controlListener instanceof LandscapeViewPresenter) {
                ((LandscapeViewPresenter) controlListener).showSpeedTip();
            }
        }
    }

    /**
     * Chooses the speed layout's top margin: the controller's bubble margin when fullscreen mode
     * is allowed, 12 dp (plus the status bar height when the root supports a cutout) for a
     * rotatable small screen, and 30 dp otherwise.
     */
    public void setupBubble(View anchorView, View bubbleView) {
        RelativeLayout speedLayout = root.findViewById(R.id.fast_forward_layout);
        //适配手机全面屏
        int yOffset = 0;
        boolean fullscreen = PlayTools.isFullscreenModeAllowed(playerApi.getPlayerType());
        boolean smallscreen = PlayTools.isSmallScreenRotatable(playerApi.getPlayerType());
        int defaultOffset = DensityUtil.dpToPx(QyContext.getAppContext(), 30f);
        if (fullscreen) {
            yOffset = playerApi.getBubbleTopMargin();
        } else {
            if (smallscreen) {
                if (CutoutUtil.supportsCutout(root)) {
                    yOffset = DeviceUtils.getStatusBarHeight(QyContext.getAppContext()) + DensityUtil.dpToPx(QyContext.getAppContext(), 12f);
                } else {
                    yOffset = DensityUtil.dpToPx(QyContext.getAppContext(), 12f);
                }
            } else {
                yOffset = defaultOffset;
            }
        }
        // A non-positive offset, which only the controller's margin can produce, leaves the
        // layout's own margin in place.
        if (yOffset > 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) speedLayout.getLayoutParams();
            layoutParams.topMargin = yOffset;
            speedLayout.setLayoutParams(layoutParams);
        }

        int backgroundId = playerApi.getBubbleBackgroundRes();
        // A non-positive resource id means no override, keeping the background from the layout
        // file.
        if (backgroundId > 0) {
            speedLayout.setBackgroundResource(backgroundId);
        }

        // The bubble is drawn inside the anchor view itself, which is cast to ViewGroup here and
        // in the constructor.
        bubble = new Bubble.Builder().setAnchorView(anchorView)
                .setBubbleView(bubbleView).setCanvasView((ViewGroup) anchorView)
                .setAlignBasePoint(2)
                .setAlignQuadrant(0).setBubbleXOffsetPx(0)
                .setBubbleYOffsetPx(0).build();
    }

    public void startFlash() {
        // Plays the loaded asset with a repeat count of 100; show restarts it each time the bubble
        // appears.
        animView.setRepeatCount(100);
        animView.playAnimation();
    }

    public void setPrefixText(String text) {
        if (speedPrefix != null) {
            speedPrefix.setText(text);
        }
    }

    /**
     * Builds the dismissal record and hands it to the pingback listener with a block mask chosen
     * by player type; nothing is sent without a listener or player info.
     */
    public void sendDismissPingback() {
        if (pingback == null || playerInfo == null) {
            return;
        }

        int playerType = playerApi.getPlayerType();
        String rpage;
        // Entrance 3 uses a fixed page name; every other entrance derives it from the player type.
        if (entrance == 3) {
            rpage = "hd_full_ply";
        } else {
            rpage = PingbackReporter.resolvePageName(playerType);
        }
        Bundle bundle = new Bundle();
        bundle.putString("aid", playerInfo.getAlbumInfo().getId());
        bundle.putString("tvid", playerInfo.getVideoInfo().getId());
        bundle.putString("c1", "" + playerInfo.getAlbumInfo().getCid());
        StringBuilder rseat = new StringBuilder();
        // The seat name gains a lock_ prefix whenever the control listener reports the player
        // ready.
        if (controlListener != null && controlListener.isPlayerReady()) {
            rseat.append("lock_");
        }
        rseat.append("changan_beisuoff");
        bundle.putString("rseat", rseat.toString());
        bundle.putString("rpage", rpage);
        bundle.putBoolean("needPay", PlayerInfoUtils.isVipVideo(playerInfo.getAlbumInfo()));
        bundle.putBoolean("isSolveVia", isSolveVia);
        bundle.putBoolean("showBubble", false);
        bundle.putString("pt", playerApi.getCurrentPosition() + "");
        FenleNex rate = playerApi.getCurrentFenleNex();
        if (rate != null) {
            bundle.putString("ra", rate.getRate() + "");
            bundle.putString("make_version", rate.getMakeVersion());
        }

        // Fullscreen-allowed types take the vertical mask, rotatable small screens the portrait
        // mask, and all others the landscape mask; sendShowPingback uses the same split.
        long blockType;
        if (PlayTools.isFullscreenModeAllowed(playerType)) {
            blockType = ComponentMasks.withVerticalType(4294967296L);
        } else if (PlayTools.isSmallScreenRotatable(playerType)) {
            blockType = ComponentMasks.withPortraitType(1073741824L);
        } else {
            blockType = ComponentMasks.withLandscapeType(1099511627776L);
        }
        pingback.onData(blockType, bundle);
    }

    public void sendShowPingback() {
        // The top controls are dimmed even when no pingback can be sent, so the screen still
        // matches a shown bubble.
        if (pingback == null || playerInfo == null) {
            setTopComponentsAlpha(0.3f);
            return;
        }
        // With no controller nothing is dimmed, just as setTopComponentsAlpha would return early
        // on a null controller.
        if (playerApi == null) {
            return;
        }
        int playerType = playerApi.getPlayerType();
        Bundle bundle = new Bundle();
        bundle.putString("aid", playerInfo.getAlbumInfo().getId());
        bundle.putString("tvid", playerInfo.getVideoInfo().getId());
        bundle.putString("c1", "" + playerInfo.getAlbumInfo().getCid());
        StringBuilder rseat = new StringBuilder();
        if (controlListener != null && controlListener.isPlayerReady()) {
            rseat.append("lock_");
        }
        rseat.append("changan_beisuon");
        bundle.putString("rseat", rseat.toString());
        bundle.putString("pt", playerApi.getCurrentPosition() + "");
        FenleNex rate = playerApi.getCurrentFenleNex();
        if (rate != null) {
            bundle.putString("ra", rate.getRate() + "");
            bundle.putString("make_version", rate.getMakeVersion());
        }
        String rpage;
        if (entrance == 3) {
            rpage = "hd_full_ply";
        } else {
            rpage = PingbackReporter.resolvePageName(playerType);
        }
        bundle.putString("rpage", rpage);
        // Unlike the dismiss record, this one carries no needPay or isSolveVia entry.
        bundle.putBoolean("showBubble", true);

        long blockType;
        if (PlayTools.isFullscreenModeAllowed(playerType)) {
            blockType = ComponentMasks.withVerticalType(4294967296L);
        } else if (PlayTools.isSmallScreenRotatable(playerType)) {
            blockType = ComponentMasks.withPortraitType(1073741824L);
        } else {
            blockType = ComponentMasks.withLandscapeType(1099511627776L);
        }
        pingback.onData(blockType, bundle);
        // Dimming follows the pingback hand-off; hide is what brings the alpha back to 1.0.
        setTopComponentsAlpha(0.3f);
    }

    @SuppressLint("MissingPermission")
    public void show(int speed) {
        if (visible || controlListener == null) {
            return;
        }
        // The speed is written before bubble.show so the bubble appears with the right value.
        updateSpeed(speed);
        bubble.show();
        visible = true;
        startFlash();

        sendShowPingback();

        // Recorded last and used by the 10-second check in hide.
        lastShowTime = System.currentTimeMillis();
    }

    /**
     * Exactly 1.0 means restore: widget-capable types get the alpha set directly on the landscape
     * top bar, while landscape types pass a dimmed flag, true for any other value, to the portrait
     * top and bottom components. A type that matches both checks only takes the first branch.
     */
    public void setTopComponentsAlpha(float alpha) {
        if (playerApi == null || playerApi.getVideoViewConfig() == null) {
            return;
        }

        if (PlayTools.isFullScreenWidgetSupported(playerApi.getPlayerType())) {
            ComponentView landscapeTopComponentView = playerApi.getVideoViewConfig().getLandscapeTopComponent();
            if (landscapeTopComponentView instanceof PlayerStatusContract) {
                View view = ((PlayerStatusContract) landscapeTopComponentView).getRootView();
                if (view != null) {
                    view.setAlpha(alpha);
                }
            }
        } else if (PlayTools.isLandscapeType(playerApi.getPlayerType())) {
            TopComponentView topView = playerApi.getVideoViewConfig().getPortraitTopComponent();
            if (topView instanceof AdPlayerView) {
                ((AdPlayerView) topView).setViewAlpha(alpha == 1.0f ? false : true);
            }
            TopComponentView bottomView = playerApi.getVideoViewConfig().getPortraitBottomComponent();
            if (bottomView instanceof app.player.portrait.ComponentView) {
                ((app.player.portrait.ComponentView) bottomView).setViewAlpha(alpha == 1.0f ? false : true);
            }
        }
    }

    public void updateSpeed(int speed) {
        root.setVisibility(View.VISIBLE);
        // Speed mode 8888 hides the numeric text and offsets the prefix by 4.25 dp instead of 4
        // dp.
        if (SpeedConfigUtils.getSpeedMode() == 8888) {
            speedText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) speedPrefix.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dpToPx(QyContext.getAppContext(), 4.25f);
            speedPrefix.setLayoutParams(layoutParams);
        } else {
            speedText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) speedPrefix.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dpToPx(QyContext.getAppContext(), 4f);
            speedPrefix.setLayoutParams(layoutParams);
        }
        // The speed is in hundredths: 150 shows as "1.5X" and 200 as "2.0X", because a double
        // always prints at least one decimal.
        speedText.setText(speed/100d + "X");
    }

}
