package t10;

/**
 * Layout ids of the filter and text-pair bindings, each the app's R layout of the same name.
 */
public final class LayoutIds {

    public static final int filter_panel = com.velreren.video.child.R.layout.filter_panel;
    public static final int text_pair = com.velreren.video.child.R.layout.text_pair;
}
