/*
 * Presents the long-press speed settings sub view and answers its queries. It creates
 * RightPanelSpeedSubView with the given initial speed. The chosen speed is not kept here but read
 * from and saved to SpeedConfigUtils. Support checks go to the PlayerController, except for the
 * automatic option.
 */
package app.player.ui2

import android.app.Activity
import android.view.ViewGroup
import com.iqiyi.videoview.player.VideoViewConfig
import com.iqiyi.videoview.player.ViewConfig
import app.player9.PlayerController
import player.panel.BasePresenter
import player.panel.PlayerViewCallback

class RightPanelSpeedPresenter(activity: Activity, anchorView: ViewGroup, private val controlPresenter: PlayerController, private var speed: Int, manager: PlayerViewCallback, viewConfig: ViewConfig?) : BasePresenter<RightPanelSpeedSubView>(activity, anchorView, manager, viewConfig) {

    private fun refresh() {
    }
    override fun updateData(obj: Any?) {
        super.updateData(obj)
        refresh()
    }

    /**
     * Reads the controller's getDuration2 value. The sub view passes it to PlayTools as a play
     * mode when it picks the pingback page.
     */
    val currentRate: Int
        get() = controlPresenter.getDuration2()
    val config: VideoViewConfig?
        get() = controlPresenter.getConfig()

    /**
     * Runs after the base constructor, with controlPresenter already assigned from the
     * constructor.
     */
    init {
        portraitContainer.setControlPresenter(controlPresenter)
    }
    override fun createPresenter(activity: Activity, anchorView: ViewGroup?, config: ViewConfig): RightPanelSpeedSubView {
        val speedPresent = RightPanelSpeedSubView(activity, anchorView, config, speed)
        speedPresent.setPresenter(this)
        return speedPresent
    }

    fun getPlayerSpeed(): Int {
        return SpeedConfigUtils.getSavedSpeed()
    }

    fun isSpeedSupported(speed: Int): Boolean {
        // 8888 is the automatic option, which is always allowed
        if (speed == 8888) {
            return true
        }
        return controlPresenter.isRateAvailable(speed)
    }
    fun setPlayerSpeed(speed: Int) {
        SpeedConfigUtils.saveSpeed(speed)
    }

}
