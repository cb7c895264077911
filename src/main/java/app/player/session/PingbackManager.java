package app.player.session;

import android.content.Context;

import com.velreren.video.child.passport.CartoonPassportUtils;

/**
 * Account facts that the player's VIP prompts decide on.
 */
public final class PingbackManager {

    private PingbackManager() {
    }

    /**
     * Whether an account is logged in on this device, so that logging in with another account to
     * buy VIP would sign the current one out (the player's concurrency notice then warns first).
     */
    public static boolean isConcurrentLogin(Context context) {
        return CartoonPassportUtils.isLoggedIn();
    }
}
