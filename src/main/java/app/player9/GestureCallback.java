/*
 * Receives touch and gesture events from the player surface as raw motion events, integer
 * positions, float ratios and hint strings. GestureHandler in this package implements it and
 * forwards each call to a presenter method whose name often differs from the callback's, so check
 * that mapping before relying on a parameter name here.
 */
package app.player9;

import android.view.MotionEvent;

public interface GestureCallback {

    void onDown(MotionEvent event);

    void onTouchStart(MotionEvent event);

    void onOrientationChange(int from, int orientation);

    void onFastForward(int seekTo, float orientation, int tipMode);

    void onTextTip(String text, float orientation);

    void onSpeedChange(float position, boolean restore, double style);

    void onTouchEnd(MotionEvent event);

    void onSeekStart(int duration, int bitLength);

    void onScroll(MotionEvent e2);

    void onSliderChange(int from, int to, float style, int singleDirection);

    void onScrollStep(int period);

    void onGestureCancel();

    void onRate(double rate);

    void onTouchMove(MotionEvent event);

    void onSeekProgress(int position, boolean forward, float ratio);

    void onGestureState(int state);

    void onPlayRate(int range, boolean max, double length);

    void onScrollEnd();

    void onLongPress(MotionEvent e);

    void onProgressDrag(int position, int max);

    void onAdjustWindow(int typeSeekbarFromRange, float from, int length);

    void onHintShow(String text, float length);
}
