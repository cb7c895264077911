package app.storage4;

/**
 * One named key-value store from {@link PreferencesRegistry}; readers return the default when the
 * key is absent, writers save at once.
 */
public interface KeyValueStore {

    boolean contains(String key);

    String getString(String key, String defValue);

    void putString(String key, String value);

    /** Same as {@link #putString}. */
    void put(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    /** Same as {@link #putBoolean}. */
    void putBoolean3(String key, boolean value);

    float getFloat(String key, float defValue);

    void putFloat(String key, float value);
}
