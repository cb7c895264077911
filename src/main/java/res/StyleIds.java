package res;

import com.velreren.video.child.R;

/**
 * Style ids of the player's mask layers: their dialogs use the app's common dialog style; the VIP
 * price text has a highlight style and a style for its bracketed note.
 */
public final class StyleIds {

    public static final int vipDialogTheme = R.style.common_dialog;
    public static final int player_dialog_style = R.style.common_dialog;
    public static final int vip_text_highlight = R.style.player_vip_text_highlight;
    public static final int vip_text_sub = R.style.player_vip_text_sub;
}
