package app.storage2

import android.content.Context
import android.content.SharedPreferences

/**
 * The camera's own preferences (high-level model cache, beauty values, folder overrides), in one
 * preference file of their own.
 */
class MusesPrefs private constructor() {

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun readBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        prefs(context).getBoolean(key, defValue)

    fun readString(context: Context, key: String, defValue: String): String =
        prefs(context).getString(key, defValue) ?: defValue

    fun readInt(context: Context, key: String, defValue: Int): Int =
        prefs(context).getInt(key, defValue)

    fun writeInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    companion object {
        private const val PREFS_NAME = "muses_camera_prefs"

        @JvmStatic
        val instance: MusesPrefs by lazy { MusesPrefs() }
    }
}
