package app.passport;

/**
 * Failure codes that SilentLoginUtils hands to its callbacks. Callers compare against them with
 * equals, so each code only has to be distinct.
 */
public final class LoginErrorCodes {
    /** The sign-in through the partner app was tried and failed. */
    public static final String loginError = "login_error";
    /** Silent sign-in cannot be used (no partner app, switched off, dismissed...); callers fall back to the login page. */
    public static final String silentError = "silent_error";

    private LoginErrorCodes() {
    }
}
