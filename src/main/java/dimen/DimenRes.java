package dimen;

/**
 * Sizes of the medal page and dubbing template view holders, each the app's R dimen of the same name.
 */
public final class DimenRes {

    public static final int dimen_13dp = com.velreren.video.child.R.dimen.dimen_13dp;
    public static final int dimen_15dp = com.velreren.video.child.R.dimen.dimen_15dp;
    public static final int home_template_text_size = com.velreren.video.child.R.dimen.home_template_text_size;
    public static final int medal_desc_margin = com.velreren.video.child.R.dimen.medal_desc_margin;
    public static final int medal_title_height = com.velreren.video.child.R.dimen.medal_title_height;
    public static final int medal_title_width = com.velreren.video.child.R.dimen.medal_title_width;
    public static final int more_item_bottom_margin = com.velreren.video.child.R.dimen.more_item_bottom_margin;
    public static final int more_item_height = com.velreren.video.child.R.dimen.more_item_height;
    public static final int more_item_width = com.velreren.video.child.R.dimen.more_item_width;
    public static final int more_text_size = com.velreren.video.child.R.dimen.more_text_size;
}
