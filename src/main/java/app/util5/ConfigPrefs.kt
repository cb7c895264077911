/*
 * Stores two global settings, the app start gap and the only-wifi flag, in the
 * qy_statistics_configs preferences through SpHelper. Unlike the other preference objects, these
 * keys carry no package name. Each getter takes its default from the caller.
 */
package app.util5

import android.content.Context
import app.stats3.SpHelper
import app.util2.UnitValue

object ConfigPrefs {

    private const val NAME = "qy_statistics_configs"
    private const val KEY_APP_START_GAP = "app_start_gap"
    private const val KEY_ONLY_WIFI = "only_wifi"

    fun saveAppStartGap(context: Context, interval: Int) =
        SpHelper.putInt(context, NAME, KEY_APP_START_GAP, interval)

    fun getAppStartGap(context: Context, defaultValue: Int): Int =
        SpHelper.getInt(context, NAME, KEY_APP_START_GAP, defaultValue)

    fun saveOnlyWifi(context: Context, onlyWifi: Boolean) =
        SpHelper.putBoolean(context, NAME, KEY_ONLY_WIFI, onlyWifi)

    fun getOnlyWifi(context: Context, defaultValue: Boolean): Boolean =
        SpHelper.getBoolean(context, NAME, KEY_ONLY_WIFI, defaultValue)
}
