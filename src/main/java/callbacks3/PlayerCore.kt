/*
 * Wraps a QYVideoView from QYVideoViewFactory, attaches it to the given container and exposes
 * state checks and playback controls. Playback takes two steps: loadPlayData turns a JSON object
 * into PlayData, then play passes that PlayData with the current config to doPlay. The config is
 * built once during construction. setConfig replaces it, which affects only later play calls. A
 * listener installed in init seeks back to position 0 whenever playback completes.
 */
package callbacks3

import android.view.ViewGroup
import app.globals.AppContext
import app.pingback3.PingbackHelper
import app.playback.PlayerStatisticsHelper
import app.util6.DeviceUtils2
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener
import com.iqiyi.video.qyplayersdk.player.state.BaseState
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import org.teldetix.video.mode.PlayData
import org.json.JSONObject
import player.QYVideoViewFactory

class PlayerCore(videoViewContainer: ViewGroup) {

    private val player: QYVideoView
    private val playerType: Int
    private var config: QYPlayerConfig
    private var playData: PlayData? = null

    init {
        // The factory returns a pair: first the player type, second the view.
        val pair = QYVideoViewFactory.create(AppContext.getContext())
        playerType = pair.first
        player = pair.second

        config = buildConfig()
        player.setParentAnchor(videoViewContainer)
        player.setPlayerListener(object : PlayerDefaultListener() {
            override fun onCompletion() {
                // The default completion handling runs before the seek to the start.
                super.onCompletion()
                // 循环播放
                player.seekTo(0)
            }
        })
    }

    private fun buildConfig(): QYPlayerConfig {
        val controlConfig = QYPlayerControlConfig.Builder()
            .videoScaleType(200)
            .errorCodeVersion(2)
            .surfaceType(2)
            .build()
        // VV upload is requested only when the device is not a large screen.
        val statisticsConfig = QYPlayerStatisticsConfig.Builder()
            .isNeedUploadVV(!DeviceUtils2.isLargeScreen())
            .build()
        return QYPlayerConfig.Builder()
            .controlConfig(controlConfig)
            .statisticsConfig(statisticsConfig)
            .build()
    }


    // =============================================================================================
// 播放器状态
    fun getCurrentState(): BaseState = player.currentState as BaseState

    /**
     * Each check reads the player's current state again. The cast in getCurrentState throws
     * ClassCastException if that state is not a BaseState.
     */
    fun isIdle(): Boolean = getCurrentState().isOnIdle
    fun isPaused(): Boolean = getCurrentState().isOnPaused
    fun isPlaying(): Boolean = getCurrentState().isOnPlaying
    fun isReleased(): Boolean = getCurrentState().isOnCoreReleased

    // =============================================================================================
// 定制
    fun changeVideoSize(scaleType: Int, w: Int, h: Int) = player.doChangeVideoSize(scaleType, w, h, 0)

    // =============================================================================================
// 播放相关方法 start/pause/stop...
    fun start() = player.start()
    fun pause() = player.pause()
    fun play() {
        // Skipped silently until loadPlayData has succeeded. The config used is the one from
        // setConfig, or the default built in init.
        playData?.let { player.doPlay(it, config) }
    }

    fun loadPlayData(json: JSONObject) {
        // getString throws JSONException if tvId or rpage is missing. In that case the exception
        // propagates and playData keeps its previous value.
        val tvId = json.getString("tvId")
        PingbackHelper.cachePageInfo(json.getString("rpage"), "play_video", "play_video")
        playData = PlayData.PlayDataBuilder()
            .setTvId(tvId).setUploadVV(true).setSaveRc(false)
            .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(0, 1))
            .build()
    }

    fun stop() {
        player.stopPlayback(true)
    }

    // =============================================================================================
// 其它
    fun setMute(isMute: Boolean) = player.setMute(isMute)
    fun setMovieStartListener(l: IOnMovieStartListener?) = player.setOnMovieStartListener(l)

    // =============================================================================================
// Getter/Setter
    fun getCurrentPosition(): Long = player.currentPosition
    fun getDuration(): Long = player.duration

    fun getConfig(): QYPlayerConfig = config
    fun setConfig(config: QYPlayerConfig) {
        this.config = config
    }

}
