package app.res2;

/**
 * Ids of the views a bubble popup builds in code, each the app's R id of the same name.
 */
public final class ViewIds {

    public static final int bubble = com.velreren.video.child.R.id.bubble;
    public static final int bubbleContainer = com.velreren.video.child.R.id.bubbleContainer;
    public static final int bubbleContent = com.velreren.video.child.R.id.bubbleContent;
    public static final int bubbleIcon = com.velreren.video.child.R.id.bubbleIcon;
    public static final int bubbleRoot = com.velreren.video.child.R.id.bubbleRoot;

    private ViewIds() {
    }
}
