/*
 * Applies a keyed style to a view through one lazily created CssStyleApplier, only while the
 * static enabled flag is set. The page variant swaps the context's style name in for that call.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.view.View;

import ui.style.CssStyleApplier;
import ui.style.ThemeManager;

public class ViewStatHelper {
    private static CssStyleApplier tracker;
    private static boolean enabled;

    public static void trackView(Context context, View v, String key) {
        if (!enabled) {
            return;
        }
        if (tracker == null) {
            tracker = new CssStyleApplier();
        }

        tracker.apply(v, key);
    }

    public static void trackViewWithPage(Context context, View v, String key, String pageName) {
        String oldStyle = ThemeManager.getStyleName(context);
        ThemeManager.setStyleName(context, pageName);
        trackView(context, v, key);
        // A null previous name is not restored, so the page name stays set.
        if (oldStyle != null) {
            ThemeManager.setStyleName(context, oldStyle);
        }
    }

}
