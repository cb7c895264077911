package app.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View layout helper of the tablet settings page: only the margin call that page makes.
 */
public class UIUtils {

    /**
     * Sets the view's left and top margins, keeping its right and bottom ones; a view without
     * margin layout params is left as it is.
     */
    public static void setMargin(View view, int left, int top) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        view.setLayoutParams(lp);
    }
}
