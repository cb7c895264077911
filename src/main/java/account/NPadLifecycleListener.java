package account;

/**
 * Account events that the tab manager hands to each page of the home screen: user info changed,
 * logout, login and VIP info changed.
 */
public interface NPadLifecycleListener {

    void onUserInfoChanged();

    void onLogout();

    void onLogin();

    void onVipInfoChanged();
}
