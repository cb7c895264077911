/*
 * Computes a start delay from the straight-line distance between a view's center and the
 * epicenter. That distance is divided by the scene root's diagonal, then scaled by the duration
 * divided by distanceFactor. Disappearing views get negative delays.
 */
package transition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

// 按视图到中心点的距离计算启动延迟
public class RadialVisibilityPropagation extends VisibilityPropagation {

    private float distanceFactor = 3;

    private static float calculateDistance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(x*x + y*y);
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
                              TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }

        int directionMultiplier = 1;
        TransitionValues positionValues = endValues;
        if (endValues == null || getVisibility(startValues) == View.VISIBLE) {
            positionValues = startValues;
            directionMultiplier = -1;
        }
        int viewCenterX = getCenterX(positionValues);
        int viewCenterY = getCenterY(positionValues);
        Rect epicenter = transition.getEpicenter();

        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // The fallback epicenter is the scene root's on-screen center with translation; width
            // / 2 and height / 2 use integer division before rounding.
            int[] loc = new int[2];
            sceneRoot.getLocationOnScreen(loc);
            epicenterX = Math.round(loc[0] + (sceneRoot.getWidth() / 2) + sceneRoot.getTranslationX());
            epicenterY = Math.round(loc[1] + (sceneRoot.getHeight() / 2) + sceneRoot.getTranslationY());
        }
        float distance = calculateDistance(viewCenterX, viewCenterY, epicenterX, epicenterY);
        // Dividing by the diagonal keeps the fraction at most 1 when both points lie inside the
        // scene; e.g. 1080x1920 gives about 2203.
        float maxDistance = calculateDistance(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());
        float distanceFraction = distance / maxDistance;

        long duration = transition.getDuration();
        if (duration < 0) {
            duration = 300;
        }
        // E.g. duration 300, factor 3 and distance 1101 of 2203 give 100 * 0.4998, about 50 ms.
        return Math.round((duration * directionMultiplier / distanceFactor * distanceFraction));
    }
}
