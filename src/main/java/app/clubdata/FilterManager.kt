/*
 * Requests filter resources for a location type and lets the parser fill the shared filters list.
 * It then starts a download for each filter whose zip is not yet on disk and notifies the
 * registered Handler with message 6. A Handler set after the response arrives misses that message,
 * and clearHandler stops later notifications.
 */
package app.clubdata

import android.os.Handler
import app.callbacks3.ClubUgcResManager
import app.club.parser.ClubFileHelper
import app.club.parser.ClubResourceParser
import app.security.HashUtils
import com.velreren.video.child.elrenia.ugc.model.ClubFilterModel
import java.io.File
import org.json.JSONObject

object FilterManager {
    val filters = mutableListOf<ClubFilterModel>()
    private var handler: Handler? = null

    // Set handler for communication
    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    // Clear handler
    fun clearHandler() {
        this.handler = null
    }

    // Request filter resources
    fun requestFilters(location_type: String) {
        CommonResourceRequester.requestResource(location_type) { responseObj ->
            onFilterResponse(responseObj)
        }
    }

    private fun onFilterResponse(responseObj: JSONObject?) {
        ClubResourceParser.parseFilters(responseObj, filters)
        // Download missing filter resources
        downloadMissingFilters()
        // The message is sent once the downloads have been started, not once they have finished.
        handler?.sendEmptyMessage(6)
    }

    // Download missing filter resources
    fun downloadMissingFilters() {
        if (filters.isEmpty()) return

        for (filter in filters) {
            // Null entries in the parsed list are skipped.
            if (filter == null) continue
            val md5 = HashUtils.md5Hex(filter.filter_url)
            // The zip file is named by the MD5 hex of the filter URL, so each distinct URL maps to
            // one file. A file that already exists is not downloaded again.
            val dir = File("${ClubFileHelper.zipDir()}/$md5.zip")
            if (!dir.exists()) {
                downloadFilter(filter.filter_url)
            }
        }
    }

    // Download filter resource
    private fun downloadFilter(filterUrl: String) {
        ClubUgcResManager.downloadResource(filterUrl)
    }
}
