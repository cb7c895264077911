/*
 * Typed lookup of boolean and int settings by key, each with a caller-supplied default.
 */
package app.config;

public interface ConfigReader {
    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);
}
