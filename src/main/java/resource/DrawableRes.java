package resource;

/**
 * Drawables named by the club's dubbing rank items, each the app's R drawable of the same name.
 */
public final class DrawableRes {

    public static final int ticket_icon = com.velreren.video.child.R.drawable.ticket_icon;

    private DrawableRes() {
    }
}
