package app.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** The cashier pages' slide transitions: a page enters from the right and leaves to the right. */
public final class TransitionUtils {

    private static final long DURATION_MS = 300;

    private TransitionUtils() {
    }

    public static Animation enterAnimation() {
        return slide(1f, 0f);
    }

    public static Animation exitAnimation() {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromX, float toX) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION_MS);
        return animation;
    }
}
