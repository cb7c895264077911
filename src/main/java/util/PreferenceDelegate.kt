package util

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the shared preferences file [spName] under [key]. The type of [default]
 * (Int, Long, Float, Boolean or String) decides which typed preference is read and written; a
 * write is committed at once when [commit] is set, otherwise applied.
 */
class PreferenceDelegate<T : Any>(
    context: Context,
    private val key: String,
    private val default: T,
    spName: String,
    private val commit: Boolean = false
) : ReadWriteProperty<Any?, T> {

    private val prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return when (default) {
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            is String -> prefs.getString(key, default) ?: default
            else -> error("unsupported preference type: ${default.javaClass.name}")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            else -> error("unsupported preference type: ${value.javaClass.name}")
        }
        if (commit) editor.commit() else editor.apply()
    }
}
