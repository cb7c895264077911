/*
 * Holds the main page's bottom-corner controls: a back-to-top icon, a red envelope ad and, on
 * large screens, an age group button. Large-screen mode is decided once in the constructor; on
 * small screens the icon and envelope are pinned to the right instead. The icon shows only while
 * setBottomVisible(true) holds and no envelope is visible, so showAd, hideAd and the envelope
 * listener all adjust it. While attached, the view listens on the event bus: event 4228 refreshes
 * the age button, and tapping the button posts event 4223 and opens the selection dialog.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.mode.PrefsStore
import app.pingback3.PingbackHelper
import app.ui.binding.RedEnvelopeBinding
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.PortraitUtil
import com.velreren.video.child.R
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.dialog.HomeAgeSelectDialog
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.EnvelopeCountDownTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.velreren.basecore.card.model.item._AD
import push.log.PushLogger

/**
 * 小屏：红包/back top
 * 大屏：年龄/红包/back top
 */
class MainBottomControlView @JvmOverloads
constructor(
    private val context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    interface OnMainBottomListener {
        fun onBottomClicked()
    }

    private val binding = RedEnvelopeBinding.inflate(LayoutInflater.from(context), this)
    private var listener: OnMainBottomListener? = null
    private var statics: BabelStatics? = null
    private var bottomVisible = false
    private var ageSelected = false //大屏为年龄按钮入口布局的开关（非按钮是否可选）

    init {
        binding.icon.setOnClickListener(this)
        binding.text.setOnClickListener(this)
        ageSelected = DeviceUtils2.isLargeScreen()
        PushLogger.info("wqr", "init")
        if (ageSelected) {
            refreshAgeVisibility()
        } else alignRight()
    }

    // Any other tag leaves the previous text unchanged.
    private fun setAgeGroupText(tag: String) {
        when (tag) {
            "A" -> binding.text.text = "0-3岁"
            "B" -> binding.text.text = "4-6岁"
            "C" -> binding.text.text = "7岁+"
        }
    }

    /**
     * 是否展示年龄按钮：
     * 年龄开关打开的时候，默认展示年龄按钮，已展示时不刷新
     */
    private fun updateAgeVisibility(): Boolean {
        val visible = CartoonConstants.home_age_select
                && !PrefsStore.isEnglishModeOn()
        // Returns true only when the button goes from hidden to shown, so the exposure pingback is
        // sent once. A button that is already visible is not re-read.
        if (visible && binding.text.visibility == View.VISIBLE) return false
        binding.text.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // The age group must be non-null whenever the button is shown; it is also kept in the
            // view's tag.
            val tag = PortraitUtil.getAgeGroup()!!
            setAgeGroupText(tag)
            binding.text.tag = tag
        }
        return visible
    }
    private fun refreshAgeVisibility() {
        updateAgeVisibility()
    }

    private fun alignRight() {
        (binding.icon.layoutParams as RelativeLayout.LayoutParams).let {
            it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            binding.icon.layoutParams = it
        }
        (binding.envelope.layoutParams as RelativeLayout.LayoutParams).let {
            it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            binding.envelope.layoutParams = it
        }
    }

    // The icon is made INVISIBLE, so it keeps its space. Statics must be set before this call to
    // reach the envelope. Only ads that need a countdown get a listener, which hides the envelope
    // and restores the icon.
    fun showAd(ad: _AD, source: String?) {
        binding.envelope.visibility = View.VISIBLE
        binding.icon.visibility = View.INVISIBLE
        binding.envelope.setBabelStatics(statics)
        binding.envelope.bindData(ad, true, source)
        if (EnvelopeCountDownTextView.shouldShowCountDown(ad)) {
            binding.envelope.setListener { hideFloatView() }
        }

    }

    fun hideAd() {
        binding.envelope.visibility = View.GONE
        // The icon comes back only if the bottom state still asks for it.
        if (bottomVisible) binding.icon.visibility = View.VISIBLE
    }

    private fun hideFloatView() {
        binding.envelope.visibility = View.GONE
        if (bottomVisible) binding.icon.visibility = View.VISIBLE
    }

    fun onShown() {
    }

    fun onHidden() {
    }

    fun setStatics(statics: BabelStatics?) {
        this.statics = statics
        // Each non-null statics sends the age group exposure pingback, under the same conditions
        // that make the button visible.
        if (ageSelected && statics != null
            && CartoonConstants.home_age_select && !PrefsStore.isEnglishModeOn()) {
            PingbackHelper.sendBlock(statics, "dhw_home_agegroup")
        }
    }

    fun setListener(onMainBottomListener: OnMainBottomListener) {
        listener = onMainBottomListener
    }

    fun setBottomVisible(visible: Boolean) {
        bottomVisible = visible
        // The envelope wins: while it is visible, the icon stays invisible even when asked to
        // show.
        binding.icon.visibility = if (visible && binding.envelope.visibility != View.VISIBLE) {
            View.VISIBLE
        } else View.INVISIBLE

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: ParamBuilder<*>) {
        if (eventMessage.limit == 4228 && ageSelected) {
            //展示/刷新年龄设置按钮
            val showByEvent = updateAgeVisibility()
            statics?.let {
                // The pingback goes out only when this event newly revealed the button.
                if (showByEvent) PingbackHelper.sendBlock(it, "dhw_home_agegroup")
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.icon -> {
                listener?.onBottomClicked()
                // After the back-to-top callback, the icon hides itself.
                setBottomVisible(false)
            }
            R.id.text -> {
                // Event 4223 with value 10 is posted before the dialog opens. A chosen age updates
                // only the button text here, not its tag.
                EventBusUtils.post(
                    ParamBuilder<Int>().setValue(10).setLimit(4223)
                )
                HomeAgeSelectDialog(context, statics, object : HomeAgeSelectDialog.AgeSelectListener{
                    override fun onAgeSelected(index: String?) {
                        index?.let { setAgeGroupText(it) }
                    }
                }).show()
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPage(statics, "dhw_home_agegroup")
                )
            }
        }
    }

}
