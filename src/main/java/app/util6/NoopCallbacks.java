/*
 * Two static methods take an expand animation listener, one of them also a float, and do nothing
 * with their arguments, so calling either has no effect.
 */
package app.util6;

@SuppressWarnings("MethodMayBeStatic")
public
final class NoopCallbacks {

    public static void noopWithListener(@SuppressWarnings("UnusedParameters")
                                   ExpandFromPositionAnimator.ExpandAnimationListener expandAnimationListener){
        // NO-OP
    }

    public static void noopWithListenerAndValue(@SuppressWarnings("UnusedParameters")
                                        ExpandFromPositionAnimator.ExpandAnimationListener expandAnimationListener,
                                        float value) {
        // NO-OP
    }

}
