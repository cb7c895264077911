/*
 * Hosts a card video as a RelativeLayout with two children: a container at index 0 for the player
 * output, and a transparent overlay above it that takes touches. Layers sit in layerMap and
 * layerList and receive events through dispatchToLayer. Touches reach a GestureDetector whose
 * listener is built around a main-looper handler, and handleMessage maps message codes to prompts
 * on the layer at key 17, to show and hide hooks, to pausing, or to full screen. Full screen is
 * applied only in landscape with an active player on SDK 19 or later. Detaching notifies the
 * player and hides its video view.
 */
package org.velreren.basecard.common.video.defaults;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.common.video.CardVideoController;
import org.velreren.basecard.common.video.CardVideoDataProvider;
import org.velreren.basecard.common.video.CardVideoGestureListener;
import org.velreren.basecard.common.video.CardVideoPage;
import org.velreren.basecard.common.video.CardVideoPlayInfo;
import org.velreren.basecard.common.video.CardVideoView;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.event.CardVideoEventParams;
import org.velreren.basecard.common.video.utils.CardVideoNetworkUtils;
import org.velreren.basecard.common.video.utils.CardVideoScreenUtils;
import org.velreren.basecard.common.video.constants.CardVideoWindowMode;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecore.utils.ActivityUtils;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public abstract class AbsCardVideoView extends RelativeLayout implements CardVideoView {
    /**
     * Static, so the id lookup by resource name runs once per process and every instance's
     * container shares the same id. The value -1 marks it as not yet resolved.
     */
    protected static int containerViewId = -1;

    protected CardVideoDataProvider dataProvider;
    protected CardVideoController player;

    protected CardVideoPage cardPage;
    protected ViewGroup containerLayout;
    protected QiyiDraweeView backgroundView;

    protected SparseArray<ICardVideoLayer> layerMap;
    protected List<ICardVideoLayer> layerList;
    protected ICardVideoLayer primaryLayer;
    protected ICardVideoLayer secondaryLayer;

    protected ResourcesToolForPlugin resourceTool;
    protected GestureDetector gestureDetector;
    protected CardVideoGestureListener gestureListener;
    protected CardVideoMessageHandler messageHandler;
    protected Bundle progressBundle;

    protected OnTouchListener touchListener;
    protected boolean touchDisabled = false;

    protected int displayState = 1;
    /**
     * Only LANDSCAPE changes behaviour here: it blocks parent touch interception and is required
     * before full screen is allowed.
     */
    protected CardVideoWindowMode windowMode = CardVideoWindowMode.PORTRAIT;
    protected boolean orientationLocked = false;

    public AbsCardVideoView(Context context) {
        this(context, null);
    }

    public AbsCardVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The touch listener must exist before initViews runs, because initViews attaches it to
     * backgroundView. Reversing the two steps would attach null.
     */
    public AbsCardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchListener = new CardVideoTouchListener(this);
        initViews(context);
    }

    /**
     * Called from initViews while the constructor runs, so an override executes before the
     * subclass's own field initializers.
     */
    protected CardVideoGestureListener createGestureListener(Handler handler) {
        return new CardVideoGestureListener(this, handler);
    }

    protected void initViews(Context context) {
        resourceTool = ContextUtils.getResourcesTool(context);

        // 1. 容器区
        containerLayout = new FrameLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (containerViewId == -1) {
            containerViewId = resourceTool.getResourceIdForID("card_video_view_container");
        }
        containerLayout.setId(containerViewId);
        // Index 0 places the container beneath backgroundView, which is added next, so the overlay
        // draws above the video and receives touches first.
        addView(containerLayout, 0, layoutParams);

        // 2. 图层区
        backgroundView = new QiyiDraweeView(context);
        RelativeLayout.LayoutParams layerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Transparent so the video in the container underneath stays visible.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        addView(backgroundView, layerLayoutParams);
        backgroundView.setOnTouchListener(touchListener);

        // 3. 手势区
        messageHandler = new CardVideoMessageHandler(this, Looper.getMainLooper());
        gestureListener = createGestureListener(messageHandler);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    public boolean isFeatureEnabled(int feature) {
        CardVideoPlayInfo info = getPlayInfo();
        // Every feature reports false until both play info and its policy exist.
        return (info != null && info.policy != null) ? info.policy.hasAbility(feature) : false;
    }

    @Override
    public CardVideoDataProvider getDataProvider() {
        return dataProvider;
    }

    @Override
    public CardVideoController getPlayer() {
        return player;
    }

    @Override
    public void dispatchLayerEvent(ICardVideoLayer from, View v, int what, Bundle args) {
        dispatchToAllLayers(from, v, what, args);
    }

    /**
     * A null target is ignored. Outside debug mode a layer's exception is swallowed, so one
     * failing layer does not stop the loop in dispatchToAllLayers. In debug mode the exception is
     * rethrown.
     */
    protected final void dispatchToLayer(ICardVideoLayer from, View v, ICardVideoLayer toLayer, int what, Bundle args) {
        if (toLayer != null) {
            try {
                toLayer.onLayerEvent(from, v, what, args);
            } catch (Exception e) {
                // 仅在调试模式下抛出
                if (CardDebug.isDebug())
                    throw e;
            }
        }
    }

    /**
     * Walks the SparseArray by index and looks each layer up by key, so layers receive the event
     * in ascending key order. A null or empty map dispatches nothing.
     */
    protected void dispatchToAllLayers(ICardVideoLayer from, View v, int e, Bundle b) {
        if (!CollectionUtils.isEmptyArray(layerMap)) {
            int size = layerMap.size();
            for (int i = 0; i < size; i++) {
                int key = layerMap.keyAt(i);
                ICardVideoLayer toLayer = layerMap.get(key);
                dispatchToLayer(from, v, toLayer, e, b);
            }
        }
    }

    @Override
    public CardVideoWindowMode getWindowMode() {
        return windowMode;
    }

    @Override
    public CardVideoEventDispatcher getEventDispatcher() {
        return dataProvider == null ? null : dataProvider.getEventDispatcher();
    }

    @Override
    public CardVideoPlayInfo getPlayInfo() {
        return player == null ? null : player.getPlayInfo();
    }

    @Override
    public CardVideoPage getHost() {
        return cardPage;
    }

    @Override
    public boolean isWindowModeLocked() {
        return false;
    }

    /**
     * Reads layerList, not layerMap, and returns true at the first visible layer. A null or empty
     * list gives false.
     */
    protected boolean hasVisibleLayer() {
        if (!CollectionUtils.isEmptyList(layerList)) {
            for (ICardVideoLayer layer : layerList) {
                if (layer.getLayerVisibility() == View.VISIBLE)
                    return true;
            }
        }
        return false;
    }

    /**
     * Sends event 8 with no source to each visible layer in layerList, skipping null entries.
     */
    protected void hideVisibleLayers() {
        if (!CollectionUtils.isEmptyList(layerList)) {
            for (ICardVideoLayer layer : layerList) {
                if (layer != null && layer.getLayerVisibility() == View.VISIBLE) {
                    dispatchToLayer(null, null, layer, 8, null);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In landscape, parents are asked not to intercept this gesture, so a scrolling container
        // around the card cannot take the touch stream.
        if (windowMode == CardVideoWindowMode.LANDSCAPE) {
            // 拦截ParentView的TouchEvent
            requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean handleTouchEvent(MotionEvent event) {
        // Pass the event to the gesture detector.
        boolean handled = false;

        // While touch is disabled, or no detector exists, the event is reported as unhandled and
        // no end message is queued.
        if (gestureDetector != null && !touchDisabled) {
            handled = gestureDetector.onTouchEvent(event);
            // When the finger lifts or the gesture is cancelled, message 7 is posted after 1000
            // ms; handleMessage turns it into dispatchGestureEnd. Earlier pending 7 messages are
            // not removed, so each up or cancel queues its own message.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (gestureListener != null)
                    gestureListener.onTouchUp(event);
                if (messageHandler != null)
                    messageHandler.sendEmptyMessageDelayed(7, 1000);
            }
        }
        return handled;
    }

    /**
     * Codes 1, 2 and 3 forward the arg1 and arg2 progress to the prompt layer. Codes 7 and 8 end
     * or dismiss the prompt. Codes 4 and 6 call the show and hide hooks, 5 pauses, and 10001
     * enters full screen. Any other code is ignored.
     */
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 7:
                dispatchGestureEnd();
                break;
            case 1:
                onGestureAdjustProgress(msg);
                break;
            case 3:
                onGestureSeekProgress(msg);
                break;
            case 2:
                onGestureScrollProgress(msg);
                break;
            case 8:
                onGestureDismissed(msg);
                break;
            case 4: {
                onViewShown(this);
                break;
            }
            case 6: {
                onViewHidden(this);
                break;
            }
            case 5: {
                pausePlayback(this);
                break;
            }
            case 10001:
                setFullScreen(true);
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook for subclasses, reached through message 4; message 6 reaches onViewHidden the
     * same way.
     */
    protected void onViewShown(View view) {
    }

    protected void onViewHidden(View view) {
    }

    /**
     * Does nothing unless both the dispatcher and the event params exist. Otherwise it sends event
     * -1111114 with PARAM_PAUSE_LEVEL 1, using the given view as the source.
     */
    protected void pausePlayback(View view) {
        CardVideoEventDispatcher dispatcher = getEventDispatcher();
        if (dispatcher != null) {
            CardVideoEventParams params = CardVideoNetworkUtils.createEventParams(this);
            if (params != null) {
                params.putInt("PARAM_PAUSE_LEVEL", 1);
                dispatcher.onVideoViewEvent(AbsCardVideoView.this, view, -1111114, params);
            }
        }
    }

    protected void dispatchGestureEnd() {
        // If no layer is registered under key 17, dispatchToLayer receives null and drops the
        // event.
        dispatchToLayer(null, this, layerMap.get(17), 16, null);
    }

    /**
     * Forwards only when the prompt layer exists and the player is active and allows seeking. The
     * shared progressBundle is cleared before reuse so no stale keys carry over. For example,
     * arg1=30 and arg2=100 reach the layer with code 13 as PARAM_GESTURE_PROGRESS 30 and
     * PARAM_GESTURE_PROGRESS_MAX 100.
     */
    protected void onGestureSeekProgress(Message msg) {
        ICardVideoLayer prompt = layerMap.get(17);
        if (prompt != null) {
            CardVideoController player = getPlayer();
            if (player != null && player.isActive() && !player.isSeekDisabled()) {
                if (progressBundle == null) {
                    progressBundle = new Bundle();
                } else {
                    progressBundle.clear();
                }
                progressBundle.putInt("PARAM_GESTURE_PROGRESS", msg.arg1);
                progressBundle.putInt("PARAM_GESTURE_PROGRESS_MAX", msg.arg2);
                // The same Bundle instance is passed on every gesture message, so a layer has to
                // read the values during this call rather than keep the bundle.
                dispatchToLayer(null, this, prompt, 13, progressBundle);
            }
        }
    }

    /**
     * Same packing as the seek path, but with code 14 and no player checks.
     */
    protected void onGestureAdjustProgress(Message msg) {
        ICardVideoLayer prompt = layerMap.get(17);
        if (prompt != null) {
            if (progressBundle == null) {
                progressBundle = new Bundle();
            } else {
                progressBundle.clear();
            }
            progressBundle.putInt("PARAM_GESTURE_PROGRESS", msg.arg1);
            progressBundle.putInt("PARAM_GESTURE_PROGRESS_MAX", msg.arg2);
            dispatchToLayer(null, this, prompt, 14, progressBundle);
        }
    }

    /**
     * Same packing with code 15, also with no player checks.
     */
    protected void onGestureScrollProgress(Message msg) {
        ICardVideoLayer prompt = layerMap.get(17);
        if (prompt != null) {
            if (progressBundle == null) {
                progressBundle = new Bundle();
            } else {
                progressBundle.clear();
            }
            progressBundle.putInt("PARAM_GESTURE_PROGRESS", msg.arg1);
            progressBundle.putInt("PARAM_GESTURE_PROGRESS_MAX", msg.arg2);
            dispatchToLayer(null, this, prompt, 15, progressBundle);
        }
    }

    protected void onGestureDismissed(Message msg) {
        dispatchToLayer(null, this, layerMap.get(17), 17, null);
    }

    /**
     * 切换全屏状态
     *
     * @return 是否执行了切换
     */
    protected boolean setFullScreen(boolean isFullScreen) {
        // Returns true only when the screen change was actually applied.
        boolean changed = true;
        // Uses backgroundView's context for the cast. When that context is not an Activity,
        // nothing changes and the method returns false.
        if (isFullScreenAllowed() && backgroundView.getContext() instanceof Activity) {
            CardVideoScreenUtils.applyFullScreen((Activity) backgroundView.getContext(), isFullScreen, true);
            // orientationLocked becomes true on leaving full screen and false on entering it.
            orientationLocked = !isFullScreen;
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Checks in order: SDK level at least 19, then the Activity's permission for full screen, then
     * landscape mode with an active player. A context that is not an Activity skips the second
     * check.
     */
    private boolean isFullScreenAllowed() {
        if (Build.VERSION.SDK_INT < 19)
            return false;
        if (getContext() instanceof Activity && !ActivityUtils.canUseFullScreen((Activity) getContext())) {
            return false;
        }
        return windowMode == CardVideoWindowMode.LANDSCAPE && player != null && player.isActive();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the base detach: the player is told first, then its video view is set to
        // GONE.
        if (player != null) {
            player.onViewDetached();
            View video = player.getVideoView();
            if (video != null) {
                video.setVisibility(GONE);
            }
        }
    }
}
