/*
 * Rewrites a PlayData's player statistics for playback started from lock-screen controls, tagging
 * both vv2 maps with fixed lock-screen keys and the control that fired. It acts only for the
 * previous, next and play controls, while the device is locked and the foreground audio service
 * drives this player; otherwise the target comes back unchanged. A new PlayData is built from the
 * target with copied statistics plus the tags; any exception or a session change during the build
 * returns the original target.
 */
package org.teldetix.video.player.audio

import app.globals.AppContext
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics
import logging.PlayerLog
import org.teldetix.video.mode.PlayData
import app.merch.PlayerSessionManager

internal object LockScreenStatsReporter {
    fun withLockScreenStats(
        playerHash: Int,
        target: PlayData,
        rseat: String
    ): PlayData = try {
        applyStatistics(playerHash, target, rseat)
    } catch (e: Exception) {
        PlayerLog.log("LockScreenPlayback", "event=lockSourceError type=", e.javaClass.simpleName)
        target
    }

    private fun applyStatistics(playerHash: Int, target: PlayData, controllerKey: String): PlayData {
        if (controllerKey != "previous_episode" && controllerKey != "next_episode" && controllerKey != "play") {
            return target
        }
        if (!LockScreenPlaybackCoordinator.isDeviceLocked(AppContext.getAppContext()) ||
            ForeAudioService.controller.getPlayerHash() != playerHash
        ) {
            return target
        }

        val sessionManager = PlayerSessionManager.sharedInstance()
        // Captured before building so a route change during the build can be detected at the end.
        val sessionId = sessionManager.getRouteInfo(playerHash)?.sessionId
        val statistics = target.getPlayerStatistics()

        // Existing entries are copied first and putVv2Params writes afterwards, so the lock-screen
        // values override, e.g. an existing s2 is replaced by "dhw_lockscreen".
        val vv2Map = HashMap<String?, String?>().apply {
            statistics?.getVV2Map()?.let { putAll(it) }
            putVv2Params(this, controllerKey)
        }

        val bizVv2Map = HashMap<String?, String?>().apply {
            statistics?.getVV2BizNewMap()?.let { putAll(it) }
            putVv2Params(this, controllerKey)
        }

        val builder = PlayerStatistics.Builder()
        // With no statistics on the target, the builder receives only the two maps.
        statistics?.let {
            builder
                .isNeedUploadVV(it.isNeedUploadVV())
                .fromType(it.getFromType())
                .fromSubType(it.getFromSubType())
                .categoryId(it.getCategoryId())
                .leafCategoryId(it.getLeafCategoryId())
                .cardInfo(it.getCardInfo())
                .fromCategoryId(it.getFromCategoryId())
                .albumExtInfo(it.getAlbumExtInfo())
                .bstp(it.getBstp())
                .ys(it.getYsData())
                .fv(it.getFv())
                .isFun(it.getIsfan())
                .statExt(it.getStatExt())
                .uploadUserId(it.getUploadUserId())
                .preTime(it.getPreTime())
        }
        builder.vv2Map(vv2Map).vv2BizNewMap(bizVv2Map)

        // The session changed while the statistics were built
        if (sessionId != sessionManager.getRouteInfo(playerHash)?.sessionId) return target

        // Built from the target with only the statistics replaced.
        return PlayData.PlayDataBuilder()
            .copyFrom(target)
            .setPlayerStatistics(builder.build())
            .build()
    }

    /**
     * Writes the same three values under both the s and ps keys, with the control key in s4 and
     * ps4.
     */
    private fun putVv2Params(params: MutableMap<String?, String?>, controllerKey: String) {
        params["s2"] = "dhw_lockscreen"
        params["s3"] = "lock_play_control"
        params["s4"] = controllerKey
        params["ps2"] = "dhw_lockscreen"
        params["ps3"] = "lock_play_control"
        params["ps4"] = controllerKey
    }
}
