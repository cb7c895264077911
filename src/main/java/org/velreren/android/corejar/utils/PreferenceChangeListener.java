package org.velreren.android.corejar.utils;

/**
 * Told when one key of a preference store registered through
 * {@link SharedPreferencesUtils#register(String, PreferenceChangeListener)} changes.
 */
public interface PreferenceChangeListener {

    void onPreferenceChanged(String key);
}
