package util

import android.content.Context
import app.stats3.SpHelper

/**
 * The statistics switches that outlive the process: whether reporting is on, and the report
 * mode (the session gap in seconds). A value never stored reads as the caller's default.
 */
object ReportSettings {
    private const val NAME = "qy_statistics_configs"
    private const val KEY_ENABLED = "report_enabled"
    private const val KEY_REPORT_MODE = "report_mode"

    fun setEnabled(context: Context, enabled: Boolean) =
        SpHelper.putBoolean(context, NAME, KEY_ENABLED, enabled)

    fun isEnabled(context: Context, defaultValue: Boolean): Boolean =
        SpHelper.getBoolean(context, NAME, KEY_ENABLED, defaultValue)

    fun setReportMode(context: Context, mode: Int) =
        SpHelper.putInt(context, NAME, KEY_REPORT_MODE, mode)

    fun getReportMode(context: Context, defaultValue: Int): Int =
        SpHelper.getInt(context, NAME, KEY_REPORT_MODE, defaultValue)
}
