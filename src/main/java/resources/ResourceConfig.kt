package resources

import logging.Logger2

/**
 * Switch for the extra diagnostics that some screens write (the lock-screen playback's event
 * lines): on while the app's debug log is on.
 */
object ResourceConfig {
    @JvmStatic
    val enabled: Boolean
        get() = Logger2.isDebug()
}
