package storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The statistics module's own preferences file ("qy_statistics_sp"), where the delivered
 * report configuration is kept.
 */
object CertStore {
    private const val NAME = "qy_statistics_sp"

    fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }
}
