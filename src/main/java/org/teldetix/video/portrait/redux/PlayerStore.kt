/*
 * Keeps one process-wide PlayerStore, built on BaseStore with PlayerMiddleware as its executor and
 * PlayerReducer as its reducer, and controls its lifetime. init4 installs a new store and disposes
 * the one installed before it. destroy clears and disposes a store only while it is still the
 * installed one. getInstance and getInstanceOrLog return null before init4 runs or after destroy.
 */
package org.teldetix.video.portrait.redux

import playback2.PlayerDependencies
import app.album.ReduxBizLogger
import mvi.core.BaseStore
import org.teldetix.video.portrait.redux.state.PlayerState

/**
 * 播放器的 MVI Store。
 */
class PlayerStore private constructor(
    initialState: PlayerState,
    dependencies: PlayerDependencies
) : BaseStore<PlayerIntent, PlayerState, PlayerMessage, PortraitEvent>(
    initialState = initialState,
    executor = PlayerMiddleware(dependencies),
    reducer = PlayerReducer()
) {
    /** The current state, under the property name the Kotlin callers read (`store.state`). */
    @get:JvmName("currentState")
    val state: PlayerState
        get() = getState()

    /** The current state, as the type the caller names (`store.state<PlayerState>()`). */
    @Suppress("UNCHECKED_CAST")
    fun <T> state(): T = getState() as T

    companion object {
        /**
         * Volatile, so threads that read it without the lock see a store installed under the lock.
         * The getter gets a JVM name because a plain getter would clash with the getInstance
         * function below.
         */
        @Volatile
        @get:JvmName("getStoreInstance")
        var instance: PlayerStore? = null
            private set

        /** The global store, or null when none is set up. */
        fun getInstance(): PlayerStore? = instance

        fun getInstanceOrLog(): PlayerStore? {
            if (instance == null) {
                ReduxBizLogger.log(
                    "PlayerStore",
                    "PlayerStore not initialized, please call init() first"
                )
            }
            return instance
        }

        /**
         * 创建新的 Store 并设为全局实例；若已存在旧实例，替换后将其 dispose。
         */
        fun init4(
            initialState: PlayerState,
            dependencies: PlayerDependencies
        ): PlayerStore {
            val created = PlayerStore(initialState, dependencies)
            val old = synchronized(this) {
                val current = instance
                instance = created
                current
            }
            // dispose2 runs outside the lock, after the new store is already installed, so a
            // reader never sees null during a replacement.
            old?.dispose2()
            return created
        }

        fun isInitialized(): Boolean {
            return instance != null
        }

        fun destroy(store: PlayerStore?): Boolean {
            if (store == null) return false
            val shouldDispose = synchronized(this) {
                // The check is by identity, so a caller holding a store that has since been
                // replaced gets false. It neither clears the newer instance nor disposes anything.
                if (instance !== store) {
                    false
                } else {
                    // 先认领并移除全局实例，后续可安全地 dispose 该 store
                    instance = null
                    true
                }
            }
            if (!shouldDispose) return false
            store.dispose2()
            return true
        }
    }
}
