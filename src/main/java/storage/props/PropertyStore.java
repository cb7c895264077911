/*
 * Contract for storing and reading long values by file name and key.
 */
package storage.props;

import android.content.Context;

public interface PropertyStore {
    void putLong(Context context, String filename, String key, long value);
    long getLong(Context context, String filename, String key, long defaultValue);
}
