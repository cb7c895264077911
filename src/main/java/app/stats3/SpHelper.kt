/*
 * Reads and writes typed values in private SharedPreferences files, and builds per-package key
 * names. Each getter returns the caller's default on any exception; a ClassCastException, meaning
 * the stored value has another type, also deletes that key, and in debug builds the error is
 * rethrown after the delete. Writers use apply, which updates memory at once and saves to disk in
 * the background.
 */
package app.stats3

import android.content.Context
import android.content.SharedPreferences
import app.util5.StatsLogger
import functional.SdkInitializer

internal object SpHelper {

    private fun getPrefs(context: Context, spName: String): SharedPreferences =
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)

    private fun getEditor(context: Context, spName: String): SharedPreferences.Editor =
        getPrefs(context, spName).edit()

    // A value stored with the wrong type is removed; in debug builds the error is rethrown
    private fun handleSpError(e: Exception, context: Context, spName: String, spKey: String) {
        // Other exception types are only logged by the caller and leave the stored value in place.
        if (e is ClassCastException) {
            try {
                // Removing the key means later reads of it return the default instead of failing
                // again.
                getEditor(context, spName).remove(spKey).apply()
            } catch (ex: Exception) {
                StatsLogger.logError(ex)
            }

            if (SdkInitializer.getDebugEnabled()) {
                throw RuntimeException("SpName $spName SpKey $spKey HasWrongClass", e)
            }
        }
    }

    fun buildKey(packageName: String, key: String): String =
        if (packageName.isEmpty()) key else "${key}_$packageName"

    fun getBoolean(
        context: Context,
        spName: String,
        spKey: String,
        defValue: Boolean
    ): Boolean {
        return try {
            getPrefs(context, spName).getBoolean(spKey, defValue)
        } catch (e: Exception) {
            StatsLogger.logError(e)
            handleSpError(e, context, spName, spKey)
            // Reached on any read failure, and also after a debug-mode rethrow is avoided because
            // debug is off.
            defValue
        }
    }

    fun getInt(
        context: Context,
        spName: String,
        spKey: String,
        defValue: Int
    ): Int {
        return try {
            getPrefs(context, spName).getInt(spKey, defValue)
        } catch (e: Exception) {
            StatsLogger.logError(e)
            handleSpError(e, context, spName, spKey)
            defValue
        }
    }

    fun getLong(
        context: Context,
        spName: String,
        spKey: String,
        defValue: Long
    ): Long {
        return try {
            getPrefs(context, spName).getLong(spKey, defValue)
        } catch (e: Exception) {
            StatsLogger.logError(e)
            handleSpError(e, context, spName, spKey)
            defValue
        }
    }

    fun getString(
        context: Context,
        spName: String,
        spKey: String,
        defValue: String
    ): String {
        return try {
            // A stored null is turned into the default so callers always get a non-null string.
            getPrefs(context, spName).getString(spKey, defValue) ?: defValue
        } catch (e: Exception) {
            StatsLogger.logError(e)
            handleSpError(e, context, spName, spKey)
            defValue
        }
    }

    fun getStatsString(context: Context, spKey: String, defValue: String): String =
        getString(context, "qy_statistics_sp", spKey, defValue)

    fun putBoolean(context: Context, spName: String, spKey: String, spValue: Boolean) {
        getEditor(context, spName).putBoolean(spKey, spValue).apply()
    }

    fun putInt(context: Context, spName: String, spKey: String, spValue: Int) {
        getEditor(context, spName).putInt(spKey, spValue).apply()
    }

    fun putLong(context: Context, spName: String, spKey: String, spValue: Long) {
        getEditor(context, spName).putLong(spKey, spValue).apply()
    }

    fun putString(context: Context, spName: String, spKey: String, spValue: String) {
        getEditor(context, spName).putString(spKey, spValue).apply()
    }

    fun putStatsString(context: Context, spKey: String, spValue: String) {
        putString(context, "qy_statistics_sp", spKey, spValue)
    }
}
