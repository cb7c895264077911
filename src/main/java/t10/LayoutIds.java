package t10;

/**
 * Layout ids of the filter bindings, each the app's R layout of the same name.
 */
public final class LayoutIds {

    public static final int filter_panel = com.velreren.video.child.R.layout.filter_panel;
}
