package app.res.values;

/**
 * Texts of the pay result pages, each the app's R string of the same name.
 */
public final class StringRes {

    public static final int autoRenew = com.velreren.video.child.R.string.autoRenew;
    public static final int checkingResult = com.velreren.video.child.R.string.checkingResult;
    public static final int loadFailed = com.velreren.video.child.R.string.loadFailed;
    public static final int p_process = com.velreren.video.child.R.string.p_process;
    public static final int iqiyi_p_vip_renewal_success = com.velreren.video.child.R.string.p_vip_renewal_success;
    public static final int payFailed = com.velreren.video.child.R.string.payFailed;
    public static final int paySuccess = com.velreren.video.child.R.string.paySuccess;
    public static final int phoneTailFormat = com.velreren.video.child.R.string.phoneTailFormat;
    public static final int preSale = com.velreren.video.child.R.string.preSale;
    public static final int presaleTitle = com.velreren.video.child.R.string.presaleTitle;
    public static final int refreshResult = com.velreren.video.child.R.string.refreshResult;
    public static final int signResultTip = com.velreren.video.child.R.string.signResultTip;
    public static final int validUntil = com.velreren.video.child.R.string.validUntil;
}
