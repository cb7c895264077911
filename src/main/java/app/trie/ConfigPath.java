package app.trie;

/**
 * Stays null until set; the loader does nothing while it is null.
 */
public final class ConfigPath {
    // path of the mapping config file
    public static String configPath;
}
