package mathutil;

/**
 * Small arithmetic helpers shared by the upload and drawing code.
 */
public final class MathUtils2 {

    private MathUtils2() {
    }

    /** value times factor, e.g. a progress fraction 0.42 scaled by 100 gives the percent 42. */
    public static float scale(float value, float factor) {
        return value * factor;
    }
}
