package login;

/**
 * Told when the account logs in, logs out, or its user info changes; each call carries no data,
 * so a listener reads the account state again itself.
 */
public interface LoginListener {

    void login();

    void logout();

    void onLoginUserInfoChanged();
}
