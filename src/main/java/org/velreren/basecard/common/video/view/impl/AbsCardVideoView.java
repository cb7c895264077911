/*
 * Hosts a card's video surface and its overlay layers, and routes player state, layer events and
 * touch gestures between the player, three layer groups and the card's view holder. Player state
 * events enter through onVideoStateEvent. They go first to the common, portrait and landscape
 * layer groups, then to a per-type handler that starts or stops progress updates or releases
 * playback, and last to the optional event listener. Gesture callbacks arrive as Messages on a
 * main-looper handler and become params for the gesture-tips layer. Window mode changes pass
 * through the holder's layer controller, then set orientation, layer visibility, container width
 * and the windowMode field that later routing reads.
 */
package org.velreren.basecard.common.video.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLogUtils;
import org.velreren.basecard.common.video.CardVideoGestureListener;
import org.velreren.basecard.common.video.CardVideoPlayerSettings;
import org.velreren.basecard.common.video.actions.abs.CardVideoActionListener;
import org.velreren.basecard.common.video.actions.abs.CardVideoEventListener;
import org.velreren.basecard.common.video.event.CardVideoActionArgs;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.model.CardVideoLayerParams;
import org.velreren.basecard.common.video.model.CardVideoLayerType;
import org.velreren.basecard.common.video.model.CardVideoViewGroup;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.player.abs.CardVideoPlayerConfig;
import org.velreren.basecard.common.video.player.abs.CardVideoPlayerControl;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.player.impl.CardVideoPlayer;
import org.velreren.basecard.common.video.utils.CardVideoEventFactory;
import org.velreren.basecard.common.video.utils.CardVideoOrientationUtils;
import org.velreren.basecard.common.video.view.abs.CardVideoLayer;
import org.velreren.basecard.common.video.view.abs.CardVideoLayerController;
import org.velreren.basecard.common.video.view.abs.CardVideoViewHolder;
import org.velreren.basecard.common.video.view.abs.ICardVideoView;
import org.velreren.basecore.utils.ScreenUtils;
import org.velreren.basecore.utils.UnlockGestureHelper;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Subclasses change behaviour by overriding the protected hooks. isGestureEnabled is called from
 * this constructor, before any subclass field is set, so an override must not depend on subclass
 * fields.
 */
public class AbsCardVideoView extends FrameLayout implements ICardVideoView {
    private static final String TAG = "CardVideoPlayer-AbsCardVideoView";

