/*
 * Shows the long-press speed options in a right-hand panel and lets the user pick one. initView
 * wires a back icon and a vertical RecyclerView with a SpeedAdapter. The adapter's click handler
 * compares the tapped item's Int tag with the saved speed. A supported new speed is saved and the
 * list rebuilt at once, while an unsupported one opens a SpeedConfirmDialog whose confirm does the
 * same. updateData rebuilds the fixed list with the saved speed marked and sends a show pingback.
 */
package app.player.ui2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.video.qyplayersdk.util.PlayerSpeedUtils
import com.iqiyi.videoview.player.ViewConfig
import com.velreren.video.child.utils.StringUtils
import display.DisplayUtils
import org.velreren.basecore.aeanimation.QYIcon
import org.velreren.context.QyContext
import player.panel.BasePlayerView
import player.panel.PaddingUtils
import app.player9.PlayerController
import playback.stats.PingbackSender
import app.res2.R
import org.teldetix.video.statistics.PingbackReporter
import app.player11.PlayTools

class RightPanelSpeedSubView(activity: Activity, anchorView: ViewGroup?, config: ViewConfig, private val initialSpeed: Int) : BasePlayerView<RightPanelSpeedPresenter>(activity, anchorView, config) {
    /**
     * Set through setControlPresenter and handed to the confirm dialog, which notifies it on
     * dismissal.
     */
    private var controlPresenter: PlayerController? = null
    private lateinit var speedRecycleView: RecyclerView
    lateinit var adapter: SpeedAdapter
    /**
     * At most one dialog is kept. Opening a new one or showing the panel dismisses the old one
     * first.
     */
    private var confirmDialog: SpeedConfirmDialog? = null
    private var mActivity: Activity = activity
    private var config: ViewConfig = config
    private val subViewName = "RightPanelSpeedSubView"
    /**
     * Rebuilt in place by buildSpeedItems, and the adapter is given this same list each time.
     */
    private var mLists: ArrayList<SpeedItem> = ArrayList()

