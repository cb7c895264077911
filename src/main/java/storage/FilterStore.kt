package storage

import android.content.Context

/**
 * The push module's own preferences file, where it keeps whether the IM channel was started.
 */
object FilterStore {
    private const val NAME = "push_filter_sp"
    private const val KEY_IM_STARTED = "im_started"
    private const val KEY_DUAL_CONFIRM_RECORDS = "dual_confirm_records"

    fun isImStarted(context: Context): Boolean {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_IM_STARTED, false)
    }

    fun setImStarted(context: Context, started: Boolean) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_IM_STARTED, started).apply()
    }

    /**
     * The dual-channel confirm records (a JSON array of biz content id and start time) kept so
     * pending confirms survive a restart; empty when none were saved.
     */
    fun load(context: Context): String {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY_DUAL_CONFIRM_RECORDS, "") ?: ""
    }

    fun save(context: Context, records: String) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY_DUAL_CONFIRM_RECORDS, records).apply()
    }
}
