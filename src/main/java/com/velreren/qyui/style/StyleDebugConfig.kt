/*
 * Holds a DebugProvider whose default always answers false; isDebug simply forwards to whichever
 * provider is held.
 */
package com.velreren.qyui.style

import app.api.DebugProvider

class StyleDebugConfig {
    companion object Accessor {
        private var provider: DebugProvider = object : DebugProvider {
            override fun isDebug(): Boolean {
                return false
            }
        }

        val debugProvider: DebugProvider
            get() = provider
        val isDebug: Boolean
            get() = debugProvider.isDebug()
    }
}
