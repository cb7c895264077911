/*
 * Keeps the list of comment picture groups in memory, with a copy in preferences, and fetches it
 * from the server when no copy from the current app run exists. Callers use getCache to receive
 * the list through a callback, or preload to fill it without one; both check memory, then the disk
 * copy, then start a request. Concurrent requests are merged: callbacks queue in pendingCallbacks
 * under the object's lock while loading is true, and CommentPicListCallback hands the parsed
 * result to updateCache, which stores it and drains the queue. The disk copy is read only after a
 * network success in this run has set cachedSessionId to sessionId.
 */
package app.comment2

import app.ads.CartoonApi
import app.globals.AppContext
import logging.Logger
import app.mode.PrefsStore
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.comment.model.CommentPicGroup
import com.velreren.video.child.elrenia.comment.model.CommentPicListResponse
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback

object CommentPicCache {

    /**
     * Written in updateCache and loadFromDiskCache, read without the lock in getCache and preload;
     * null until a non-empty list arrives.
     */
    @Volatile
    private var cachedGroups: List<CommentPicGroup>? = null

    /**
     * Starts null, so each new process treats the cache as expired until updateCache stores a
     * non-empty list and copies sessionId here.
     */
    @Volatile
    private var cachedSessionId: String? = null

    /**
     * True while a request is in flight; read and written only inside synchronized(this), and
     * cleared in updateCache on success and failure alike.
     */
    @Volatile
    private var loading: Boolean = false

    /**
     * Fixed when the object is first initialized, so it marks one process run.
     */
    private val sessionId: String = System.currentTimeMillis().toString()
    /**
     * Guarded by synchronized(this); holds each caller waiting on the current request.
     */
    private val pendingCallbacks = arrayListOf<((List<CommentPicGroup>?) -> Unit)>()

    private val gson = Gson()

    /**
     * Both outcomes end in updateCache, so loading is cleared and queued callbacks run either way.
     */
    class CommentPicListCallback : ResponseCallback<String> {
        override fun onSuccess(i: Int, result: String?) {
            Logger.d("CommentPicCacheManager", "requestPicList onSuccess")
            val groups = parsePicListResponse(result)
            updateCache(groups)
        }

        override fun onFail(i: Int, obj: Any?) {
            Logger.e("CommentPicCacheManager", "requestPicList onFail: code=$i, obj=$obj")
            updateCache(null)
        }
    }

    private fun updateCache(groups: List<CommentPicGroup>?) {
        val callbacks: List<(List<CommentPicGroup>?) -> Unit>
        synchronized(this) {
            loading = false
            // A null result leaves the previous memory and disk copies untouched.
            if (groups != null && groups.isNotEmpty()) {
                cachedGroups = groups
                cachedSessionId = sessionId
                saveToDiskCache(groups)
                Logger.d("CommentPicCacheManager", "cache updated for sessionId=$cachedSessionId")
            }
            // The queue is copied and cleared under the lock, then callbacks run outside it, so a
            // callback that calls getCache again sees loading false and can start a new request.
            callbacks = pendingCallbacks.toList()
            pendingCallbacks.clear()
        }
        for (callback in callbacks) {
            // On failure, waiters receive cachedGroups, which is null unless a list was stored
            // earlier.
            callback(groups ?: cachedGroups)
        }
    }

    // The cache counts as valid only within the app session that filled it.
    private fun isCacheExpired(): Boolean {
        // Right after startup cachedSessionId is null, which never equals the string sessionId, so
        // this is true.
        val expired = cachedSessionId != sessionId
        Logger.d("CommentPicCacheManager", "isCacheExpired: $expired, cachedSessionId=$cachedSessionId, currentSessionId=$sessionId")
        return expired
    }

