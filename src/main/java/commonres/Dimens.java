package commonres;

/**
 * Sizes of the club template and title view holders, each the app's R dimen of the same name.
 */
public final class Dimens {

    public static final int card_corner_radius = com.velreren.video.child.R.dimen.card_corner_radius;
    public static final int card_side_padding = com.velreren.video.child.R.dimen.card_side_padding;
    public static final int drafts_entry_height_pad = com.velreren.video.child.R.dimen.drafts_entry_height_pad;
    public static final int drafts_entry_width_pad = com.velreren.video.child.R.dimen.drafts_entry_width_pad;
    public static final int template_count_text_size_pad = com.velreren.video.child.R.dimen.template_count_text_size_pad;
    public static final int template_duration_text_size = com.velreren.video.child.R.dimen.template_duration_text_size;
    public static final int template_tag_height = com.velreren.video.child.R.dimen.template_tag_height;
    public static final int template_tag_height_pad = com.velreren.video.child.R.dimen.template_tag_height_pad;
    public static final int template_title_text_size = com.velreren.video.child.R.dimen.template_title_text_size;
    public static final int template_title_text_size_pad = com.velreren.video.child.R.dimen.template_title_text_size_pad;
    public static final int template_title_top_margin = com.velreren.video.child.R.dimen.template_title_top_margin;
    public static final int title_banner_height = com.velreren.video.child.R.dimen.title_banner_height;
    public static final int title_banner_height_pad = com.velreren.video.child.R.dimen.title_banner_height_pad;
    public static final int title_banner_width = com.velreren.video.child.R.dimen.title_banner_width;
    public static final int title_icon_height = com.velreren.video.child.R.dimen.title_icon_height;
    public static final int title_icon_width = com.velreren.video.child.R.dimen.title_icon_width;
    public static final int title_left_margin = com.velreren.video.child.R.dimen.title_left_margin;
    public static final int title_text_size_pad = com.velreren.video.child.R.dimen.title_text_size_pad;
}
