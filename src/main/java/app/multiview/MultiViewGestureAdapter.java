/*
 * Adapts the player's GestureHandler for multi-view mode. Touch-down goes to onDown on the
 * MultiViewGestureCallback, and each touch-move fires its onSingleTap. Long press, scroll, seek,
 * speed and touch-end events are ignored. Text tips, hints, sliders, orientation, window
 * adjustment and fast-forward keep the superclass behavior.
 */
package app.multiview;

import android.view.MotionEvent;

import app.player9.AbsCommonControlPresenter;
import app.player9.GestureHandler;

public class MultiViewGestureAdapter extends GestureHandler {
    private final MultiViewGestureCallback callback3;

    /**
     * A null callback makes touch-down a no-op.
     */
    @Override
    public void onDown(MotionEvent e) {
        if (this.callback3 != null) {
            this.callback3.onDown(e);
        }

    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onProgressDrag(int nextTvPositionSec, int totalSec) {
    }

    @Override
    public void onRate(double rate) {
    }

    @Override
    public void seekPreview(int nextTvPositionSec, int absoluteOffset, boolean byMovePlayer) {
    }

    @Override
    public void onScrollStep(int absoluteOffset) {
    }

    @Override
    public void onPlayRate(int currentTvPositionSec, boolean isEditing, double rate) {
    }

    @Override
    public void onTextTip(String text, float timeSec) {
        super.onTextTip(text, timeSec);
    }

    @Override
    public void onHintShow(String hintText, float toSec) {
        super.onHintShow(hintText, toSec);
    }

    @Override
    public void onSliderChange(int percentage, int type, float cvPosSecFromPct, int authId) {
        super.onSliderChange(percentage, type, cvPosSecFromPct, authId);
    }

    @Override
    public void onOrientationChange(int orientation, int modeCode) {
        super.onOrientationChange(orientation, modeCode);
    }

    @Override
    public void onAdjustWindow(int direction, float distance, int style) {
        super.onAdjustWindow(direction, distance, style);
    }

    @Override
    public void onFastForward(int direction, float distance, int style) {
        super.onFastForward(direction, distance, style);
    }

    @Override
    public void onTouchEnd(MotionEvent event) {
    }

    @Override
    public void onSpeedChange(float speed, boolean byTouch, double newRate) {
    }

    @Override
    public void onSeekStart(int type, int newRate) {
    }

    /**
     * Every touch-move counts as a single tap. There is no null check here, so the callback must
     * be non-null once moves arrive.
     */
    @Override
    public void onTouchMove(MotionEvent event) {
        this.callback3.onSingleTap();
    }

    /**
     * The presenter goes to GestureHandler, and the callback is kept for the down and move events.
     */
    public MultiViewGestureAdapter(AbsCommonControlPresenter mPlayerUiController, MultiViewGestureCallback mGestureCallback) {
        super(mPlayerUiController);
        this.callback3 = mGestureCallback;
    }

    /**
     * Implemented by the multi-view UI to receive the two forwarded gestures.
     */
    public interface MultiViewGestureCallback {
        void onSingleTap();

        void onDown(MotionEvent event);
    }
}