    /**
     * The message shows the speed as a multiple of 100: 200 gives "2" and 125 gives "1.25". The
     * confirm seat is "confirm_" followed by PlayerSpeedUtils' string for the speed.
     */
    private fun showUnsupportedSpeedDialog(limitSpeed: Int) {
        if (confirmDialog != null) {
            confirmDialog?.dismissDialog()
        }
        val content = ("您的设备尚未支持以" + (if (limitSpeed % 100 == 0) (limitSpeed / 100).toString() else (limitSpeed * 1.0f / 100).toString() + "") + "倍速流畅播放全部画质，" +
                "强制开启可能导致画面卡顿、音画不同步等问题")
        val pingbackBlock = PlayerSpeedUtils.generateSpeedStr(limitSpeed)
        confirmDialog = SpeedConfirmDialog(portraitContainer, content, object : SpeedConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                setSpeedAndRefresh(limitSpeed)
            }
        }, getPingbackPage(), "freecabs_alert", "confirm_" + pingbackBlock, this.controlPresenter)
        confirmDialog!!.show()
    }

    /**
     * Items are rebuilt from the saved speed before the adapter gets them, so the selected flag
     * matches the latest save.
     */
    private fun refreshSpeedList() {
        buildSpeedItems()
        adapter.setData(mLists)
        adapter.notifyDataChanged()
    }

    private fun setSpeedAndRefresh(speed: Int) {
        presenter.setPlayerSpeed(speed)
        refreshSpeedList()
    }

    /**
     * Uses the same common-full and vertical-full rule as CupidAdCardPresenter.pingbackRpage, but
     * keyed on presenter.currentRate. It falls back to PingbackReporter.resolvePageName when the
     * config gives null or empty.
     */
    private fun getPingbackPage(): String {
        val currentRate = presenter.currentRate
        val config = presenter.config
        var rpage: String? = null
        rpage = if (PlayTools.isCommonFull(currentRate)) {
            config?.getPingbackConfig()?.getCommonFullPage()
        } else if (PlayTools.isVerticalFull(currentRate)) {
            config?.getPingbackConfig()?.getVerticalFullPage()
        } else {
            ""
        }
        if (StringUtils.isEmpty(rpage)) {
            rpage = PingbackReporter.resolvePageName(currentRate)
        }
        return rpage!!
    }

    /**
     * Always six items in a fixed order with auto first. An item is selected only when its value
     * equals the saved speed, so a saved speed outside these values leaves none selected.
     */
    private fun buildSpeedItems() {
        if (!mLists.isEmpty()) {
            mLists.clear()
        }
        val playerSpeed = presenter.getPlayerSpeed()
        // 8888 stands for the automatic option
        mLists.add(SpeedItem(8888, "自动（推荐）", "根据设备性能与播放画质自动调节长按播放速度", playerSpeed == 8888))
        mLists.add(SpeedItem(300, "3.0X", "长按始终以3倍速播放，可能导致播放画面卡顿", playerSpeed == 300))
        mLists.add(SpeedItem(200, "2.0X", "长按始终以2倍速播放", playerSpeed == 200))
        mLists.add(SpeedItem(150, "1.5X", "长按始终以1.5倍速播放", playerSpeed == 150))
        mLists.add(SpeedItem(125, "1.25X", "长按始终以1.25倍速播放", playerSpeed == 125))
        mLists.add(SpeedItem(75, "0.75X", "长按始终以0.75倍速播放", playerSpeed == 75))
    }

    /**
     * Rebuilds the list, then reports a show of the cabs_settings block on the current page.
     */
    override fun updateData(void: Void?) {
        refreshSpeedList()
        PingbackSender.sendShowPingback(getPingbackPage(), "cabs_settings")
    }

    fun setControlPresenter(presenter: PlayerController?) {
        controlPresenter = presenter
    }

    /**
     * Fades the controller from opaque to transparent over 150 ms. onPause does the reverse over
     * 200 ms.
     */
    override fun onResume() {
        if (controller != null) {
            controller!!.setAlpha(1f)
            controller!!.animate().alpha(0f).setDuration(150)
        }
    }

    override fun onPause() {
        if (controller != null) {
            controller!!.setAlpha(0f)
            controller!!.animate().alpha(1f).setDuration(200)
        }
    }

    /**
     * Closes any leftover confirm dialog and makes the controller fully opaque again, undoing an
     * onResume fade.
     */
    override fun onShow(animated: Boolean) {
        if (confirmDialog != null) {
            confirmDialog?.dismissDialog()
        }
        if (controller != null) {
            controller!!.setAlpha(1f)
        }
    }
    protected override val rightPanelWidth: Int
        protected get() = 0

    /**
     * Ignores screenWidth: the panel is always 320 dp converted to pixels.
     */
    protected override fun getPanelWidth(screenWidth: Int): Int {
        return DisplayUtils.dipToPx(portraitContainer, 320f)
    }

    /**
     * Relies on the controller view that createView inflates. The back icon returns to full screen
     * through onBackClick.
     */
    override fun initView() {
        super.initView()
        var icon: QYIcon = controller!!.findViewById<View>(R.id.speed_back_icon) as QYIcon
        icon.loadAnimationWithColor("base_arrow_back", QyContext.getAppContext().getResources().getColor(R.color.speed_back_icon_color))
        icon.setOnClickListener { v: View? -> onBackClick(this, v) }
        speedRecycleView = controller!!.findViewById<View>(R.id.speed_recycler_view) as RecyclerView
        adapter = SpeedAdapter(mActivity, config.getPlayerSpeed(), initialSpeed, View.OnClickListener { v: View ->
            val tag: Any? = v.tag
            // Non-Int tags are ignored, and tapping the already saved speed does nothing, not even
            // a pingback. The click block is cabs_auto for 8888, and otherwise cabs_ followed by
            // the speed string.
            if (tag is Int) {
                if (presenter.getPlayerSpeed() != tag.toString().toInt()) {
                    var block: String
                    if (tag == 8888) {
                        block = "cabs_auto"
                    } else {
                        block = "cabs_" + PlayerSpeedUtils.generateSpeedStr(tag.toString().toInt())
                    }
                    PingbackSender.sendClickPingback(getPingbackPage(), "cabs_settings", block)
                    // Only supported speeds are saved immediately. Others wait for confirmation in
                    // the dialog.
                    if (presenter.isSpeedSupported((tag as Number).toInt())) {
                        setSpeedAndRefresh((tag as Number).toInt())
                    } else {
                        showUnsupportedSpeedDialog((tag as Number).toInt())
                    }
                }
            }
        })
        speedRecycleView.setAdapter(adapter)
        val manager = LinearLayoutManager(portraitContainer, LinearLayoutManager.VERTICAL, false)
        speedRecycleView.setLayoutManager(manager)
        speedRecycleView.addItemDecoration(SpeedAdapter.SpeedItemDecoration(DisplayUtils.dipToPx(QyContext.getAppContext(), 10f), DisplayUtils.dipToPx(QyContext.getAppContext(), 20f)))
        PaddingUtils.adjustPadding(controller!!)
    }

    override fun createView(context: Context, anchorView: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.right_panel_speed_sub_view, anchorView, false)
    }


    companion object {
        /**
         * Back leaves the sub panel by asking the presenter to return to full screen.
         */
        private fun onBackClick(subView: RightPanelSpeedSubView, view: View?) {
            subView.presenter.setFullScreen(true)
        }
    }

}
