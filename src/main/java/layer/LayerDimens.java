package layer;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

/**
 * Sizes of the layer animation json: "match_parent", "wrap_content", or a number with an optional
 * unit ("12dp", "14sp", "20px"; a bare number counts as dp).
 */
public final class LayerDimens {

    private LayerDimens() {
    }

    /**
     * The size in pixels, or a ViewGroup.LayoutParams constant; an empty or unreadable size is
     * wrap_content.
     */
    public static int parseDimension(Context context, String text) {
        if (text == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        String value = text.trim().toLowerCase();
        if (value.length() == 0 || "wrap_content".equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if ("match_parent".equals(value) || "fill_parent".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        int unit = TypedValue.COMPLEX_UNIT_DIP;
        if (value.endsWith("dp") || value.endsWith("sp") || value.endsWith("px")) {
            String suffix = value.substring(value.length() - 2);
            unit = "px".equals(suffix) ? TypedValue.COMPLEX_UNIT_PX
                    : "sp".equals(suffix) ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
            value = value.substring(0, value.length() - 2).trim();
        }
        try {
            float number = Float.parseFloat(value);
            return Math.round(TypedValue.applyDimension(unit, number, context.getResources().getDisplayMetrics()));
        } catch (NumberFormatException e) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
