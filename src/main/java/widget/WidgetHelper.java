/*
 * Static helpers that act on NativeWidget instances, such as checking whether a widget's view is
 * on screen.
 */
package widget;

import android.graphics.Rect;
import android.view.View;

public final class WidgetHelper {
    public static void setPlayingState(NativeWidget widget, boolean isPlaying) {}

    public static void reportEvent(NativeWidget widget, String eventName, int extra0, int extra1) {}

    public static boolean isVisible(NativeWidget widget) {
        View view = widget.getView();
        // True only when the view exists and getGlobalVisibleRect reports some part of it on
        // screen; the new Rect merely receives the bounds.
        return view != null && view.getGlobalVisibleRect(new Rect());
    }
}
