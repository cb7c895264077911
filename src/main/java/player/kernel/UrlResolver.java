/*
 * Saves and looks up a value for a kernel id and zip id pair.
 */
package player.kernel;

import android.content.Context;

public interface UrlResolver {
    void save(Context context, String kernelId, String zipId, boolean internalUse);

    String get(Context context, String kernelId, String zipId);
}
