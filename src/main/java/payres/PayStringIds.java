package payres;

/**
 * Messages and labels of the cashier and pay handlers, each the app's R string of the same name.
 */
public final class PayStringIds {

    public static final int aliNotInstalled = com.velreren.video.child.R.string.aliNotInstalled;
    public static final int bindCardHint = com.velreren.video.child.R.string.bindCardHint;
    public static final int getOrderFailed = com.velreren.video.child.R.string.getOrderFailed;
    public static final int loadFailed = com.velreren.video.child.R.string.loadFailed;
    public static final int loading = com.velreren.video.child.R.string.loading;
    public static final int noNetwork = com.velreren.video.child.R.string.noNetwork;
    public static final int notLogin = com.velreren.video.child.R.string.not_login;
    public static final int payNow = com.velreren.video.child.R.string.payNow;
    public static final int payUrlError = com.velreren.video.child.R.string.payUrlError;
    public static final int processingText = com.velreren.video.child.R.string.processingText;
    public static final int retry = com.velreren.video.child.R.string.retry;
    public static final int upgradeDescDefault = com.velreren.video.child.R.string.upgradeDescDefault;
    public static final int wxNotInstall = com.velreren.video.child.R.string.p_install_wx_toast;
}
