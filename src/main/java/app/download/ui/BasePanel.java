package app.download.ui;

/**
 * Base of the download panels that the player's download card switches between: each builds its
 * own view, and the card tells it whether the user is signed in before showing it.
 */
public abstract class BasePanel {

    /** Whether the user was signed in when the card built the panel. */
    protected boolean loginState = true;

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }
}
