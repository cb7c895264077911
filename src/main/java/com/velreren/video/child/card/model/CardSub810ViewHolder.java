/*
 * Shows a card with a focus image, a title image and three tinted icons, and drives a
 * PosterMuteController from view attachment and the page lifecycle. bindView fills the images from
 * the first bItems entry and starts a bitmap load whose PaletteCallback tints the icons and the
 * right panel. updatePlayback toggles playback by combining the isAttached and isPageShown flags
 * set in the attach and lifecycle callbacks. While the view is attached, a media_control broadcast
 * receiver and a VoiceEngineManager listener forward focus and volume events to the controller;
 * both are registered on attach and removed on detach.
 */
package com.velreren.video.child.card.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;

import app.voice.PlaybackCallback;
import app.voice.VoiceEngineManager;

import video.poster.PosterMuteController;

import org.velreren.basecore.card.model.Card;

import app.util6.ScreenUtils;

import app.player.presenter.ShareVideoManager;

import logging.LogHolder;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558774, mType = 810)
public class CardSub810ViewHolder extends BaseNewViewHolder<Card>
        implements AttachListener {

    /**
     * layoutPanels sets the widths of leftPanel and rightPanel after the first layout pass, and
     * PaletteCallback also gives rightPanel its background color.
     */
    RelativeLayout leftPanel;
    View rightPanel;
    FrescoImageView titleImage;
    RelativeLayout infoPanel;

    /**
     * PaletteCallback fills the three icons with tinted drawables once it has analysed the focus
     * image bitmap.
     */
    FrescoImageView focusImage;
    ImageView iconTwo;
    ImageView iconThree;
    ImageView iconOne;

    ImageView toggleButton;

    /**
     * initPlayer creates this at the end of the constructor; the toggle button, lifecycle, attach
     * and broadcast paths all call into it.
     */
    PosterMuteController playerController;

    public CardSub810ViewHolder(Context context, View background) {
        super(context, background);

        focusImage = background.findViewById(2131369982);
        iconOne = background.findViewById(2131365823);
        iconTwo = background.findViewById(2131365819);
        iconThree = background.findViewById(2131365821);
        leftPanel = background.findViewById(2131367871);
        rightPanel = background.findViewById(2131365820);
        titleImage = background.findViewById(2131368998);
        toggleButton = background.findViewById(2131365869);
        infoPanel = background.findViewById(2131367764);

        // All four clickable views go through onClick, which handles only the toggle button
        // itself; the others reach the base class carrying the tag set in bindView.
        focusImage.setOnClickListener(this::onClick);
        leftPanel.setOnClickListener(this::onClick);
        infoPanel.setOnClickListener(this::onClick);
        toggleButton.setOnClickListener(this::onClick);
        background.setOnLongClickListener(this::onLongClick);

        // This must run after the findViewById calls, because both the controller and the posted
        // layout step use focusImage, leftPanel and toggleButton.
        initPlayer(background);
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The mute toggle is consumed here and never reaches super.onClick, so it does not count
        // as an item click.
        if (id == 2131365869) {
            playerController.toggleMute();
            return;
        }
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is cleared before updatePlayback runs, so the check sees the paused page and
        // passes false.
        isPageShown = false;
        updatePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPageShown = true;
        updatePlayback();
        // After resuming, the controller is muted if ShareVideoManager reports the mini view as
        // shown.
        if (ShareVideoManager.getInstance().isMiniShow()) {
            playerController.setMuted(true, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewAttachedToWindow() {
        // Attaching enables playback, if the page is also shown, and starts listening for media
        // control and voice events; detaching undoes both.
        isAttached = true;
        updatePlayback();
        registerReceivers();
    }

    @Override
    public void onViewDetachedFromWindow() {
        isAttached = false;
        updatePlayback();
        unregisterReceivers();
    }

    @Override
    public void sendItemPingback() {
        // 该卡不发送pingback
    }

    /**
     * Both flags start false, so updatePlayback passes true only after the view is attached and
     * onResume has run, in either order.
     */
    private boolean isAttached = false;
    private boolean isPageShown = false;

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        // When ListUtils reports bItems as empty, the whole item view is hidden and binding stops,
        // so the views keep their earlier images and tags.
        if (ListUtils.isEmpty(card.bItems)) {
            itemView.setVisibility(View.GONE);
            return ;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        // The same focus_img URL is used twice: once for display, and once as a bitmap for
        // PaletteCallback, which derives the icon and right panel color from it.
        focusImage.setImageUrl(card.bItems.get(0).getStrOtherInfo("focus_img"));
        ImageLoader.loadBitmapDefault(mContext, card.bItems.get(0).getStrOtherInfo("focus_img"), new PaletteCallback(this));
        titleImage.setImageUrl(card.bItems.get(0).getStrOtherInfo("title_img"));

        // The three clickable panels carry the first bItems entry as their tag; the toggle button
        // gets none because onClick handles it directly.
        focusImage.setTag(card.bItems.get(0));
        leftPanel.setTag(card.bItems.get(0));
        infoPanel.setTag(card.bItems.get(0));
    }

    private void updatePlayback() {
        LogHolder.debug("CardSub810ViewHolder", "pauseOrStartVideo, isAttach = " + isAttached + ", isPageShow = " + isPageShown);
        // Example: attached but paused gives onPlayToggle(false); attached and resumed gives
        // onPlayToggle(true).
        if (isAttached && isPageShown) {
            playerController.onPlayToggle(true);
        } else {
            playerController.onPlayToggle(false);
        }
    }

    private BroadcastReceiver mediaControlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // control_type 1 passes false and 2 passes true to onFocusChanged; a missing extra
                // reads as 0 and is ignored, like any other value.
                if ("media_control".equals(action)) {
                    int type = intent.getIntExtra("control_type", 0);
                    switch (type) {
                        case 1:
                            getController(CardSub810ViewHolder.this).onFocusChanged(false);
                            break;
                        case 2:
                            getController(CardSub810ViewHolder.this).onFocusChanged(true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    private PlaybackCallback playbackListener = new PlaybackCallback() {
        @Override
        public void onReady() {
            // When voice playback becomes ready, volume 1 is reported to the controller; when it
            // stops, 0 is reported.
            getController(CardSub810ViewHolder.this).onVolumeChanged(1);
        }

        @Override
        public void onStop() {
            getController(CardSub810ViewHolder.this).onVolumeChanged(0);
        }
    };

    /**
     * Static accessor the anonymous receiver and listener use to reach playerController.
     */
    static PosterMuteController getController(CardSub810ViewHolder holder) {
        return holder.playerController;
    }

    /**
     * RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps; each registration is paired with
     * unregisterReceivers, which onViewDetachedFromWindow calls.
     */
    private void registerReceivers() {
        // 注册广播
        ContextCompat.registerReceiver(mContext, mediaControlReceiver, new IntentFilter("media_control"), ContextCompat.RECEIVER_NOT_EXPORTED);
        VoiceEngineManager.getInstance().addListener(playbackListener);
    }

    private void unregisterReceivers() {
        mContext.unregisterReceiver(mediaControlReceiver);
        VoiceEngineManager.getInstance().removeListener(playbackListener);
    }


    private void initPlayer(View background) {
        // The call is posted so layoutPanels runs after focusImage has been measured; run directly
        // in the constructor, getMeasuredWidth would still return 0.
        focusImage.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout(CardSub810ViewHolder.this);
            }
        });
        playerController = new PosterMuteController(mContext, leftPanel, focusImage, toggleButton);
    }

    static void refreshLayout(CardSub810ViewHolder holder) {
        holder.layoutPanels();
    }

    private void layoutPanels() {
        // Example: a focusImage measured at 1200 px on a 1920 px wide screen gives leftPanel 1200
        // and rightPanel 720, so the two panels together span the screen width.
        int focusImageWidth = focusImage.getMeasuredWidth();
        int nextTotalWidth = ScreenUtils.getInstance().getScreenWidth();
        int rightPanelWidth = nextTotalWidth - focusImageWidth;
        // 设置左侧宽度
        setViewWidth(leftPanel, focusImageWidth);
        // 设置右侧宽度
        setViewWidth(rightPanel, rightPanelWidth);
    }

    /**
     * Package-level bridge that lets PaletteCallback apply the private clamp.
     */
    static int computeColor(CardSub810ViewHolder holder, int rgb) {
        return holder.clampHsvColor(rgb);
    }

    private void setViewWidth(View view, int width){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Keeps the hue, caps saturation at 0.6 and pins brightness between 0.3 and 0.35, so any
     * dominant color becomes a dim tint. Example: HSV (200, 0.9, 0.1) becomes (200, 0.6, 0.3), and
     * (200, 0.4, 0.8) becomes (200, 0.4, 0.35).
     */
    private int clampHsvColor(int rgb){
        float[] hsv = new float[3];
        Color.colorToHSV(rgb, hsv);
        if (hsv[1] > .6f) {
            hsv[1] = .6f;
        }
        if (hsv[2] < .3f) {
            hsv[2] = .3f;
        } else if (hsv[2] > .35f) {
            hsv[2] = .35f;
        }
        return Color.HSVToColor(hsv);
    }
}
