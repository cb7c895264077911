/*
 * Property delegate over a private SharedPreferences file named prefsName, typed by defaultValue.
 * Long, String, Int, Boolean and Float use the matching getters and putters, Double is stored as
 * its string form, and any other type throws IllegalArgumentException on read or write. Writes
 * commit synchronously when commitSync is set, and apply otherwise.
 */
package effects

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import java.util.Locale
import kotlin.reflect.KProperty

// 简单的 SharedPreference 工具
// 封装成 kotlin property delegate
internal class SharedPref<T>(
    private val context: Context,
    private val name: String,
    private val defaultValue: T,
    private val prefsName: String,
    private val commitSync: Boolean = false
) {
    /**
     * Opened on first read or write, so constructing the delegate does not touch storage.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    private fun resolveKey(property: KProperty<*>): String {
        // An empty name makes the property name, lower-cased in the default locale, the key.
        return if (name.isEmpty()) property.name.lowercase(Locale.getDefault()) else name
    }

    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    private fun readValue(name: String): T {
        return with(prefs) {
            // The branch is picked by defaultValue's runtime type, so a null default falls to the
            // else branch and every read throws.
            val res: Any = when (defaultValue) {
                is Long -> getLong(name, defaultValue)
                is String -> getString(name, defaultValue) ?: defaultValue
                is Int -> getInt(name, defaultValue)
                is Boolean -> getBoolean(name, defaultValue)
                is Float -> getFloat(name, defaultValue)
                is Double -> getString(name, defaultValue.toString())?.toDoubleOrNull() ?: defaultValue
                else -> throw IllegalArgumentException("This type can't be fetched from Preferences")
            }
            res as T
        }
    }

    @SuppressLint("ApplySharedPref")
    private fun writeValue(name: String, value: T): Any {
        return with(prefs.edit()) {
            // Unlike reading, the branch here follows the runtime type of the value being written,
            // not that of defaultValue.
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                is Double -> putString(name, value.toString())
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            }

            if (commitSync) {
                commit()
            } else {
                apply()
            }
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(resolveKey(property))
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(resolveKey(property), value)
    }
}
