/*
 * Removes one state observer from its store and logs both the subscribing and the disposing
 * callers; a repeat dispose only logs.
 */
package mvi.core

import app.album.PortraitStatsLogger

internal class Subscription(
    private val observer: BaseStore.StateObserver<*, *>,
    private val store: BaseStore<*,*,*,*>
) : Disposable {

    override fun dispose() {
        val caller = PortraitStatsLogger.currentCaller()
        PortraitStatsLogger.logRemoveObserver(observer.id,observer.caller, caller, store.stateObservers.size-1)
        store.stateObservers.remove(observer)
    }
}
