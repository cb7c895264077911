package app.res2;

/**
 * Player panels' state icons and backgrounds, each the app's R drawable of the same name.
 */
public final class DrawableIds {

    public static final int bottomShadowBackground = com.velreren.video.child.R.drawable.bottomShadowBackground;
    public static final int bubbleIcon = com.velreren.video.child.R.drawable.bubbleIcon;
    public static final int closeIcon = com.velreren.video.child.R.drawable.closeIcon;
    public static final int footerMask = com.velreren.video.child.R.drawable.footerMask;
    public static final int fullScreenStateBackground = com.velreren.video.child.R.drawable.fullScreenStateBackground;
    public static final int fullScreenStateIcon = com.velreren.video.child.R.drawable.fullScreenStateIcon;
    public static final int iconPaused = com.velreren.video.child.R.drawable.iconPaused;
    public static final int iconPlaying = com.velreren.video.child.R.drawable.iconPlaying;
    public static final int normalIcon = com.velreren.video.child.R.drawable.normalIcon;
    public static final int normalStateIcon = com.velreren.video.child.R.drawable.normalStateIcon;
    public static final int panelBackground = com.velreren.video.child.R.drawable.panelBackground;
    public static final int pausedStateIcon = com.velreren.video.child.R.drawable.pausedStateIcon;
    public static final int playingStateIcon = com.velreren.video.child.R.drawable.playingStateIcon;
    public static final int seekBarThumb = com.velreren.video.child.R.drawable.seekBarThumb;
    public static final int seekBarThumbExpanded = com.velreren.video.child.R.drawable.seekBarThumbExpanded;
    public static final int selectedIcon = com.velreren.video.child.R.drawable.selectedIcon;
}
