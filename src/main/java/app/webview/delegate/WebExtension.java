package app.webview.delegate;

import android.app.Activity;

/**
 * Business actions that a page may ask for and that only the host app can do; the host sets one
 * through DelegateUtil.setQYBaseLineBusinessDelegate.
 */
public interface WebExtension {

    /** Opens the system page where the user turns the app's notifications on. */
    void openNotificationPermissionsPage(Activity activity);

    /** Syncs the page's subscribe-reminder switch with the app. */
    void syncSubscribeRemindSwitch();
}
