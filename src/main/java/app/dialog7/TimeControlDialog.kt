/*
 * Shows a time-control dialog with close, cancel and confirm actions plus a toggle for the
 * after-episode option. setupViews runs from init: it sends a block pingback, wires the clicks,
 * preselects the toggle from TalvaDexManager and shows the day's limit. show sizes and centers the
 * window before displaying. Confirm hands the toggle state to the listener set through
 * setListener.
 */
package app.dialog7

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.player.dialog.DefaultLayoutDialog
import ui.binding.PlayerItemBinding
import com.velreren.video.child.pingback.BabelStatics
import app.talvadex.TalvaDexManager
import app.pingback3.PingbackHelper
import androidx.viewbinding.ViewBinding
import com.velreren.video.child.R
import app.util6.DateUtils2
import app.util6.ResourceUtils
import app.util6.ScreenUtils

class TimeControlDialog(context: Context, babelStatics: BabelStatics) : DefaultLayoutDialog(context, babelStatics) {

    /**
     * Used as the page in every pingback this dialog sends.
     */
    private val pageName = "timecontrol_moretime"
    private var listener: TimeControlListener? = null

    private lateinit var binding: PlayerItemBinding
    init {
        setupViews()
    }

    fun setListener(listener: TimeControlListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_time_control
    }

    override fun createBinding(): ViewBinding = PlayerItemBinding.inflate(LayoutInflater.from(context)).also { binding = it }

    protected fun setupViews() {
        // The block pingback is sent when the dialog is constructed, not when it is shown.
        PingbackHelper.sendBlock(getStatics(), pageName)
        binding.icon.setOnClickListener { onCloseClick(this, it) }
        binding.titleText.setOnClickListener { onCancelClick(this, it) }
        binding.subtitleText.setOnClickListener { onConfirmClick(this, it) }
        binding.badgeIcon.setSelected(TalvaDexManager.getInstance().isPrimaryEnabled());
        binding.badgeIcon.setOnClickListener { onAfterEpisodeToggle(this, it) }
        // Weekend timestamps use getPrimaryLimitB and all other days getPrimaryLimitC. The day is
        // checked once, at construction.
        val limitTime = if (DateUtils2.isWeekendTimestamp(System.currentTimeMillis())) TalvaDexManager.getInstance().getPrimaryLimitB() else TalvaDexManager.getInstance().getPrimaryLimitC()
        binding.priceText.text = ResourceUtils.getFormattedString(R.string.time_control_limit, limitTime)
    }

    private fun onCloseClick(dialog: TimeControlDialog, view: View) {
        dialog.dismiss()
    }

    private fun onCancelClick(dialog: TimeControlDialog, view: View) {
        dialog.dismiss()
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(dialog.getStatics(), dialog.pageName, "cancel"))
    }

    /**
     * Confirm does not dismiss; closing is left to the listener. With no listener set, only the
     * pingback is sent.
     */
    private fun onConfirmClick(dialog: TimeControlDialog, view: View) {
        val listener = dialog.listener
        listener?.onConfirm(dialog.binding.badgeIcon.isSelected());
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(dialog.getStatics(), dialog.pageName, "confirm"))
    }

    private fun onAfterEpisodeToggle(l: TimeControlDialog, view: View) {
        // The toggle state lives only in the view's selected flag, which confirm reads later. The
        // pingback names the state after flipping.
        view.isSelected = !view.isSelected
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(l.getStatics(), l.pageName, if (view.isSelected) "after_episode" else "after_episode_un"))
    }


    override fun show() {
        // Window attributes are set before super.show(). If getWindow returns null, the dialog
        // shows with whatever attributes it already had.
        val window = getWindow()
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val attrs: WindowManager.LayoutParams = window.getAttributes()
            attrs.x = 0
            // Orientation is read at each show, so a dialog shown again after rotation picks the
            // matching ScreenUtils size.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                attrs.width = ScreenUtils.getInstance().getPortraitWidth();
                attrs.height = ScreenUtils.getInstance().getPortraitHeight()
            } else {
                attrs.width = ScreenUtils.getInstance().getLandWidth();
                attrs.height = ScreenUtils.getInstance().getLandHeight();
            }
            window.setAttributes(attrs)
            window.setDimAmount(0.5f)
        }
        super.show()
    }

    interface TimeControlListener {
        fun onConfirm(afterEpisode: Boolean);
    }
}
