package store

import android.content.Context
import android.content.SharedPreferences
import muses.identity.MusesContext

/**
 * The small settings of the library and model loaders, kept in the app's private preferences:
 * when the next fetch of each kind is allowed, whether the last load succeeded, the stored list
 * of high level models. Without a context, reads give their defaults and writes are dropped.
 */
object ConfigStore {

    private const val NAME = "muses_lib_config"
    private const val KEY_NEXT_LOAD_TIME = "next_load_time"
    private const val KEY_NEXT_DOWNLOAD_TIME = "next_download_time"
    private const val KEY_LOAD_SUCCESS = "load_success"
    private const val KEY_FORCE_64 = "force_sixty_four"
    private const val KEY_MODEL_JSON = "high_level_model_json"
    private const val KEY_NEXT_CHECK_TIME = "high_level_model_next_check_time"

    private fun prefs(): SharedPreferences? =
        MusesContext.INSTANCE.context?.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getNextLoadTime(): Long = prefs()?.getLong(KEY_NEXT_LOAD_TIME, 0L) ?: 0L

    fun setNextLoadTime(time: Long) {
        prefs()?.edit()?.putLong(KEY_NEXT_LOAD_TIME, time)?.apply()
    }

    fun getNextDownloadTime(): Long = prefs()?.getLong(KEY_NEXT_DOWNLOAD_TIME, 0L) ?: 0L

    fun setNextDownloadTime(time: Long) {
        prefs()?.edit()?.putLong(KEY_NEXT_DOWNLOAD_TIME, time)?.apply()
    }

    fun setLoadSuccess(success: Boolean) {
        prefs()?.edit()?.putBoolean(KEY_LOAD_SUCCESS, success)?.apply()
    }

    fun isForceSixtyFour(): Boolean = prefs()?.getBoolean(KEY_FORCE_64, false) ?: false

    fun readModelJson(): String = prefs()?.getString(KEY_MODEL_JSON, "") ?: ""

    fun saveModelJson(json: String) {
        prefs()?.edit()?.putString(KEY_MODEL_JSON, json)?.apply()
    }

    fun nextCheckTime(): Long = prefs()?.getLong(KEY_NEXT_CHECK_TIME, 0L) ?: 0L

    fun saveNextCheckTime(time: Long) {
        prefs()?.edit()?.putLong(KEY_NEXT_CHECK_TIME, time)?.apply()
    }
}
