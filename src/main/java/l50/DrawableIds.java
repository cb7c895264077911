package l50;

/**
 * Drawables of the education player's role, setting and unlock views, each the app's R drawable of the same name.
 */
public final class DrawableIds {

    public static final int IMG_WATERMARK_FULL = com.velreren.video.child.R.drawable.IMG_WATERMARK_FULL;
    public static final int IMG_WATERMARK_UNFULL = com.velreren.video.child.R.drawable.IMG_WATERMARK_UNFULL;
    public static final int audio_disabled = com.velreren.video.child.R.drawable.audio_disabled;
    public static final int audio_enabled = com.velreren.video.child.R.drawable.audio_enabled;
    public static final int dialog_b_btn_bg = com.velreren.video.child.R.drawable.dialog_b_btn_bg;
    public static final int dialog_b_btn_vip_bg = com.velreren.video.child.R.drawable.dialog_b_btn_vip_bg;
    public static final int ic_collapse = com.velreren.video.child.R.drawable.ic_collapse;
    public static final int ic_expand = com.velreren.video.child.R.drawable.ic_expand;
    public static final int story_unlock_icon = com.velreren.video.child.R.drawable.story_unlock_icon;
}
