/*
 * Loads typefaces from the app's assets under fonts/<fontFamily> and keeps each one that is
 * created in a map keyed by family name. Later calls for the same family then skip asset loading.
 */
package fontcache

import android.content.Context
import android.graphics.Typeface
import app.image5.Logger2
import appcontext.AppContextHolder
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object FontCache {
    /**
     * Stays null until the first successful load creates it.
     */
    private var typefaceCache: ConcurrentHashMap<String, Typeface>? = null

    fun loadTypeface(context: Context, fontFamily: String): Typeface? {
        try {
            var notResident: Typeface? = typefaceCache?.get(fontFamily)

            if (notResident == null) {
                val relativePath = "fonts" + File.separator + fontFamily + ""
                notResident = Typeface.createFromAsset(context.assets, relativePath)

                if (notResident != null) {
                    if (typefaceCache == null) {
                        typefaceCache = ConcurrentHashMap<String, Typeface>()
                    }
                    typefaceCache!!.put(fontFamily, notResident)
                }
            }
            return notResident
        } catch (e: Exception) {
            // Failures are rethrown in debug builds; otherwise they are logged, the caller gets
            // null and nothing is cached.
            if (AppContextHolder.isDebug()) throw e

            Logger2.logThrowable("CardFontFamily", e)
            return null
        }
    }
}
