package res2;

/**
 * Layouts of the buy/upgrade dialogs and the player's rate introduction panel, each the app's R layout of the same name.
 */
public final class LayoutIds {

    public static final int buyDialog = com.velreren.video.child.R.layout.buyDialog;
    public static final int player_auto_rate_panel_intro_item = com.velreren.video.child.R.layout.player_auto_rate_panel_intro_item;
    public static final int player_hdr_panel_intro_item = com.velreren.video.child.R.layout.player_hdr_panel_intro_item;
    public static final int player_rate_panel = com.velreren.video.child.R.layout.player_rate_panel;
    public static final int upgradeDialog = com.velreren.video.child.R.layout.upgradeDialog;
}
