package app.res;

/**
 * Layouts of the vertical player's components, each an R layout of the app.
 */
public final class PlayLayoutIds {

    /** The middle component: a RelativeLayout (verticalMiddleView) holding its container (verticalMiddleContainer). */
    public static final int verticalMiddleLayout = com.velreren.video.child.R.layout.vertical_middle_layout;
}
