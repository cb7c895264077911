/*
 * Shows a hint bubble for forward or backward swipes and reports each showing as a pingback. The
 * constructor inflates the layout, sets its top margin and background, and builds the Bubble
 * inside the anchor view; show(type) swaps in the matching text and Lottie animation, reveals the
 * bubble once while dimming the fullscreen top bar, and arms a 750 ms timer. When the timer fires,
 * hideHandler calls hide, which restores the top bar; each further show call pushes that deadline
 * back.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import player.component.DataListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.view.bubble.Bubble;

import app.player4.PlayerController;

import app.pelravo.ComponentMasks;

import playerres.AnimIds;
import playerres.LayoutIds;
import com.velreren.video.child.R;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.context.QyContext;

import app.player11.FontLoader;
import app.player11.PlayTools;
import app.player11.FontSizeUtils;

import app.screen.DensityUtil;

import player.landscape.ComponentView;
import player.landscape.PlayerStatusContract;

public class SwipeHintBubble {

    private RelativeLayout root;

    private Bubble bubble;

    private PlayerController playerApi;

    private DataListener pingback;

    private Animation swipeAnim;

    private PlayerInfo playerInfo;

    private LottieAnimationView animView;

    private TextView hintText;
    /**
     * Set by show and cleared by hide, so reveal and restore happen once per visible period
     * however many show calls arrive.
     */
    private boolean isShowing = false;

    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the bubble; message 1 is the only one it handles.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hide();
                    break;
            }
        }
    };

    public SwipeHintBubble(View anchorView, DataListener pingback, PlayerController playerApi) {
        LayoutInflater inflater = LayoutInflater.from(QyContext.getAppContext());
        View bubbleView = inflater.inflate(LayoutIds.swipe_hint_bubble,
                (ViewGroup) anchorView, false);

        this.playerApi = playerApi;
        this.playerInfo = playerApi.getCurrentPlayerInfo();
        this.pingback = pingback;

        root = bubbleView.findViewById(R.id.swipe_hint_root);
        animView = root.findViewById(R.id.swipe_hint_anim);
        int width = PlayTools.dpToPxInt(18);
        FontSizeUtils.applyViewSize(animView, 2, width, width);
        RelativeLayout swipeLayout = root.findViewById(R.id.swipe_hint_layout);
        swipeAnim = AnimationUtils.loadAnimation(QyContext.getAppContext(), AnimIds.high_speed_flash);
        swipeAnim.setInterpolator(new LinearInterpolator());
        hintText = bubbleView.findViewById(R.id.swipe_hint_text);
        hintText.setTypeface(FontLoader.loadFont(QyContext.getAppContext(), "IQYHT-Medium"));

        // 适配手机全面屏
        boolean fullscreen = PlayTools.isFullscreenModeAllowed(this.playerApi.getPlayerType());
        // Despite its name this is the controller's bubble top margin, applied only in fullscreen
        // and only when positive.
        int statusbarHeight = this.playerApi.getBubbleTopMargin();

        // Outside fullscreen mode a fixed 30 dp margin applies; in fullscreen with a non-positive
        // margin the layout's own value stays.
        if (!fullscreen) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) swipeLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dpToPx(30f);
            swipeLayout.setLayoutParams(layoutParams);
        } else if (statusbarHeight > 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) swipeLayout.getLayoutParams();
            layoutParams.topMargin = statusbarHeight;
            swipeLayout.setLayoutParams(layoutParams);
        }

        int swipeHintBackground = this.playerApi.getBubbleBackgroundRes();
        if (swipeHintBackground > 0) {
            swipeLayout.setBackgroundResource(swipeHintBackground);
        }

        bubble = new Bubble.Builder().setAnchorView(anchorView)
                .setBubbleView(bubbleView).setCanvasView((ViewGroup) anchorView)
                .setAlignBasePoint(2)
                .setAlignQuadrant(0).setBubbleXOffsetPx(0)
                .setBubbleYOffsetPx(0).build();
    }

    /**
     * Acts only for player types that support the fullscreen widget; other types keep their top
     * components' alpha.
     */
    private void setTopAlpha(float alpha) {
        if (playerApi != null && playerApi.getVideoViewConfig() != null && PlayTools.isFullScreenWidgetSupported(playerApi.getPlayerType())) {
            ComponentView landscapeTopComponentView = playerApi.getVideoViewConfig().getLandscapeTopComponent();
            if (landscapeTopComponentView instanceof PlayerStatusContract) {
                View view = ((PlayerStatusContract) landscapeTopComponentView).getRootView();
                if (view != null) {
                    view.setAlpha(alpha);
                }
            }
        }
    }

    public void hide() {
        // The isShowing check lets the delayed message arrive after a manual hide without touching
        // the views again.
        if(isShowing && root != null){
            setTopAlpha(1.0f);
            root.setVisibility(View.GONE);
            bubble.hide();
            isShowing = false;
        }
    }

    @SuppressLint("MissingPermission")
    public void show(int type) {
        // Type 1 means forward; any other value is treated as backward.
        boolean isForward = type == 1;
        hintText.setText(Html.fromHtml(QyContext.getAppContext().getString(isForward ? R.string.swipe_forward_hint : R.string.swipe_backward_hint)));
        animView.setAnimation(isForward ? "player_land_speed_long_press_anim.json" : "player_land_swipe_backforward_anim.json");
        // Cancelling before playing restarts the newly set animation from its first frame, even
        // when the bubble is already up.
        animView.cancelAnimation();
        animView.loop(true);
        animView.playAnimation();

        // Only the first call of a visible period dims the top bar and shows the bubble; later
        // calls just replace text and animation.
        if (!isShowing) {
            setTopAlpha(0.3f);
            root.setVisibility(View.VISIBLE);
            bubble.show();
            isShowing = true;
        }

        // The pingback sits outside the reveal guard, so every call produces a record, including
        // repeated swipes while visible.
        if (pingback != null && playerInfo != null && playerApi != null) {
            int playerType = playerApi.getPlayerType();
            Bundle bundle = new Bundle();
            String rpage = PingbackReporter.resolvePageName(playerType);
            bundle.putString("rpage", rpage);
            bundle.putString("block", "bofangqi2");
            bundle.putString("rseat", isForward ? "swipe_forward" : "swipe_backward");
            bundle.putString("aid", playerInfo.getAlbumInfo().getId());
            bundle.putString("tvid", playerInfo.getVideoInfo().getId());
            bundle.putString("c1", "" + playerInfo.getAlbumInfo().getCid());

            bundle.putString("pt", playerApi.getCurrentPosition() + "");
            FenleNex rate = playerApi.getCurrentFenleNex();
            if (rate != null) {
                bundle.putString("ra", rate.getRate() + "");
                bundle.putString("make_version", rate.getMakeVersion());
            }

            long blockType;
            // Fullscreen-allowed types report with the vertical mask and all other types with the
            // landscape mask.
            if (PlayTools.isFullscreenModeAllowed(playerType)) {
                blockType = ComponentMasks.withVerticalType(68719476736L);
            } else {
                blockType = ComponentMasks.withLandscapeType(17592186044416L);
            }
            pingback.onData(blockType, bundle);
        }

        // Removing the pending hide before posting a new one keeps a single deadline: calls at 0
        // ms and 500 ms hide the bubble at 1,250 ms, not at 750 ms.
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 750);

    }

}
