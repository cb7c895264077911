/*
 * Times player start-up per player instance and reports how it ended. startPlay stores or resets a
 * PlayRecord keyed by the caller's hash code, stamped with the current time. The first later call
 * among realPlay, exitPlay, onPlayError and interruptByVip removes that record, and the first
 * three also report through EventReporter using its fields. A report is sent only when a record
 * exists, so an ending call without a preceding startPlay just logs. Each method catches and
 * prints any exception instead of throwing it.
 */
package app.player.util

import app.globals.AppContext
import logging.LogHolder
import app.merch.PlayerErrorV2
import app.pingback3.EventReporter
import app.util6.NetworkUtils2
import app.util6.ToastUtils

object PlayerMonitor {
    /**
     * Entries live from startPlay until one of the ending methods removes them.
     */
    private val records = HashMap<Int, PlayRecord>()

    /**
     * Holds the values from the latest startPlay for one key; rate stays -1 and the ids stay empty
     * only until startPlay fills them.
     */
    class PlayRecord {
        var startTime: Long = 0
        var albumId: String = ""
        var tvId: String = ""
        var rate: Int = -1
        var playControllerName: String = ""
    }

    fun realPlay(hashCode: Int) {
        try {
            logging.Logger2.debug("PlayerMonitor", "PlayerMonitor #realPlay: { hashCode = $hashCode }")
            val data = records[hashCode]
            if (data != null) {
                val currentTime = System.currentTimeMillis()
                // Elapsed milliseconds since the last startPlay for this key; a startTime of 1000
                // and a current time of 3500 report "2500".
                val duration = currentTime - data.startTime
                // Checked in order: Wi-Fi gives 2, any other connection gives 1, a network that is
                // only reported available gives -1, and anything else gives 0.
                val netType = when {
                    NetworkUtils2.isWifiConnected(AppContext.getContext()) -> 2
                    NetworkUtils2.isNetworkConnected(AppContext.getContext()) -> 1
                    NetworkUtils2.isNetworkAvailable() -> -1
                    else -> 0
                }
                EventReporter.reportActivityStart("playSuccess", duration.toString(), netType.toString(), data.albumId, data.tvId, data.rate.toString(), data.playControllerName)
                logging.Logger2.debug("PlayerMonitor", "play cost time = $duration")
            }
            // The key is removed even when no record was found, so a second realPlay for the same
            // key reports nothing.
            records.remove(hashCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun interruptByVip(hashCode: Int) {
        try {
            logging.Logger2.debug("PlayerMonitor", "PlayerMonitor #interruptByVip: { hashCode = $hashCode }")
            // Drops the record without any report, so a later realPlay or exitPlay for this key is
            // silent.
            records.remove(hashCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun exitPlay(hashCode: Int) {
        try {
            logging.Logger2.debug("PlayerMonitor", "PlayerMonitor #exitPlay: { hashCode = $hashCode }")
            val data = records[hashCode]
            if (data != null) {
                if (logging.Logger2.isDebugEnabled())
                    // The toast appears only when debug logging is enabled.
                    ToastUtils.showShortText("用户退出")
                val duration = System.currentTimeMillis() - data.startTime
                val netType = when {
                    NetworkUtils2.isWifiConnected(AppContext.getContext()) -> 2
                    NetworkUtils2.isNetworkConnected(AppContext.getContext()) -> 1
                    NetworkUtils2.isNetworkAvailable() -> -1
                    else -> 0
                }
                // Sends the same fields as realPlay, under the "cancel" event name.
                EventReporter.reportActivityStart("cancel", duration.toString(), netType.toString(), data.albumId, data.tvId, data.rate.toString(), data.playControllerName)
            }
            records.remove(hashCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPlayError(hashCode: Int, error: PlayerErrorV2) {
        try {
            logging.Logger2.debug("PlayerMonitor", "PlayerMonitor #playError: { hashCode = $hashCode, playError = $error }")
            val data = records[hashCode]
            if (data != null) {
                if (logging.Logger2.isDebugEnabled())
                    ToastUtils.showShortText("开播失败")
                // Unlike the other reports, this one carries no duration or network type: it sends
                // the error's type, description, details and business, then the record's fields.
                EventReporter.reportPlayError(error.type.toString(), error.desc, error.details, error.business.toString(), data.albumId, data.tvId, data.rate.toString(), data.playControllerName)
                logging.Logger2.debug("PlayerMonitor", "play error")
            }
            records.remove(hashCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startPlay(hashCode: Int, albumId: String?, tvId: String?, rate: Int, playControllerName: String) {
        try {
            logging.Logger2.debug("PlayerMonitor", "PlayerMonitor #startPlay: { hashCode = $hashCode, albumId = $albumId, tvId = $tvId, rate = $rate, playControllerName = $playControllerName }")
            // A repeated startPlay for a key already in the map overwrites every field and
            // restarts the clock instead of adding a second record.
            if (records[hashCode] == null) {
                records[hashCode] = PlayRecord().apply {
                    // Null ids are stored as empty strings.
                    this.albumId = albumId ?: ""
                    startTime = System.currentTimeMillis()
                    this.tvId = tvId ?: ""
                    this.playControllerName = playControllerName
                    this.rate = rate
                }
            } else {
                records[hashCode]?.let {
                    it.albumId = albumId ?: ""
                    it.startTime = System.currentTimeMillis()
                    it.tvId = tvId ?: ""
                    it.playControllerName = playControllerName
                    it.rate = rate
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
