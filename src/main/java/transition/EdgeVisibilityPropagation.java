/*
 * Computes a transition start delay for each view from its distance to the scene edge opposite the
 * gravity side, plus its offset from the epicenter along that edge. The distance is in screen
 * coordinates, is divided by the scene's width or height, then scaled by the transition duration
 * and divided by distanceFactor. Disappearing views get a negative delay, which reverses their
 * order. Visibility and center come from the values VisibilityPropagation stores.
 */
package transition;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

// 按视图到场景边缘的距离计算启动延迟
public class EdgeVisibilityPropagation extends VisibilityPropagation {

    /**
     * Higher values shorten delays: with duration 300 and factor 3, a view at fraction 0.5 starts
     * 50 ms late.
     */
    private float distanceFactor = 3;

    /**
     * START and END are resolved to LEFT or RIGHT by layout direction only when the distance is
     * computed.
     */
    private int gravity = Gravity.BOTTOM;

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    private int calculateEdgeDistance(View sceneRoot, int centerX, int centerY,
                                      int epicenterX, int epicenterY,
                                      int left, int top, int right, int bottom) {
        int distance = 0;
        int usedGravity = gravity;
        // Relative gravity becomes absolute: in RTL, START maps to RIGHT and END to LEFT; in LTR
        // it is the reverse.
        if (usedGravity == Gravity.START) {
            if (ViewCompat.getLayoutDirection(sceneRoot) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                usedGravity = Gravity.RIGHT;
            } else {
                usedGravity = Gravity.LEFT;
            }
        } else if (usedGravity == Gravity.END) {
            if (ViewCompat.getLayoutDirection(sceneRoot) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                usedGravity = Gravity.LEFT;
            } else {
                usedGravity = Gravity.RIGHT;
            }
        }
        // Measures the view center from the opposite edge plus its offset across from the
        // epicenter; e.g. BOTTOM with top 0, centerY 400, epicenterX 540 and centerX 300 gives 400
        // + 240 = 640. Any gravity other than the four absolute sides leaves the distance at 0.
        switch (usedGravity) {
            case Gravity.LEFT:
                distance = right - centerX + Math.abs(epicenterY - centerY);
                break;
            case Gravity.RIGHT:
                distance = centerX - left + Math.abs(epicenterY - centerY);
                break;
            case Gravity.TOP:
                distance = bottom - centerY + Math.abs(epicenterX - centerX);
                break;
            case Gravity.BOTTOM:
                distance = centerY - top + Math.abs(epicenterX - centerX);
                break;
        }
        return distance;
    }

    private int getEdgeSize(ViewGroup sceneRoot) {
        // Uses the unresolved gravity: horizontal sides normalize by width, anything else by
        // height.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
            case Gravity.START:
            case Gravity.END:
                return sceneRoot.getWidth();
        }
        return sceneRoot.getHeight();
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
                              TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        int directionMultiplier = 1;
        TransitionValues positionValues = endValues;
        // A view that was visible at the start, or that has no end values, is treated as
        // disappearing, so its start position is used and the delay is negated.
        if (endValues == null || getVisibility(startValues) == View.VISIBLE) {
            directionMultiplier = -1;
            positionValues = startValues;
        }
        int viewCenterX = getCenterX(positionValues);
        int viewCenterY = getCenterY(positionValues);
        Rect epicenter = transition.getEpicenter();

        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        // Scene bounds include translation so they match the translated centers that
        // captureStartValues stores.
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();

        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // With no epicenter, the scene's center is used.
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        float distanceFraction = calculateEdgeDistance(sceneRoot, viewCenterX, viewCenterY,
                epicenterX, epicenterY, left, top, right, bottom) /
                (float) getEdgeSize(sceneRoot);

        long duration = transition.getDuration();
        // A negative duration, which Transition reports when none is set, falls back to 300 ms.
        if (duration < 0) {
            duration = 300;
        }
        // E.g. duration 300, factor 3 and fraction 640/1920 give 300 / 3 * 0.333 = 33 ms, or -33
        // for a disappearing view.
        return Math.round((duration * directionMultiplier / distanceFactor * distanceFraction));
    }
}