    /**
     * Runs on whichever looper it is given. initViews passes the main looper, so every gesture
     * message is handled on the UI thread and may touch views directly.
     */
    protected class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null messages are ignored; all others go to the view's dispatchMessage switch.
            if (msg != null) {
                AbsCardVideoView.this.dispatchMessage(msg);
            }
        }
    }


    /**
     * Set by a start event and cleared by prepare, stop, completion, interrupt and release, but
     * not by pause. While it is set, touch gestures and long presses are ignored.
     */
    protected boolean isPlaying = false;
    private View rootView;
    protected FrameLayout videoContainer;
    protected RelativeLayout danmakuContainer;
    protected ResourcesToolForPlugin resourceTool;
    protected CardVideoViewHolder videoHolder;
    protected ICardVideoPlayer player;
    protected GestureDetector gestureDetector;
    protected CardVideoGestureListener gestureListener;
    protected MessageHandler uiHandler;
    protected CardVideoLayerGroup commonLayers;
    protected CardVideoLayerGroup landscapeLayers;
    protected CardVideoLayerGroup portraitLayers;
    protected CardVideoPlayerControl playerControl;

    /**
     * Resource ids cached for the whole process in static fields. A value of -1 means the id has
     * not been looked up yet, so each name is resolved only by the first view built.
     */
    private static int containerViewId = -1;
    private static int danmakuViewId = -1;
    protected int layerFlag = 16;
    /**
     * Picks which layer group receives layer events and gesture lookups. switchWindowMode updates
     * it only when given a positive duration.
     */
    protected CardVideoWindowMode windowMode = CardVideoWindowMode.PORTRAIT;

    /**
     * Longer and shorter screen sides, cached on first use by getLandscapeWidth and
     * getPortraitWidth. Zero or less means they have not been measured yet.
     */
    private int maxScreenSize;
    private int minScreenSize;

    private boolean interrupted;

    /**
     * Filled from the view holder by getActionListener. Once non-null, it is kept even if
     * videoHolder is later cleared.
     */
    private CardVideoActionListener actionListener;
    private CardVideoEventListener eventListener;

    private Runnable viewTask = new CardVideoViewTask(this);

    /**
     * initViews runs before playerControl is created, so initViews and any override of it must not
     * use playerControl.
     */
    public AbsCardVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        playerControl = new CardVideoPlayer(this);
    }

    public AbsCardVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardVideoView(Context context) {
        this(context, null);
    }

    protected CardVideoGestureListener createGestureListener(Handler handler) {
        return new CardVideoGestureListener(this, handler);
    }

    protected void initViews(Context context) {
        resourceTool = CardStatics.getResourceTool();
        videoContainer = new FrameLayout(context);
        FrameLayout.LayoutParams params = generateDefaultLayoutParams();
        if (containerViewId == -1) {
            synchronized (this) {
                containerViewId = resourceTool.getResourceIdForID("card_video_view_container");
            }
        }
        videoContainer.setId(containerViewId);
        // Index 0 puts the video container beneath every child added later, including the danmaku
        // container.
        addView(videoContainer, 0, params);

        danmakuContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams danmakuParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (danmakuViewId == -1) {
            synchronized (this) {
                danmakuViewId = resourceTool.getResourceIdForID("danmaku_show_container");
            }
        }
        danmakuContainer.setId(danmakuViewId);
        addView(danmakuContainer, danmakuParam);
        // The danmaku container starts hidden.
        danmakuContainer.setVisibility(GONE);

        uiHandler = new MessageHandler(Looper.getMainLooper());
        // Gesture wiring is all or nothing. When it is disabled, gestureDetector and
        // gestureListener stay null and handleTouchEvent does nothing.
        if (isGestureEnabled()) {
            videoContainer.setOnTouchListener(touchListener);
            gestureListener = createGestureListener(uiHandler);
            gestureDetector = new GestureDetector(getContext(), gestureListener);
            gestureListener.setEnabled(true);
        }
    }

    protected boolean isGestureEnabled() {
        return true;
    }


    /**
     * Returns false when there is no video data or no player config; otherwise the config decides
     * for the flag.
     */
    @Override
    public boolean isFeatureSupported(int flag) {
        CardVideoData cardVideoData = getVideoData();
        return cardVideoData != null && cardVideoData.playerConfig != null ?
                cardVideoData.playerConfig.isSupported(flag) : false;
    }

    @Override
    public CardVideoViewHolder getVideoHolder() {
        return videoHolder;
    }

    @Override
    public ICardVideoPlayer getPlayer() {
        return player;
    }

    @Override
    public void onVideoStateEvent(final CardVideoEvent event) {
        // Every incoming event clears the interrupt guard, so an interrupt event is handled again
        // even after an earlier one.
        pendingReset = false;
        interrupted = false;
        // Every event except type 76100 is logged at debug level.
        if (event.type != 76100) {
            CardLogUtils.debug(TAG, "onVideoStateEvent  ", TAG, " ", event, " ProgressUpdater ", getPlayerControl());
        }

        try {
            // Layers see the event before the view's own handler runs, and the event listener sees
            // it last.
            dispatchStateToLayers(event);
            // Each type code routes to one handler. 769 and 7611 share the resume handler. 7615
            // hides and releases, while 7619 hides without release. 7616 interrupts but keeps the
            // holder, while 7617 interrupts and drops it. Other codes reach only the layers and
            // the listener.
            switch (event.type) {
                case 763: {
                    onVideoPrepared(event);
                    break;
                }
                case 767: {
                    onVideoStarted(event);
                    break;
                }
                case 768: {
                    onVideoStopped(event);
                    break;
                }
                case 769:
                case 7611: {
                    onVideoResumed(event);
                    break;
                }
                case 7610: {
                    onVideoPaused(event);
                    break;
                }
                case 7613: {
                    onVideoError(event);
                    break;
                }
                case 7615: {
                    hideVideo(false);
                    break;
                }
                case 7616: {
                    onInterrupted(false);
                    break;
                }
                case 7617: {
                    onInterrupted(true);
                    break;
                }
                case 7619: {
                    hideVideo(true);
                    break;
                }
                case 76101: {
                    onVideoCompleted(event);
                    break;
                }
                case 76106: {
                    onVideoReleased(event);
                    break;
                }
                default:
                    break;
            }

            if (eventListener != null) {
                eventListener.onEvent(event);
            }
        } catch (Exception e) {
            CardLogUtils.error(TAG, e);
            if ((CardStatics.isDebug())) {
                throw e;
            }
        }
    }

    @Override
    public void handleLayerEvent(CardVideoLayer source, View view, CardVideoLayerParams params) {
        dispatchLayerEvent(source, view, params);
    }

    /**
     * Null layers are skipped. Exceptions follow the same rule as onVideoStateEvent: log, then
     * rethrow only in debug builds.
     */
    protected final void invokeLayerEvent(CardVideoLayer source, View view, CardVideoLayer layer, CardVideoLayerParams params) {
        if (layer != null) {
            try {
                layer.handleEvent(source, view, params);
            } catch (Exception e) {
                CardLogUtils.error(TAG, e);
                if (CardStatics.isDebug())
                    throw e;
            }
        }
    }

    protected void onVideoPrepared(CardVideoEvent event) {
        isPlaying = false;
        playerControl.stopProgress();
        refreshLayerState();
    }

    protected void onVideoResumed(CardVideoEvent event) {
        if (playerControl != null) {
            playerControl.startProgress();
        }
        //重置层
        refreshLayerState();
    }

    /**
     * Re-applies the holder's current window mode through the layer controller, so the layers
     * match it after a prepare or resume. Does nothing when no holder is attached.
     */
    private void refreshLayerState() {
        CardVideoViewHolder holder = getVideoHolder();
        if (holder != null) {
            getLayerController().changeWindowMode(holder.getWindowMode());
        }
    }

    protected void onVideoPaused(CardVideoEvent event) {
        if (playerControl != null) {
            playerControl.stopProgress();
        }
    }

    /**
     * Reports action 11718 with the current position, releases playback and resets the layers.
     * interrupted is cleared at the start of every state event, so the guard stops a repeat only
     * when onInterrupted is called again without a state event in between.
     */
    protected void onInterrupted(boolean releasePlayer) {
        if (!interrupted) {
            CardLogUtils.debug(TAG, "onInterrupted ", releasePlayer, " ", player);
            CardVideoActionListener actionListener = getActionListener();
            if (actionListener != null) {
                CardVideoActionArgs args = CardVideoEventFactory.createActionArgs(11718, this);
                if (args != null && playerControl != null) {
                    // The position is read before the release below, so the reported value is
                    // still the playback position.
                    args.value = playerControl.getPosition();
                }
                actionListener.onAction(this, null, args);
            }

            this.isPlaying = false;
            if (playerControl != null) {
                playerControl.release();
            }
            CardVideoLayerController layerController = getLayerController();
            if (layerController != null) {
                if (releasePlayer) {
                    // Only a releasing interrupt hides the layers; both kinds reset them.
                    layerController.hideLayers(this);
                }
                layerController.resetLayers((Rect) null);
            }
            interrupted = true;
        }
        // This sits outside the guard, so the holder is dropped on every releasing call, even a
        // repeated one.
        if (releasePlayer) {
            this.videoHolder = null;
        }
    }

    protected void onVideoStarted(CardVideoEvent event) {
        this.isPlaying = true;
        if (playerControl != null) {
            playerControl.startProgress();
        }
    }

    protected void onVideoStopped(CardVideoEvent event) {
        this.isPlaying = false;
        if (playerControl != null) {
            playerControl.stopProgress();
        }
    }

    protected void onVideoCompleted(CardVideoEvent event) {
        isPlaying = false;
    }

    /**
     * With isStopped true, the player stays alive and no hide report is sent. With false, playback
     * is released after the report.
     */
    protected void hideVideo(boolean isStopped) {
        setVisibility(View.GONE);

        CardVideoData data = getVideoData();
        CardVideoActionListener actionListener = getActionListener();

        if (actionListener != null) {
            // The window is returned to portrait before the hide report is sent.
            resetWindowOnHide(actionListener, data);
            reportHideEvent(actionListener, data, isStopped);
        }
        if (!isStopped) {
            if (playerControl != null) {
                playerControl.release();
            }
        }
    }

    protected void resetWindowOnHide(CardVideoActionListener actionListener, CardVideoData data) {
        // Only a non-portrait window is reset, and only when feature 19 is supported or there is
        // no config to ask. Passing extra 1 makes enterWindowMode store portrait orientation in
        // the player settings and apply the switch with a duration of 1.
        if (windowMode != null && windowMode != CardVideoWindowMode.PORTRAIT) {
            // check the feature
            boolean enablePlayerMode = data == null || data.playerConfig == null
                    || data.playerConfig.isSupported(19);

            if (enablePlayerMode) {
                onMultiWindowModeChanged(CardVideoWindowMode.PORTRAIT, this, 1);
            }
        }
    }

    protected void reportHideEvent(CardVideoActionListener actionListener, CardVideoData data, boolean isStopped) {
        // Sent only for a hide that also releases playback, and only if the data allows reporting.
        // The position is read before hideVideo releases the player.
        if (data != null && !isStopped && data.canReport()) {
            CardVideoActionArgs args = CardVideoEventFactory.createActionArgs(11716, this);
            if (args != null && playerControl != null) {
                args.value = playerControl.getPosition();
            }
            actionListener.onAction(this, null, args);
        }
    }

    protected void onVideoError(CardVideoEvent event) {
        if (playerControl != null) {
            playerControl.stopProgress();
        }
    }

    /**
     * Drops the player reference and every view in the video container, then releases progress
     * control.
     */
    protected void onVideoReleased(CardVideoEvent event) {
        isPlaying = false;
        player = null;
        videoContainer.removeAllViews();
        if (playerControl != null) {
            playerControl.release();
        }
    }

    /**
     * All three groups receive every state event whatever the window mode, so hidden groups also
     * keep track of playback state.
     */
    protected void dispatchStateToLayers(CardVideoEvent event) {
        commonLayers.onVideoStateEvent(event);
        portraitLayers.onVideoStateEvent(event);
        landscapeLayers.onVideoStateEvent(event);
    }

    /**
     * Layer events reach the common layers plus only the group that matches the current mode, so
     * TINY reaches the common layers alone. The holder then receives the event in every mode.
     */
    protected void dispatchLayerEvent(CardVideoLayer source, View view, CardVideoLayerParams params) {
        CardVideoViewGroup window = toViewGroup(windowMode);

        commonLayers.handleLayerEvent(source, view, params);
        switch (window) {
            case LANDSCAPE:
                landscapeLayers.handleLayerEvent(source, view, params);
                break;
            case PORTRAIT:
                portraitLayers.handleLayerEvent(source, view, params);
                break;
            default:
                break;
        }
        CardVideoViewHolder videoHolder = getVideoHolder();
        if (videoHolder != null) {
            videoHolder.onLayerEvent(view, source, params);
        }
    }

    @Override
    public CardVideoWindowMode getWindowMode() {
        return windowMode;
    }

    @Override
    public CardVideoActionListener getActionListener() {
        if (actionListener == null) {
            actionListener = videoHolder == null ? null : videoHolder.getActionListener();
        }
        return actionListener;
    }

    /**
     * Returns the player's state listener as the config, or null when no player is attached.
     */
    public CardVideoPlayerConfig getPlayerConfig() {
        return player == null ? null : player.getStateListener();
    }

    @Override
    public CardVideoData getVideoData() {
        return videoHolder == null ? null : videoHolder.getVideoData();
    }

    @Override
    public CardVideoPlayerControl getPlayerControl() {
        return playerControl;
    }

    @Override
    public boolean isMultiWindow() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In landscape, parents are asked not to intercept, so a scrolling parent cannot take
        // drags meant for the video gestures.
        if (windowMode == CardVideoWindowMode.LANDSCAPE) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Field initializers run before the constructor body calls initViews, so this is already set
     * when initViews attaches it to the video container.
     */
    protected View.OnTouchListener touchListener = new BackKeyListener(this);

    /**
     * Copy of the ACTION_DOWN event that the gesture listener compares later moves against. It is
     * recycled and cleared on up or cancel.
     */
    MotionEvent lastTouchEvent;

    boolean pendingReset;
    /**
     * True while the current gesture is consumed by the detector, by a move the listener claims,
     * or by a scroll. It is forced false when the gesture ends.
     */
    boolean touchConsumed;

    protected boolean handleTouchEvent(MotionEvent event) {
        boolean res = false;
        // Gestures are ignored while playing. gestureListener is non-null whenever gestureDetector
        // is, because initViews creates both together.
        if (gestureDetector != null && !isPlaying) {
            res = gestureDetector.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // obtain makes a copy, because the framework reuses the MotionEvent passed in once
                // dispatch is over.
                lastTouchEvent = MotionEvent.obtain(event);
            }
            // check scroll event
            touchConsumed = res
                    || gestureListener.consumesTouch(lastTouchEvent, event)
                    || gestureListener.isScrolling();

            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchConsumed = false;
                if (lastTouchEvent != null) {
                    lastTouchEvent.recycle();
                    lastTouchEvent = null;
                }
                if (gestureListener != null) {
                    gestureListener.reset();
                }
                if (uiHandler != null) {
                    // clear the gesture tips a second after the touch ends
                    uiHandler.sendEmptyMessageDelayed(7, 1000L);
                }
            }
        }
        // Returns only the detector's own result, not touchConsumed.
        return res;
    }

    /**
     * Routes handler messages by what: 1, 2, 3 and 8 drive the gesture-tips layer, 4 handles the
     * view being shown, 5 handles a long press and 7 clears the tips. Any other value is dropped.
     */
    protected void dispatchMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                onGestureFirstStep(msg);
                break;
            case 2:
                onGestureSecondStep(msg);
                break;
            case 3:
                onGestureProgress(msg);
                break;
            case 4:
                handleViewShown(this);
                break;
            case 5:
                onViewLongPress(this);
                break;
            case 7:
                clearGestureTips();
                break;
            case 8:
                onGestureReset(msg);
                break;
            default:
                break;
        }
    }

    protected void handleViewShown(View view) {
        // Skipped when there is no player or while an ad plays. Common layers get the first
        // chance, and the mode group is tried only if the common layers return false.
        if (player != null && !player.isAdPlaying()) {
            CardVideoViewGroup group = toViewGroup(windowMode);

            if (!commonLayers.handleViewShown(view)) {
                switch (group) {
                    case LANDSCAPE:
                        landscapeLayers.handleViewShown(view);
                        break;
                    case PORTRAIT:
                        portraitLayers.handleViewShown(view);
                        break;
                    default:
                        break;
                }
            }

            UnlockGestureHelper.update(this);

        }
    }

    protected void onViewLongPress(View view) {
        // Acts only when not playing and when both a listener and a player exist. A prepared
        // player sends action 1173 and a completed one sends 1174, both with value 7004.
        if (!isPlaying) {
            CardVideoActionListener actionListener = getActionListener();
            if (actionListener != null && player != null) {
                if (player.isPrepared()) {
                    CardVideoActionArgs args = CardVideoEventFactory
                            .createActionArgs(1173, this);
                    if (args != null) {
                        args.value = 7004;
                        actionListener.onAction(this, view, args);
                    }
                } else if (player.isCompleted()) {
                    CardVideoActionArgs args = CardVideoEventFactory
                            .createActionArgs(1174, this);
                    args.value = 7004;
                    actionListener.onAction(this, view, args);
                }
            }
        }
    }

    protected void clearGestureTips() {
        CardVideoLayer layer = findLayer(CardVideoLayerType.GESTURE_TIPS);
        if (layer != null) {
            // Each gesture-tips handler uses its own params code: 16 here, 14 and 15 for the
            // gesture steps, 13 for progress and 17 for reset. The source layer is null because
            // the view itself raises the event.
            CardVideoLayerParams params = layer.createParams(16);
            invokeLayerEvent(null, this, layer, params);
        }
    }

    protected void onGestureProgress(Message msg) {
        CardVideoLayer layer = findLayer(CardVideoLayerType.GESTURE_TIPS);
        if (layer != null) {
            ICardVideoPlayer player = getPlayer();
            // Progress tips are forwarded only while the player is buffering and not released;
            // otherwise the message is dropped.
            if (player != null && player.isBuffering() && !player.isReleased()) {
                CardVideoLayerParams params = layer.createParams(13);
                params.setData(msg.getData());
                invokeLayerEvent(null, this, layer, params);
            }
        }
    }

    protected void onGestureFirstStep(Message msg) {
        CardVideoLayer layer = findLayer(CardVideoLayerType.GESTURE_TIPS);
        if (layer != null) {
            CardVideoLayerParams params = layer.createParams(14);
            params.arg1 = msg.arg1;
            params.arg2 = msg.arg2;
            invokeLayerEvent(null, this, layer, params);
        }
    }

    protected void onGestureSecondStep(Message msg) {
        CardVideoLayer layer = findLayer(CardVideoLayerType.GESTURE_TIPS);
        if (layer != null) {
            CardVideoLayerParams params = layer.createParams(15);
            params.arg1 = msg.arg1;
            params.arg2 = msg.arg2;
            invokeLayerEvent(null, this, layer, params);
        }
    }


    protected void onGestureReset(Message msg) {
        CardVideoLayer layer = findLayer(CardVideoLayerType.GESTURE_TIPS);
        if (layer != null) {
            CardVideoLayerParams params = layer.createParams(17);
            invokeLayerEvent(null, this, layer, params);
        }
    }

    /**
     * Returns null when no holder is attached.
     */
    public CardVideoLayerController getLayerController() {
        return getVideoHolder() != null ? getVideoHolder().getLayerController() : null;
    }

    /**
     * Layer visibility and width are always applied. The relayout, event and action happen only
     * for a positive duration. windowMode itself is updated after the action is sent, so the
     * action args carry the previous mode.
     */
    public void switchWindowMode(CardVideoWindowMode mode, int duration) {
        applyWindowMode(mode);
        if (duration > 0) {
            // The relayout is posted, so it runs on a later frame, after applyWindowMode has put
            // the new width in place.
            scheduleRelayout();

            CardVideoEvent event = CardVideoEventFactory
                    .createEvent(76104);
            event.duration = duration;
            event.windowMode = mode;
            onVideoStateEvent(event);

            CardVideoActionListener actionListener = getActionListener();
            if (actionListener != null) {
                CardVideoActionArgs args = CardVideoEventFactory.createActionArgs(1172, this);
                if (args != null) {
                    args.value = duration;
                    args.windowMode = windowMode;
                    actionListener.onAction(this, this, args);
                }
            }
            windowMode = mode;
        }
    }

    /**
     * Changing the LayoutParams alone does not request a layout; passing them back through
     * setLayoutParams does. LANDSCAPE widens the container to getLandscapeWidth, for example 2340
     * on a 1080 by 2340 screen. PORTRAIT and TINY use MATCH_PARENT, and TINY hides both mode
     * groups.
     */
    protected void applyWindowMode(CardVideoWindowMode mode) {
        switch (mode) {
            case LANDSCAPE: {
                portraitLayers.setVisibility(GONE);
                landscapeLayers.setVisibility(VISIBLE);
                videoContainer.getLayoutParams().width = getLandscapeWidth();
                videoContainer.setLayoutParams(videoContainer.getLayoutParams());
                break;
            }
            case PORTRAIT: {
                portraitLayers.setVisibility(VISIBLE);
                landscapeLayers.setVisibility(GONE);
                videoContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoContainer.setLayoutParams(videoContainer.getLayoutParams());
                break;
            }
            case TINY: {
                portraitLayers.setVisibility(GONE);
                landscapeLayers.setVisibility(GONE);
                videoContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoContainer.setLayoutParams(videoContainer.getLayoutParams());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public ViewGroup getRootContainer() {
        return this;
    }

    /**
     * Any other mode falls back to PORTRAIT.
     */
    private CardVideoViewGroup toViewGroup(CardVideoWindowMode windowMode) {
        CardVideoViewGroup window;
        switch (windowMode) {
            case LANDSCAPE: {
                window = CardVideoViewGroup.LANDSCAPE;
                break;
            }
            case PORTRAIT: {
                window = CardVideoViewGroup.PORTRAIT;
                break;
            }
            case TINY: {
                window = CardVideoViewGroup.TINY;
                break;
            }
            default:
                window = CardVideoViewGroup.PORTRAIT;
                break;
        }
        return window;
    }

    /**
     * Common layers win. Otherwise the current mode's group is searched, and TINY finds only
     * common layers.
     */
    private CardVideoLayer findLayer(CardVideoLayerType type) {
        CardVideoViewGroup group = toViewGroup(windowMode);
        CardVideoLayer layer = commonLayers.findLayer(type);
        if (layer == null) {
            switch (group) {
                case LANDSCAPE:
                    layer = landscapeLayers.findLayer(type);
                    break;
                case PORTRAIT:
                    layer = portraitLayers.findLayer(type);
                    break;
                default:
                    layer = null;
                    break;
            }
        }
        return layer;
    }

    /**
     * Works only when both a player and a layer controller exist. It returns false otherwise, or
     * when the controller refuses the mode. The config is told of a real change while
     * getWindowMode still returns the old mode, and the player is muted on every call that gets
     * this far.
     */
    public boolean onMultiWindowModeChanged(CardVideoWindowMode windowMode, View target, int extra) {
        boolean res = false;
        CardLogUtils.debug(TAG, "onMultiWindowModeChanged  ", TAG, windowMode, " ", target, " ", extra);

        CardVideoLayerController controller = getLayerController();
        if (player != null && controller != null) {
            if (windowMode != getWindowMode()) {
                getPlayerConfig().notifyWindowModeChanged(getPlayer(), windowMode, getWindowMode());
            }
            player.setMuted(true);
            switch (windowMode) {
                case LANDSCAPE:
                    res = enterWindowMode(controller, CardVideoWindowMode.LANDSCAPE, extra);
                    break;
                case PORTRAIT:
                    res = enterWindowMode(controller, CardVideoWindowMode.PORTRAIT, extra);
                    break;
                case TINY:
                    res = enterWindowMode(controller, CardVideoWindowMode.TINY, extra);
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * extra is used twice. A value of 1 stores the orientation setting, and extra is also passed
     * as the switch duration, so 0 or less changes layers and width without a relayout, state
     * event or action, and without updating windowMode.
     */
    protected boolean enterWindowMode(CardVideoLayerController controller, CardVideoWindowMode windowMode, int extra) {
        boolean res = false;

        if (controller.changeWindowMode(windowMode)) {
            boolean fullWindow = windowMode == CardVideoWindowMode.LANDSCAPE;
            boolean lock = windowMode == CardVideoWindowMode.LANDSCAPE;
            // The context must be an Activity, because it is cast here. Landscape is applied both
            // as full window and as locked.
            CardVideoOrientationUtils.applyOrientation((Activity) getContext(), fullWindow, lock);
            CardVideoPlayerConfig config = getPlayerConfig();
            if (config != null) {
                if (1 == extra) {
                    // 0 for landscape, 1 otherwise
                    int orientation = 0;
                    if (windowMode != CardVideoWindowMode.LANDSCAPE) {
                        orientation = 1;
                    }
                    CardVideoPlayerSettings settings = config.getSettings();
                    if (settings != null) {
                        settings.setOrientation(orientation, true);
                    }
                }
                switchWindowMode(windowMode, extra);
                res = true;
            }
        }

        return res;
    }

    private boolean isActivityFullscreen() {
        return CardVideoOrientationUtils.isFullscreen(((Activity) getContext()));
    }

    /**
     * Width used for landscape, taken as the longer side. With a player in a non-fullscreen
     * activity, it is the screen's longer side, cached after the first call. Otherwise it is the
     * root view's longer measured side. If the root is not yet measured (0 by 0), it falls back to
     * the display, so a 1080 by 2340 display gives 2340.
     */
    public int getLandscapeWidth() {
        int res;
        if (player != null && !isActivityFullscreen()) {
            if (this.maxScreenSize <= 0) {
                int width = ScreenUtils.getScreenWidth(((Activity) getContext()));
                int height = ScreenUtils.getScreenHeight(((Activity) getContext()));
                this.maxScreenSize = height > width ? height : width;
            }
            res = maxScreenSize;
        } else {
            if (rootView == null) {
                rootView = getRootView();
            }
            res = rootView.getMeasuredWidth();
            res = rootView.getMeasuredHeight() > res ? rootView.getMeasuredHeight() : res;
            if (res <= 0) {
                int width = ScreenUtils.getDisplayWidth(getContext());
                int height = ScreenUtils.getDisplayHeight(getContext());
                res = height > width ? height : width;
            }
        }
        return res;
    }

    /**
     * Uses measured sizes, so it returns 0 before the view is measured. For example, 1080 by 1920
     * gives 1920.
     */
    public int getMaxDimension(View view) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        return height > width ? height : width;
    }

    public int getMinDimension(View view) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        return height < width ? height : width;
    }


    /**
     * Mirror of getLandscapeWidth that uses the shorter side. On a square screen it returns the
     * width.
     */
    public int getPortraitWidth() {
        int res;
        if (player != null && !isActivityFullscreen()) {
            if (this.minScreenSize <= 0) {
                int width = ScreenUtils.getScreenWidth(((Activity) getContext()));
                int height = ScreenUtils.getScreenHeight(((Activity) getContext()));
                this.minScreenSize = height >= width ? width : height;
            }
            res = minScreenSize;
        } else {
            if (rootView == null) {
                rootView = getRootView();
            }
            res = rootView.getMeasuredWidth();
            res = rootView.getMeasuredHeight() < res ? rootView.getMeasuredHeight() : res;
            if (res <= 0) {
                int width = ScreenUtils.getDisplayWidth(getContext());
                int height = ScreenUtils.getDisplayHeight(getContext());
                res = height < width ? height : width;
            }
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //横竖屏切换时，更新一下视频view大小
        scheduleRelayout();
    }

    private Runnable relayoutTask;

    /**
     * Removing callbacks before posting collapses repeated requests into a single pending run. The
     * task object is created once and then reused.
     */
    private void scheduleRelayout() {
        if (relayoutTask == null) {
            relayoutTask = new RelayoutTask(this);
        }
        removeCallbacks(relayoutTask);
        post(relayoutTask);
    }
}
