package app.player.session;

import app.merch.PlayerSessionManager;

/**
 * Layout facts of a player session, for views laid over the player.
 */
public final class SessionLayoutHelper {

    private SessionLayoutHelper() {
    }

    /**
     * Whether the player with this id plays in the portrait player: that player registers its
     * session state with the session manager, the landscape players do not.
     */
    public static boolean isPortrait(int playerId) {
        return PlayerSessionManager.sharedInstance().getPortSessionState(playerId) != null;
    }
}
