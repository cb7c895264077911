package t10;

/**
 * Status images of the club activity cards (join now, prizes being given, ended), each an app R
 * drawable.
 */
public final class DrawableRes {

    public static final int status_join = com.velreren.video.child.R.drawable.club_activity_status_join;
    public static final int status_awarding = com.velreren.video.child.R.drawable.club_activity_status_awarding;
    public static final int status_ended = com.velreren.video.child.R.drawable.club_activity_status_ended;
}
