/*
 * Holds a shared list of dance models and a cache of camera effects keyed by item id. loadEffects
 * gathers each dance's effect id, fetches those items, fills the cache, and then marks each dance
 * as downloaded (2) or not (0) from the item's cached flag. The ClubCallback completes on success,
 * on error, and when there are no dances, where it is posted to the main thread.
 */
package app.clubdata

import app.club.parser.ClubCallback
import app.callback7.Callback2
import app.globals.AppContext
import app.player8.CameraItem
import app.resource.MusesResPagedList
import cameraitem.CameraItemManager
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel
import com.velreren.video.child.httpmanager.MainThreadExecutor

object DanceManager {
    val dances = mutableListOf<ClubDanceModel>()
    val effects = HashMap<Long, CameraItem>()

    // Update dance statuses based on downloaded effects
    private fun updateDanceStatuses() {
        for (dance in dances) {
            val effect = effects[dance.effect_ai_id]
            // A missing effect and a null cached flag both count as not downloaded.
            if (effect?.cached == true) {
                dance.status = 2 // STATUS_DOWNLOADED
            } else {
                dance.status = 0 // STATUS_NOT_DOWNLOADED
            }
        }
    }

    // Load effects
    fun loadEffects(callback: ClubCallback) {
        // The cache is emptied before the fetch, so getEffect returns null until a response
        // arrives.
        effects.clear()
        val ids = mutableListOf<Int>()
        for (dance in dances) {
            // The Long id is narrowed to Int, which wraps ids outside the Int range: 4294967297
            // becomes 1. Duplicate ids are sent as they are.
            ids.add(dance.effect_ai_id.toInt())
        }

        if (ids.isEmpty()) {
            // Post on main thread
            MainThreadExecutor.getInstance().post {
                invokeCallback(callback)
            }
            return
        }

        val context = AppContext.getAppContext()
        CameraItemManager.fetchItemsByIds(context, ids, DanceLoadCallback(callback))
    }

    // Helper method to invoke callback
    private fun invokeCallback(completeListener: ClubCallback) {
        completeListener.onComplete()
    }

    // Callback handler for dance loading
    class DanceLoadCallback(private val completeListener: ClubCallback) : Callback2<MusesResPagedList<CameraItem>> {
        override fun onSuccess(obj: MusesResPagedList<CameraItem>?) {
            // A null response or list leaves the cache empty, so the status update below marks
            // every dance 0. When two items share an itemId, the later one wins.
            obj?.list?.let { list ->
                for (item in list) {
                    effects[item.itemId] = item
                }
            }
            updateDanceStatuses()
            completeListener.onComplete()
        }

        /**
         * Statuses are not updated on error, so dances keep their earlier values while the cache
         * stays empty.
         */
        override fun onError(code: String, errorMsg: String?) {
            completeListener.onComplete()
        }
    }

    // Get effect by ID
    fun getEffect(effectId: Long): CameraItem? {
        return effects[effectId]
    }
}
