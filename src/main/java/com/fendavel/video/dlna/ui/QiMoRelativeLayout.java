/*
 * Lets the user drag an icon up (PUSH) or down (PULL) over this layout while ConnectionManager
 * reports a connection. start sets the action and listener, marks the layout active and adds a
 * QiMoDrawView inside an inflated container. onInterceptTouchEvent records the down point and,
 * once the layout is active, claims move events so that onTouchEvent receives them. Each move
 * repositions the icon and swaps the title for a connected icon once the vertical travel passes 15
 * px in the action's direction. On release, a PUSH past that threshold plays a translate animation
 * and a PULL past it calls listener.onAction; resetDraw removes the overlay and calls
 * listener.onReset.
 */
package com.fendavel.video.dlna.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dlna.client.ConnectionListener;
import com.dlna.client.ConnectionManager;

import logging.DebugLog;
import org.velreren.basecore.utils.ResourcesTool;

/**
 * 使用Touch事件来实现监听View的拉动和推动
 */
public class QiMoRelativeLayout extends RelativeLayout {
    private float touchDownX = 0;
    private float touchDownY = 0;
    private float deltaX = 0;
    private float deltaY = 0;

    /**
     * True from start until release, cancel or a tap's up event; while it is true, move events are
     * intercepted and drive the icon.
     */
    private boolean active = false;

    private RelativeLayout drawContainer = null;
    private QiMoDrawView drawView = null;
    ActionType actionType = ActionType.DEFAULT;
    OnActionListener listener = null;

    private ViewGroup parentGroup = null;

    private boolean drawing = false;

    /**
     * Makes handleMove call showConnected only once per threshold crossing. It becomes true again
     * when the drag falls back under the threshold and on up or cancel.
     */
    boolean ready = true;

    private ImageView connectedIcon = null;
    private ImageView titleImage;

    private RelativeLayout overlay = null;
    private ConnectionListener connectCallback = new ConnectCallback(this);

    public enum ActionType {
        DEFAULT, PULL, PUSH,
    }

    public QiMoRelativeLayout(Context context) {
        super(context);
    }

    public QiMoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QiMoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Centres the icon horizontally under the finger by subtracting half its width; 25 px is
     * subtracted when no draw view exists.
     */
    private float adjustX(float x) {
        return drawView != null ? x - (float) (drawView.getIconWidth() / 2)
                : x - 25;
    }

    /**
     * Places the icon above the finger: 200 px above for PUSH and 100 px above for PULL, so a PUSH
     * touch at y 900 puts the icon's top at 700. DEFAULT returns 0, not y.
     */
    private float adjustY(float y) {
        float result = 0;
        switch (actionType) {
            case PUSH:
                result = y - 200;
                break;
            case PULL:
                result = y - 100;
                break;
            case DEFAULT:
            default:
                break;
        }
        return result;
    }

    private void recordTouchDown(MotionEvent event) {
        touchDownX = event.getX();
        touchDownY = event.getY();
    }

    private void recordDelta(MotionEvent event) {
        deltaX = event.getX() - touchDownX;
        deltaY = event.getY() - touchDownY;
    }

    /**
     * Travel is measured from the intercepted down point. PUSH needs deltaY below -15, that is
     * more than 15 px upward (900 to 880 gives -20). PULL needs deltaY above 15, and DEFAULT never
     * reaches the threshold.
     */
    private boolean isSwipeThresholdReached() {
        boolean reached = false;
        switch (actionType) {
            case PUSH:
                reached = deltaY < -15;
                break;
            case PULL:
                reached = deltaY > 15;
                break;
            default:
                reached = false;
                break;
        }
        return reached;
    }

    /**
     * The threshold is tested twice. The first test shows the connected icon only on the move that
     * crosses it. The second restores the title and re-arms ready as soon as the finger moves
     * back.
     */
    private void handleMove(MotionEvent event) {
        if (drawView != null && active) {
            drawView.setPosition(adjustX(event.getX()), adjustY(event.getY()));
            recordDelta(event);
            if (isSwipeThresholdReached() && ready) {
                showConnected();
                ready = false;
            }
            if (!isSwipeThresholdReached()) {
                showDisconnected();
                ready = true;
            }
        }
    }

    private void showConnected() {
        if (connectedIcon != null) {
            connectedIcon.setVisibility(View.VISIBLE);
            if (titleImage != null) {
                titleImage.setVisibility(View.GONE);
            }
        }
    }

