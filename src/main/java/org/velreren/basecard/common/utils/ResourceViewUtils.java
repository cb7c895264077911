package org.velreren.basecard.common.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Finds the views of the card video layers by their id names (the layers are shared with plugins,
 * so they look ids up through a ResourcesToolForPlugin instead of R).
 */
public class ResourceViewUtils {

    private ResourceViewUtils() {
    }

    /** The view named idName under root, or null. */
    public static View findView(View root, ResourcesToolForPlugin tool, String idName) {
        if (root == null || tool == null) {
            return null;
        }
        int id = tool.getResourceIdForID(idName);
        return id == 0 ? null : root.findViewById(id);
    }

    public static View findViewByName(View root, ResourcesToolForPlugin tool, String idName) {
        return findView(root, tool, idName);
    }

    /** Styles a tip that starts with an ad text: bold, so the prefix stands out. */
    public static void applyTipStyle(TextView tip) {
        if (tip != null) {
            tip.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
