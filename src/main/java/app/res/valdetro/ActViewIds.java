package app.res.valdetro;

/**
 * View ids of the activity cover list row (layout cover_item), each the app's R id of the same name.
 */
public final class ActViewIds {

    public static final int cover_container = com.velreren.video.child.R.id.cover_container;
    public static final int cover_title = com.velreren.video.child.R.id.cover_title;

    private ActViewIds() {
    }
}
