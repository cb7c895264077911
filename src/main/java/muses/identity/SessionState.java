/*
 * Contract that reports whether the session is in test mode and whether the user is logged in.
 */
package muses.identity;

public interface SessionState {
    boolean isTestMode();

    boolean isLoggedIn();
}
