/*
 * Converts dp values to pixels by scaling with the display density and adding 0.5 before
 * truncating, so 10 at density 2.75 gives 28.
 */
package app.display;

import android.content.Context;

public final class DensityUtils {
    public static final int dp(Context context, int dpValue) {
        return dpToPx(context, dpValue);
    }

    // Rounds to the nearest pixel.
    private static final int dpToPx(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }

}
