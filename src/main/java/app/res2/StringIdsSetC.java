package app.res2;

/**
 * Four constants, inlined into callers at compile time like the drawable sets.
 */
public final class StringIdsSetC {
    public static final int resIdLowerA = 2131886923;
    public static final int resIdLowerB = 2131886984;
    public static final int resIdLowerC = 2131886985;
    public static final int resIdLowerD = 2131886986;

    /** The purchase dialogs' theme and the price styles of their price lines (the player's VIP text styles). */
    public static final int dialogTheme = com.velreren.video.child.R.style.dialogTheme;
    public static final int priceStyle = com.velreren.video.child.R.style.player_vip_text_highlight;
    public static final int packagePriceStyle = com.velreren.video.child.R.style.player_vip_text_highlight;
    public static final int originPriceStyle = com.velreren.video.child.R.style.player_vip_text_sub;
}
