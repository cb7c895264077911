/*
 * Base for propagations that need each view's visibility and on-screen center. captureStartValues
 * stores both in the TransitionValues map under this class's own keys, reusing any value already
 * stored under the android:visibility:visibility key. getVisibility, getCenterX and getCenterY
 * read them back for subclasses that compute start delays. Missing values read as GONE for
 * visibility and -1 for either center coordinate.
 */
package transition;

import android.view.View;

import androidx.transition.TransitionValues;

public abstract class VisibilityPropagation extends TransitionPropagation {

    private static final String VIEW_PROPERTY_VISIBILITY = "android:visibilityPropagation:visibility";

    private static final String VIEW_PROPERTY_CENTER = "android:visibilityPropagation:center";

    private static final String TRANSITION_VIEW_PROPERTY_VISIBILITY = "android:visibility:visibility";

    /**
     * Returned from getTransitionProperties as the same array instance on every call.
     */
    private static final String[] PROPAGATION_PROPERTIES = {
            VIEW_PROPERTY_VISIBILITY,
            VIEW_PROPERTY_CENTER
    };

    private static int getCenterComponent(TransitionValues transitionValues,
                                          int index) {
        if (transitionValues == null) {
            return -1;
        }
        // The center is an int[2] holding x then y, as captureStartValues stores it.
        int[] center = (int[]) transitionValues.values
                .get(VIEW_PROPERTY_CENTER);
        if (center == null) {
            return -1;
        }
        return center[index];
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        Integer visibility = (Integer) transitionValues.values.get(
                TRANSITION_VIEW_PROPERTY_VISIBILITY);
        if (visibility == null) {
            visibility = view.getVisibility();
        }
        transitionValues.values.put(VIEW_PROPERTY_VISIBILITY, visibility);

        // The center is the on-screen position plus rounded translation plus half the size; e.g. x
        // 100, translationX 10.4 and width 201 give 100 + 10 + 100 = 210.
        int[] center = new int[2];
        view.getLocationOnScreen(center);
        center[0] += Math.round(view.getTranslationX());
        center[0] += view.getWidth() / 2;
        center[1] += Math.round(view.getTranslationY());
        center[1] += view.getHeight() / 2;
        transitionValues.values.put(VIEW_PROPERTY_CENTER, center);
    }

    @Override
    public String[] getTransitionProperties() {
        return PROPAGATION_PROPERTIES;
    }

    public int getVisibility(TransitionValues values) {
        if (values == null) {
            return View.GONE;
        }
        Integer visibility = (Integer) values.values.get(VIEW_PROPERTY_VISIBILITY);
        if (visibility == null) {
            return View.GONE;
        }
        return visibility;
    }

    public int getCenterX(TransitionValues values) {
        return getCenterComponent(values, 0);
    }

    public int getCenterY(TransitionValues values) {
        return getCenterComponent(values, 1);
    }
}
