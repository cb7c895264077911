/*
 * Wraps a Properties table with typed getters that fall back to a caller default. Entries arrive
 * through loadFrom or putProperty, and a later load or put for the same key replaces the earlier
 * value.
 */
package properties;

import android.text.TextUtils;

import app.logging2.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertyStore {

    private final Properties properties = new Properties();

    public boolean getBoolean(String key, boolean defValue) {
        String val = getString(key);
        // getString maps a missing key to "", so this one check covers both absent and empty
        // values; any non-empty text other than "true" (case ignored) parses to false rather than
        // to defValue.
        if (!TextUtils.isEmpty(val)) {
            return Boolean.parseBoolean(val);
        }
        return defValue;
    }

    public int getInt(String key, int defValue) {
        String val = getString(key);
        if (!TextUtils.isEmpty(val)) {
            try {
                return Integer.parseInt(val);
            } catch (NumberFormatException e) {
                ErrorLogger.logError(e);
            }
        }
        return defValue;
    }

    public String getString(String key) {
        // Missing keys come back as "" rather than null.
        return properties.getProperty(key, "");
    }

    public String getStringOrDefault(String key, String defValue) {
        return properties.getProperty(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return getStringOrDefault(key, defValue);
    }

    public boolean loadFrom(InputStream s) {
        try {
            // InputStreamReader uses the platform default charset. Properties.load leaves the
            // stream open, so closing it is the caller's job.
            properties.load(new InputStreamReader(s));
            return true;
        } catch (IOException e) {
            ErrorLogger.logError(e);
            return false;
        }
    }

    public void putProperty(String name, String val) {
        properties.setProperty(name, val);
    }
}
