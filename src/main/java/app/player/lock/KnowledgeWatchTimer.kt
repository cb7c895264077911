/*
 * Tracks how long the current episode is watched and reports this to a server. It also sends a
 * one-time finish report once both the playback position and the watched time pass 80% of the
 * duration. startWatching records the ids, marks the episode as not finished and sends a
 * zero-duration report; the response to that report fills watchTimeMap with the server's stored
 * duration for the episode. After that, updateWatchTime is called again and again, and each call
 * adds one tick that the finish check counts as 1000 ms. flushWatchTime and switchVideo upload the
 * ticks collected so far and reset them, and the finish response is passed to the state listener.
 */
package app.player.lock

import android.text.TextUtils
import app.ads.CartoonApi
import logging.Logger2
import app.url2.UrlParamBuilder
import app.util6.DeviceUtils2
import lanmetra.RequestParams
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import org.teldetix.video.mode.PlayData
import org.json.JSONObject

object KnowledgeWatchTimer {

    private const val TAG = "KnowledgeCountTimer"

    private var tvId: String = ""
    private var albumId: String = ""

    /**
     * Last known playback position. It is sent as play_time with every duration upload, and it is
     * set to 0 near the end so the final position is not sent.
     */
    private var playTime = 0L; // 播放时间
    /**
     * Number of updateWatchTime calls since the last start or flush. Uploads and the finish check
     * multiply it by 1000.
     */
    private var currentWatchTime = 0L // 当前时间
    /**
     * Per tvId, the duration the server returned for the zero-duration report. The finish check
     * adds it to the local ticks.
     */
    private var watchTimeMap = mutableMapOf<String, Long>()

    private var stateListener: ((String, Boolean) -> Unit)? = null
    /**
     * Per tvId, whether the finish report has already been sent. startWatching resets it to false,
     * so replaying an episode can report again.
     */
    private val completeMap = mutableMapOf<String, Boolean>()

    fun setStateListener(listener: ((String, Boolean) -> Unit)?) {
        stateListener = listener
    }

    fun getStateListener(): ((String, Boolean) -> Unit)? {
        return stateListener
    }

    /**
     * Resets the tick count first, so the zero-duration request carries the new ids and a
     * play_time taken from playData, or 0 when there is none.
     */
    fun startWatching(albumId: String, tvId: String, playData: PlayData?) {
        currentWatchTime = 0L;
        this.albumId = albumId;
        this.tvId = tvId;
        this.playTime = playData?.playTime?.toLong() ?: 0L
        completeMap.put(tvId, false)
        reportWithoutDuration();
    }

