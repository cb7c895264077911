/*
 * Requests music resources for a location type and lets the parser fill the shared musics list. It
 * automatically downloads only the first entry, and only when its status is 0, then notifies the
 * registered Handler with message 7. Lookups by key and a reset of interrupted downloads work on
 * the same list, whose status values are 0 (not downloaded), 1 (downloading) and 2.
 */
package app.clubdata

import android.os.Handler
import app.callbacks3.ClubUgcResManager
import app.club.parser.ClubResourceParser
import app.log5.ListUtils
import app.util6.TextHelper
import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel
import org.json.JSONObject

object MusicManager {
    val musics = mutableListOf<ClubMusicModel>()
    private var handler: Handler? = null

    // Set handler for communication
    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    // Clear handler
    fun clearHandler() {
        this.handler = null
    }

    // Request music resources
    fun requestMusics(location_type: String) {
        CommonResourceRequester.requestResource(location_type) { responseObj ->
            onMusicResponse(responseObj)
        }
    }

    private fun onMusicResponse(responseObj: JSONObject?) {
        ClubResourceParser.parseMusics(responseObj, musics)
        // Start downloading first pending music
        downloadFirstPending()
        handler?.sendEmptyMessage(7)
    }

    // Download first pending music
    private fun downloadFirstPending() {
        // Later entries are never downloaded here; callers must ask for them through
        // downloadMusic.
        if (musics.isEmpty()) return
        val firstMusic = musics[0]
        if (firstMusic.status == 0) { // STATUS_NOT_DOWNLOADED
            // fromPending is true and the tag is empty for this automatic download.
            downloadMusic(firstMusic, true, "")
        }
    }

    // Download music resource
    fun downloadMusic(music: ClubMusicModel?, fromPending: Boolean, tag: String?) {
        ClubUgcResManager.downloadMusicModel(music, fromPending, tag)
    }

    // Get music by key
    fun findMusicByKey(key: String?): ClubMusicModel? {
        if (ListUtils.isEmpty(musics)) return null
        // A key that TextHelper.isNullString accepts falls back to the first music, the same entry
        // downloadFirstPending handles. A non-empty key with no match returns null.
        if (TextHelper.isNullString(key)) return musics[0]
        for (musicModel in musics) {
            if (TextHelper.contentEquals(key, musicModel.music_key)) {
                return musicModel
            }
        }
        return null
    }

    // Reset downloading status
    fun resetDownloadingStatus() {
        // Entries left at 1, for example after an interrupted download, go back to 0 so they can
        // be started again. Entries at 2 are left unchanged.
        if (!ListUtils.isEmpty(musics)) {
            for (music in musics) {
                if (music.status == 1) { // STATUS_DOWNLOADING
                    music.status = 0 // STATUS_NOT_DOWNLOADED
                }
            }
        }
    }
}
