package t10;

/**
 * Strings of the club activity cards, each the app's R string of the same name.
 */
public final class StringRes {

    public static final int users_count = com.velreren.video.child.R.string.users_count;
    public static final int works_count = com.velreren.video.child.R.string.works_count;
}
