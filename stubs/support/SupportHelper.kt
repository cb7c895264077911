// Stand-in for the release hook of the recording and editing engine (a native media SDK that
// can't be had here; see BaseSmsFragment). Pages that may have asked the engine for access call
// release() when they are destroyed; with no engine there is nothing to free.
package support

object SupportHelper {

    @JvmStatic
    fun release() = Unit
}
