package org.velreren.basecard.common.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * View helpers of the card widgets.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Scrolls anchor (the list holding an input bar) so the bar clears the keyboard: by the part
     * the keyboard covers (a negative distanceToBottom) plus offset; nothing when the bar is clear.
     */
    public static void adjustOffset(View anchor, int offset, int distanceToBottom) {
        if (anchor == null || distanceToBottom >= 0) {
            return;
        }
        int dy = offset - distanceToBottom;
        if (anchor instanceof AbsListView) {
            ((AbsListView) anchor).smoothScrollBy(dy, 200);
        } else {
            anchor.scrollBy(0, dy);
        }
    }
}