    fun updateWatchTime(progress: Long, duration: Long) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return
        }
        // Guards the divisions below against a zero duration.
        if (duration == 0L) {
            return
        }
        playTime = progress
        currentWatchTime++;

        Logger2.log(
            TAG,
            "updateTimeInfo progress = $progress, currentWatchTime = $currentWatchTime, " +
                "duration = $duration, completeMap[tvId] = ${completeMap[tvId]}, " +
                "watchTimeMap[tvId] = ${watchTimeMap[tvId]}"
        )

        // Both tests must pass. Example: with duration 600000 and progress 500000 the ratio is
        // 0.83; 300 ticks give 300000, plus a server value of 200000 makes 500000, and
        // 500000/600000 is 0.83, so the finish is reported once.
        if ((playTime * 1.0f / duration > 0.8F)) {
            if ((currentWatchTime * 1000 + (watchTimeMap[tvId] ?: 0L)) * 1.0f / duration > 0.8f) {
                // 看完一集
                if (completeMap[tvId] != true) {
                    reportWatchFinish()
                    completeMap[tvId] = true
                }
            }
        }

        // Within the last 1000 of the duration, the next upload sends play_time 0.
        if ((duration - progress) <= 1000L) {
            playTime = 0L; // 到最后一秒时将playTime清0,即最后播放的的progress不需要扣除计时
        }

    }

    fun switchVideo(albumId: String, tvId: String, playData: PlayData) {
        Logger2.log(TAG, "replaceId albumId = $albumId, tvId = $tvId")
        if (!CartoonPassportUtils.isLoggedIn()) {
            return
        }
        // Flushes first so the remaining ticks are uploaded under the old ids before startWatching
        // replaces them.
        flushWatchTime()
        startWatching(albumId, tvId, playData);
    }

    fun flushWatchTime() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return
        }
        Logger2.log(
            TAG,
            "uploadTime currentWatchTime = $currentWatchTime, progress = $playTime, " +
                "albumId = ${albumId}, tvId = ${tvId}"
        )

        // With no ticks nothing is sent. After an upload the count restarts at zero so the same
        // ticks are never sent twice.
        if (currentWatchTime > 0) {
            uploadWatchDuration(albumId, tvId, currentWatchTime * 1000);
            currentWatchTime = 0L;
        }
    }

    private fun reportWithoutDuration() {
        uploadWatchDuration(albumId, tvId, 0)
    }

    private fun uploadWatchDuration(albumId: String, tvId: String, duration: Long) {
        Logger2.log(
            TAG,
            "uploadTimeRequest currentWatchTime = $currentWatchTime, progress = ${playTime}, " +
                "albumId = ${this.albumId}, tvId = ${this.tvId}"
        )
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(tvId)) {
            return;
        }
        val params = RequestParams<String>()
        // Uses the phone path when phone_rebuild is set and the screen is not large, and the pad
        // path otherwise. The query is built from the object's current fields plus the default
        // params.
        val url = StringBuffer(CartoonApi.baseUrl())
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            url.append("ct_page_phone/knowledge_watch_duration")
        } else {
            url.append("ct_page_pad/knowledge_watch_duration")
        }
        url.append("?")
            .append("album_id")
            .append("=")
            .append(this.albumId)
            .append("&")
            .append("tv_id")
            .append("=")
            .append(this.tvId)
            .append("&")
            .append("duration")
            .append("=")
            .append(duration)
            .append("&")
            .append("play_time")
            .append("=")
            .append(playTime)
        UrlParamBuilder.appendDefaultParams(url)
        params.url = url.toString()
        // The callback keeps the tvId passed in, so the server's duration is stored under that
        // episode even if the fields change before the response arrives.
        val callback = DurationCallback(tvId)
        // Each request is tagged with this object's hash code.
        CartoonRequestManager.getInstance().send(this.hashCode(), params, callback)
    }

    private fun reportWatchFinish() {
        Logger2.log(TAG, "watchFinish albumId = $albumId, tvId = $tvId")
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(tvId)) {
            return;
        }
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl())
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            url.append("ct_page_phone/knowledge_watch_finish")
        } else {
            url.append("ct_page_pad/knowledge_watch_finish")
        }
        url.append("?")
            .append("album_id")
            .append("=")
            .append(this.albumId)
            .append("&")
            .append("tv_id")
            .append("=")
            .append(this.tvId)
        UrlParamBuilder.appendDefaultParams(url)
        params.url = url.toString()
        val callback = WatchFinishCallback()
        CartoonRequestManager.getInstance().send(this.hashCode(), params, callback)
    }

    private class DurationCallback(private val tvId: String) : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            try {
                val res = JSONObject(response)
                val duration = res.optLong("duration")
                watchTimeMap[tvId] = duration
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onFail(code: Int, response: Any?) {

        }

    }

    private class WatchFinishCallback : ResponseCallback<String> {
        override fun onSuccess(code: Int, response: String) {
            try {
                Logger2.log(
                    TAG, "watchFinish request success albumId = ${albumId}, tvId = ${tvId}" +
                        ", response = ${response}"
                )
                val res = JSONObject(response)
                val rescode = res.optString("code")
                // Code "A00000" passes the response's label and true to the listener, and "A00002"
                // passes an empty text and false. Any other code, a parse error or a failure
                // leaves the listener alone.
                if ("A00000" == rescode) {
                    val tip = res.optString("label")
                    getStateListener()?.invoke(tip, true)
                } else if ("A00002" == rescode) {
                    getStateListener()?.invoke("", false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onFail(code: Int, response: Any?) {

        }

    }

}
