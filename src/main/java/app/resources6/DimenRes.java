package app.resources6;

/**
 * Sizes of the audio player and club view holders, each the app's R dimen of the same name.
 */
public final class DimenRes {

    public static final int dimen_locked_top_margin = com.velreren.video.child.R.dimen.dimen_locked_top_margin;
    public static final int dimen_msg_top_margin = com.velreren.video.child.R.dimen.dimen_msg_top_margin;
    public static final int guide_button_size = com.velreren.video.child.R.dimen.guide_button_size;
    public static final int guide_padding_horizontal = com.velreren.video.child.R.dimen.guide_padding_horizontal;
    public static final int guide_stroke_width = com.velreren.video.child.R.dimen.guide_stroke_width;
    public static final int indicator_size = com.velreren.video.child.R.dimen.indicator_size;
    public static final int inner_spacing = com.velreren.video.child.R.dimen.inner_spacing;
    public static final int item_spacing = com.velreren.video.child.R.dimen.item_spacing;
    public static final int item_text_size = com.velreren.video.child.R.dimen.item_text_size;
    public static final int medium_gap = com.velreren.video.child.R.dimen.medium_gap;
    public static final int pad_section_margin = com.velreren.video.child.R.dimen.pad_section_margin;
    public static final int pad_title_text_size = com.velreren.video.child.R.dimen.pad_title_text_size;
    public static final int prize_item_gap = com.velreren.video.child.R.dimen.prize_item_gap;
    public static final int spacing_small = com.velreren.video.child.R.dimen.spacing_small;
}
