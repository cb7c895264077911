/*
 * Installs window-insets listeners so a view pads itself clear of system bars. applyBarPadding
 * sets all four paddings to the insets of one chosen bar type, replacing whatever padding the view
 * had; applyStatusBarHeight sets only the top padding to the status bar height and, for a fixed
 * layout height, grows the view by that amount so content keeps its space. ViewCompat keeps one
 * such listener per view, so a second call on the same view replaces the first. Both listeners
 * pass the insets on unconsumed, so children still receive them.
 */
package app.edge;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velreren.baselib.edge.SystemBarType;

import logging.Logger2;

/**
 * 辅助为View设置Inset
 */
public class WindowInsetsHelper {
    /**
     * 为Target View设置Inset，调整Padding。
     * @param target View
     * @param type SystemBarType
     */
    public static void applyBarPadding(View target, SystemBarType type) {
        // A null view is ignored and no listener is installed.
        if (target == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(target, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // type is mapped on each dispatch; a null type throws from the switch in
                // toInsetsType.
                Insets systemBarInsets = insets.getInsets(toInsetsType(type));
                // e.g. insets (0,80,0,0) give padding exactly (0,80,0,0), discarding any padding
                // set in layout.
                target.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
                Logger2.log("EdgeFeature","applyWindowInsets:(" + systemBarInsets.left + "," + systemBarInsets.top + "," + systemBarInsets.right + "," + systemBarInsets.bottom + ")");
                // Returned unconsumed so descendants see the same insets.
                return insets;
            }
        });
    }

    /**
     * 根据设备状态栏高度，调整View的Padding
     * @param target View
     */
    public static void applyStatusBarHeight(View target) {
        if (target == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(target, new OnApplyWindowInsetsListener() {
            // The status bar height added to the layout height by the last dispatch.
            private int addedHeight = 0;

            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // Only the top status bar inset is used; the other sides keep their current
                // padding.
                int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                target.setPadding(target.getPaddingLeft(), statusBarHeight, target.getPaddingRight(), target.getPaddingBottom());
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                // A fixed height grows by the status bar height once: the height added by the last
                // dispatch is taken off first. A match_parent or wrap_content height, which is
                // negative, is kept. getLayoutParams() must not be null here.
                if (lp.height >= 0) {
                    // e.g. height 100 with a 60 status bar: first dispatch 100-0+60=160; a later
                    // dispatch of 60 gives 160-60+60=160, and one of 0 returns to 100.
                    lp.height = lp.height - addedHeight + statusBarHeight;
                    addedHeight = statusBarHeight;
                }
                // Reassigning the params requests a new layout with the changed height.
                target.setLayoutParams(lp);
                return insets;
            }
        });
    }

    /**
     * Maps the enum to a WindowInsetsCompat type mask; any value without a case falls back to
     * systemBars().
     */
    private static int toInsetsType(SystemBarType type) {
        int insetsType = 0;
        switch (type) {
            case NAVIGATION_BAR:
                insetsType = WindowInsetsCompat.Type.navigationBars();
                break;
            case STATUS_BAR:
                insetsType = WindowInsetsCompat.Type.statusBars();
                break;
            case IME:
                insetsType = WindowInsetsCompat.Type.ime();
                break;
            case SYSTEM_BAR:
                insetsType = WindowInsetsCompat.Type.systemBars();
                break;
            case DISPLAY_CUTOUT:
                insetsType = WindowInsetsCompat.Type.displayCutout();
                break;
            case SYSTEM_GESTURES:
                insetsType = WindowInsetsCompat.Type.systemGestures();
                break;
            case TAPPABLE_ELEMENT:
                insetsType = WindowInsetsCompat.Type.tappableElement();
                break;
            default:
                insetsType = WindowInsetsCompat.Type.systemBars();
        }
        return insetsType;
    }
}
