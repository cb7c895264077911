package webview.util;

import android.view.View;

/**
 * Where to show a popup over an anchor view, for PopupWindow.showAtLocation with Gravity.TOP.
 */
public class PopupPositionUtils {

    /**
     * The window position {x, y} that puts the measured popup view just above the anchor,
     * centred on it horizontally; x never falls left of the screen's edge.
     */
    public static int[] getPopupPosition(View anchor, View popupView) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - popupView.getMeasuredWidth()) / 2;
        int y = location[1] - popupView.getMeasuredHeight();
        return new int[]{Math.max(x, 0), y};
    }
}
