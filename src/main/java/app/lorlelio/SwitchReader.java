package app.lorlelio;

import android.content.Context;

/**
 * Read-only lookups of switch values, keyed by panel and sub id or by a single key.
 */
public interface SwitchReader {
    String getSwitch(String panelId, String subId);

    int getIntForPackage(Context context, String key);

    String getResource(String panelId, String subId);

    String getBiAb(String key);

    String getBiAbOrFull(String key);

    String getQiyiTech(String key);

    String getNested(String panelId, String subId);

    int getIntQiyiTech(String key);

    /** A tech switch read as a flag: on when its value is "1" or "true". */
    boolean valueBool(String key);

    /** A tech switch read as an int (0 when empty or not a number). */
    int getIntValue(String key);

    /** A switch of the running package read as an int (see getIntForPackage). */
    int getIntValue(Context context, String key);
}