    private fun loadFromDiskCache(): Boolean {
        if (isCacheExpired()) {
            return false
        }
        // The empty default makes a missing key look the same as an empty stored value, and both
        // are rejected below.
        val json = PrefsStore.getString(AppContext.getContext(), "comment_pic_list_cache", "")
        if (json.isNullOrEmpty()) {
            return false
        }
        // Malformed JSON is logged and reported as a miss, so the caller falls through to the
        // network.
        try {
            val type = object : TypeToken<List<CommentPicGroup>>() {}.type
            val groups: List<CommentPicGroup> = gson.fromJson(json, type)
            if (groups.isNotEmpty()) {
                cachedGroups = groups
                Logger.d("CommentPicCacheManager", "loadFromDiskCache success: ${groups.size} groups")
                return true
            }
        } catch (e: Exception) {
            Logger.e("CommentPicCacheManager", "loadFromDiskCache error: ${e.message}")
        }
        return false
    }

    private fun parsePicListResponse(json: String?): List<CommentPicGroup>? {
        if (json.isNullOrEmpty()) {
            Logger.e("CommentPicCacheManager", "parsePicListResponse: json is null or empty")
            return null
        }
        return try {
            val response = gson.fromJson(json, CommentPicListResponse::class.java)
            // A success code with an empty data list still returns null, which keeps empty lists
            // out of the cache.
            if (response.isSuccess() && response.data.isNotEmpty()) {
                Logger.d("CommentPicCacheManager", "parsePicListResponse success: ${response.data.size} groups")
                response.data
            } else {
                Logger.e("CommentPicCacheManager", "parsePicListResponse failed: code=${response.code}, msg=${response.message}")
                null
            }
        } catch (e: Exception) {
            Logger.e("CommentPicCacheManager", "parsePicListResponse error: ${e.message}")
            null
        }
    }

    private fun requestPicList(callback: ((List<CommentPicGroup>?) -> Unit)?) {
        synchronized(this) {
            // The callback is queued before the loading check, so a second caller during an
            // in-flight request is answered by that same request.
            if (callback != null) {
                pendingCallbacks.add(callback)
            }
            if (loading) {
                Logger.d("CommentPicCacheManager", "requestPicList: already loading, callback queued")
                return
            }
            loading = true
        }

        Logger.d("CommentPicCacheManager", "requestPicList: start network request")

        // The URL is the API base plus the picture list path, with default parameters appended to
        // the string; automatic parameter addition is turned off on RequestParams.
        val params = RequestParams<Any>()
        val sb = StringBuffer(CartoonApi.baseUrl())
        sb.append("activity/club/comment/get_pic_list")
        UrlParamBuilder.appendDefaultParams(sb)
        params.url = sb.toString()
        params.disableAutoAddParams()
        // The object's hash code is used as the request tag; each request gets a fresh
        // CommentPicListCallback.
        CartoonRequestManager.getInstance().send(this.hashCode(), params, CommentPicListCallback())
    }

    private fun saveToDiskCache(groups: List<CommentPicGroup>) {
        // Stored under the same preferences key that loadFromDiskCache reads.
        val json = gson.toJson(groups)
        PrefsStore.put(AppContext.getContext(), "comment_pic_list_cache", json)
        Logger.d("CommentPicCacheManager", "saveToDiskCache: ${groups.size} groups")
    }

    /**
     * The callback may run at once on the caller's thread or later when the request completes,
     * receiving null if the request failed and nothing was cached.
     */
    fun getCache(callback: (List<CommentPicGroup>?) -> Unit) {
        Logger.d("CommentPicCacheManager", "getCache called")
        // Read once into a local so the check and the value passed on refer to the same list.
        val groups = cachedGroups
        if (groups != null && !isCacheExpired()) {
            Logger.d("CommentPicCacheManager", "getCache: return memory cache")
            callback(groups)
            return
        }
        if (loadFromDiskCache()) {
            Logger.d("CommentPicCacheManager", "getCache: return disk cache")
            callback(cachedGroups)
            return
        }
        requestPicList(callback)
    }

    /**
     * Same lookup as getCache but queues no callback, so any fetch it starts only fills the cache.
     */
    fun preload() {
        Logger.d("CommentPicCacheManager", "preload called")
        if (cachedGroups != null && !isCacheExpired()) {
            Logger.d("CommentPicCacheManager", "preload skipped: memory cache valid")
            return
        }
        if (loadFromDiskCache()) {
            Logger.d("CommentPicCacheManager", "preload skipped: disk cache valid")
            return
        }
        requestPicList(null)
    }
}
