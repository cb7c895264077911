package app.login2;

/**
 * Told when the user leaves a second-verify prompt for the calling page's own path instead of the
 * verify page (the page then clears its input and lets the user start over).
 */
public interface VerifyDismissCallback {
    void onVerifyDismissed();
}