    private void showDisconnected() {
        if (connectedIcon != null) {
            connectedIcon.setVisibility(View.GONE);
            if (titleImage != null) {
                titleImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only an active drag is handled, and active is cleared after any branch runs. If the
     * animation cannot start, the PUSH overlay is reset at once instead of being left on screen.
     */
    private void handleRelease(MotionEvent event) {
        if (active) {
            switch (actionType) {
                case PUSH:
                    if (isSwipeThresholdReached()) {
                        showConnected();
                        // 处理推动后的特效
                        if (!startZoomAnimation())
                            resetDraw();
                    } else
                        resetDraw();
                    break;
                case PULL:
                    if (isSwipeThresholdReached() && listener != null)
                        listener.onAction(actionType);
                    resetDraw();
                    break;
                default:
                    resetDraw();
                    break;
            }
            active = false;
        }
    }

    /**
     * Receives events once onInterceptTouchEvent has claimed them, or when no child consumed them.
     * Up finishes the drag and cancel abandons it, and both re-arm ready. The down point is
     * recorded in onInterceptTouchEvent, not here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                handleMove(event);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_UP: {
                handleRelease(event);
                ready = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                active = false;
                resetDraw();
                ready = true;
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * After a move is intercepted, later events of that gesture go straight to onTouchEvent. So
     * the up case here runs only when no move was intercepted, such as a tap after start, and then
     * ends the drag and removes the overlay.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (active)
                    return true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                active = false;
                resetDraw();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                recordTouchDown(event);
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * resetDraw first removes any overlay left by an earlier start, so repeated starts never stack
     * containers. If the container layout id is not positive, the draw view is created and
     * positioned but never added.
     */
    private void attachDrawView() {
        resetDraw(); // 重复开始，重置
        if (active) {

            drawView = new QiMoDrawView(getContext());
            drawView.setPosition(adjustX(touchDownX), adjustY(touchDownY));

            int resId = ResourcesTool
                    .getResourceIdForLayout("qimo_drawviewgroup_layout");
            if (resId > 0) {
                drawContainer = (RelativeLayout) View.inflate(getContext(),
                        resId, null);
                drawContainer.addView(drawView);
                addView(drawContainer);
            }

        }
    }

    /**
     * Every step, including the listener's onReset, runs only when a draw view exists, so a second
     * call does nothing. The container is detached from this layout before its children are
     * cleared, and then the bitmap is recycled.
     */
    final void resetDraw() {
        if (drawView != null) {
            if (drawContainer != null) {
                removeView(drawContainer);
                drawContainer.removeAllViews();
                drawContainer = null;
            }
            drawView.release();
            drawView = null;
            showDisconnected();
            if (listener != null)
                listener.onReset();
        }
    }

    /**
     * Starts a pull or push drag when a device is connected.
     *
     * @param child
     * @param action
     * @param listener
     */
    public void start(View child, ActionType action, OnActionListener listener) {
        // Without a connection nothing changes: active stays false, and the touch handlers ignore
        // the drag.
        if (ConnectionManager.getInstance().isConnected()) {
            active = true;
            this.listener = listener;
            actionType = action;
            attachDrawView();
        }

    }

    /**
     * Slides the icon from where it was released toward the horizontally centred top edge over 500
     * ms, using offsets from QiMoDrawView, and attaches ZoomAnimationListener to that translation.
     * Returns false when there is no draw view or the drag is inactive, so handleRelease resets
     * instead.
     */
    private boolean startZoomAnimation() {
        if (drawView != null && active) {
            AnimationSet set = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(0,
                    drawView.getOffsetX(), 0, drawView.getOffsetY());
            translate.setDuration(500);
            translate.setFillAfter(true);

            int animationIds = ResourcesTool
                    .getResourceForAnim("qimo_view_zoom_exit");
            if (animationIds > 0) {
                Animation zoom = AnimationUtils.loadAnimation(getContext(),
                        animationIds);
                zoom.setDuration(500);
                zoom.setFillAfter(true);
            }
            translate.setAnimationListener(new ZoomAnimationListener(this));

            set.addAnimation(translate);
            drawView.startAnimation(set);
        } else {
            DebugLog.log("QiMoRelativeLayout",
                    "TranslateAnimation mQiMoDrawView == null");
            return false;
        }
        return true;
    }

    /**
     * Inflates the title layout into this layout the first time only. With attachToRoot true,
     * inflate returns this layout, so the ID lookup searches it. INVISIBLE keeps the title's space
     * when it is hidden.
     */
    public void showTitle(boolean showTitle) {
        if (titleImage == null) {
            int layoutId = ResourcesTool
                    .getResourceIdForLayout("qimo_title_layout");
            View view = LayoutInflater.from(getContext()).inflate(layoutId,
                    this, true);
            titleImage = (ImageView) view.findViewById(ResourcesTool
                    .getResourceIdForID("titleImage"));

            titleImage.setOnClickListener(new TitleClickListener(this));
        }

        Log.i("QiMoRelativeLayout", "initConnect # " + showTitle);
        titleImage.setVisibility(showTitle ? VISIBLE : INVISIBLE);
    }

    public boolean isActive() {
        return active;
    }
}
