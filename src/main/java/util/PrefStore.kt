package util

import android.content.Context
import app.stats3.SpHelper

/**
 * Plain string values of the statistics module, in its own preferences file; "" when absent.
 */
object PrefStore {
    fun getString(context: Context, key: String): String = SpHelper.getStatsString(context, key, "")

    fun putString(context: Context, key: String, value: String) = SpHelper.putStatsString(context, key, value)
}
