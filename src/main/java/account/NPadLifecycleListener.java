package account;

/**
 * A page of the home screen that follows the account: the tab manager hands it each change of the
 * signed-in user, of the user's info and of the VIP state.
 */
public interface NPadLifecycleListener {

    void onUserInfoChanged();

    void onLogout();

    void onLogin();

    void onVipInfoChanged();
}
