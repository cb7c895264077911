package resid;

import com.velreren.video.child.R;

/**
 * Drawable ids of the floating cast icon (DlanFloatCastIcon), one for the light and one for the
 * dark theme.
 */
public final class DrawableIds {

    public static final int selector_dlna_linkage_cast_icon = R.drawable.selector_dlna_linkage_cast_icon;
    public static final int selector_dlna_linkage_cast_icon_night = R.drawable.selector_dlna_linkage_cast_icon_night;

    private DrawableIds() {
    }
}
