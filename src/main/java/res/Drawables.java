package res;

import com.velreren.video.child.R;

/**
 * Layouts the player's gesture popups inflate, as ComponentStyle picks them by font size level
 * (3 = large) and screen type. The large and other variants share one layout each here.
 */
public final class Drawables {

    private Drawables() {
    }

    /** Seek preview (SeekPreviewView). */
    public static final int thumb = R.layout.player_seek_preview_view;
    public static final int thumbLarge = R.layout.player_seek_preview_view;

    /** Seek view with preview image (PlayerSeekViewWithPreImg). */
    public static final int progress = R.layout.player_seek_view_with_pre_img;
    public static final int progressLarge = R.layout.player_seek_view_with_pre_img;

    /** Lock-screen seek preview (LockScreenSeekPreviewView). */
    public static final int track = R.layout.player_lock_screen_seek_preview;
    public static final int trackLarge = R.layout.player_lock_screen_seek_preview;

    /** Volume popup (PlayerVolumePopupWindow). */
    public static final int paddingDefault = R.layout.player_volume_popup;
    public static final int paddingLarge = R.layout.player_volume_popup;
    public static final int paddingLargeOther = R.layout.player_volume_popup;
    public static final int paddingCompact = R.layout.player_volume_popup;
    public static final int paddingOther = R.layout.player_volume_popup;

    /** Brightness popup (BrightnessPopup). */
    public static final int textColor = R.layout.player_brightness_popup;
    public static final int textColorLarge = R.layout.player_brightness_popup;
    public static final int textColorSecondary = R.layout.player_brightness_popup;
    public static final int textColorLargeSecondary = R.layout.player_brightness_popup;

    /** Buffer speed view under the player's panel (PlayerPanel's secondary bottom view). */
    public static final int logo = R.layout.player_buffer_speed_bottom;
    public static final int logoLarge = R.layout.player_buffer_speed_bottom;
}
