package config;

/**
 * Settings of the favourites and play history pages that the server hands out.
 */
public class FavoritesConfig {

    /** Whether the server syncs this user's play history; set from each history download. */
    public static volatile boolean syncEnabled;

    private FavoritesConfig() {
    }
}
