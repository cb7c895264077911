// Stand-in for the access check of the recording and editing engine (a native media SDK that
// can't be had here). Callers ask for access before they open a recording or dubbing screen and go
// on only when the callback gets 1; here the engine is never ready, so every request answers 0.
// Pages that may have asked for access call release() when they are destroyed.
package support

object BaseSmsFragment {

    /** Asks the engine to get ready; [callback] gets 1 when recording can start, anything else when it can't. */
    @JvmStatic
    fun requestAccess(callback: (Int) -> Unit) {
        callback(0)
    }

    /** Drops a pending request, so its callback does not fire. */
    @JvmStatic
    fun cancelRequest() = Unit

    /** Sets, or with null clears, the listener told of the engine's state; with no engine it is never told. */
    @JvmStatic
    fun attach(listener: ((Int) -> Unit)?) = Unit

    /** Frees what the engine holds for the page; with no engine there is nothing to free. */
    @JvmStatic
    fun release() = Unit

    /** Whether the engine can record here (pages hide their recording actions otherwise); with no engine, never. */
    @JvmStatic
    fun isEnabled(): Boolean = false
}
