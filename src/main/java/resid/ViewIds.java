package resid;

import com.velreren.video.child.R;

/**
 * View ids of the floating cast icon's layout (R.layout.dlan_float_cast_icon), read by
 * DlanFloatCastIcon's icon view.
 */
public final class ViewIds {

    /** The pill that holds the icon and the title. */
    public static final int containerLayout = R.id.containerLayout;
    /** The video title shown next to the icon while casting. */
    public static final int titleView = R.id.titleView;
    /** The title's box, placed on the side of the icon away from the screen edge. */
    public static final int contentView = R.id.contentView;
    /** The cast icon image. */
    public static final int iconImage = R.id.iconImage;

    private ViewIds() {
    }
}
