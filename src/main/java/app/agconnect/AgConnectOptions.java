/*
 * Read-only view of connection settings: context, identifier, keyed strings and region.
 */
package app.agconnect;

import android.content.Context;

public interface AgConnectOptions {
    Context getContext();
    String getIdentifier();
    String getString(String key);
    Region2 getRegion();
}
