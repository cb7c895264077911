package storage

import android.content.Context

/**
 * The push module's own preferences file, where it keeps whether the IM channel was started.
 */
object FilterStore {
    private const val NAME = "push_filter_sp"
    private const val KEY_IM_STARTED = "im_started"

    fun isImStarted(context: Context): Boolean {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_IM_STARTED, false)
    }

    fun setImStarted(context: Context, started: Boolean) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_IM_STARTED, started).apply()
    }
}
