package carddata;

import app.child.growth.PlayerDataManager;

/**
 * Gives the card data of a player screen: the page data manager kept per player id (see
 * PlayerDataManager.getInstance), whose card managers (episodes, recommendations ...) the player
 * areas read.
 */
public final class CardDataManagerFactory {

    private CardDataManagerFactory() {
    }

    public static PlayerDataManager getInstance(int playerId) {
        return PlayerDataManager.getInstance(playerId);
    }

    public static PlayerDataManager getManager(int playerId) {
        return getInstance(playerId);
    }

    public static PlayerDataManager get(int playerId) {
        return getInstance(playerId);
    }
}
