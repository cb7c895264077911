/*
 * Only stores the FastForwardPresenterImpl passed to its constructor in the private cacheManager
 * field.
 */
package app.sync;

import player.aifastforward.FastForwardPresenterImpl;

public class SyncHolder {

    private FastForwardPresenterImpl cacheManager;

    public SyncHolder(FastForwardPresenterImpl fastForwardPresenterImpl) {
        this.cacheManager = fastForwardPresenterImpl;
    }
}
