package app.res.valdetro;

/**
 * Layouts of the activity cover list, each the app's R layout of the same name.
 */
public final class ActLayouts {

    public static final int cover_item = com.velreren.video.child.R.layout.cover_item;

    private ActLayouts() {
    }
}
