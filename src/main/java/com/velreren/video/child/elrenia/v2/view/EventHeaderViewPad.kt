/*
 * Renders an event header that switches between two layouts on each bindData call, depending on
 * whether the header data carries a click-button URL. With a URL, the footer layout shows the
 * cover, badge and counts, and the click event is kept for taps. Without one, the header layout
 * shows the title and counts. applyStyleConfig tints texts and icons and sets a background
 * gradient, independently of data binding. After binding, a status string drives the countdown
 * label shared by titleText and subtitleText: status "0" starts a main-thread Handler that
 * refreshes it every second, and the attach/detach callbacks pause and resume that loop.
 */
package com.velreren.video.child.elrenia.v2.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.EventStyleConfig
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.HeaderData
import com.velreren.video.child.pingback.BabelStatics
import app.binding.FrameContentBinding
import java.util.concurrent.TimeUnit
import logging.Logger
import org.velreren.basecore.card.model.unit.EVENT
import app.pingback3.PingbackHelper
import app.util6.TextHelper

class EventHeaderViewPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the EVENT stored by the last video-mode bind when the badge or frame container is
     * tapped.
     */
    interface OnEventClickListener {
        fun onEventClick(event: EVENT)
    }

    var clickListener: OnEventClickListener? = null

    private lateinit var binding: FrameContentBinding

    /**
     * Event forwarded on tap; bindWithVideo sets it and bindWithoutVideo clears it, so taps in the
     * non-video layout reach no listener.
     */
    private var event: EVENT? = null
    /**
     * Handler and runnable exist only while a countdown is running; stopCountdown nulls both,
     * which is how onAttachedToWindow knows whether there is a loop to resume.
     */
    private var handler: Handler? = null
    private var countdownRunnable: Runnable? = null
    /**
     * End time in seconds since the epoch, as parsed from the header data; each tick multiplies it
     * by 1000 to compare with System.currentTimeMillis.
     */
    private var endTime = 0L

    var babelStatics: BabelStatics? = null
    /**
     * Url-plus-block key of the last exposure report, used by reportBindEvent to skip repeats when
     * the same data is bound again.
     */
    private var lastBindKey: String = ""

    var useDetailPage: Boolean = false // true 时按活动点击上报，false 时上报 play_video
    private var displayMode: DisplayMode = DisplayMode.WITHOUT_VIDEO

    // ==================== 渲染模式 ====================

    enum class DisplayMode { WITH_VIDEO, WITHOUT_VIDEO }

    // ==================== init ====================

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with attachToRoot true adds the layout as this FrameLayout's child; listeners
        // are bound once here, so rebinding data never stacks handlers.
        binding = FrameContentBinding.inflate(inflater, this, true)
        bindClickListeners()
    }

    // ==================== 渲染模式切换 ====================

    private fun applyDisplayMode(mode: DisplayMode) {
        // The two modes are exclusive: exactly one of footerLayout and headerLayout is visible.
        binding.footerLayout.visibility = if (mode == DisplayMode.WITH_VIDEO) VISIBLE else GONE
        binding.headerLayout.visibility = if (mode == DisplayMode.WITHOUT_VIDEO) VISIBLE else GONE
    }

    // ==================== 工具方法 ====================

    private fun withAlpha(color: Int, alphaFactor: Float): Int {
        // Scales only the alpha channel, clamped to 0..255; for opaque white and factor 0.9, 255 *
        // 0.9 = 229.5 truncates to 229 while RGB stays unchanged.
        val alpha = (Color.alpha(color) * alphaFactor).toInt().coerceIn(0, 255)
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    // ==================== 渲染：WITHOUT_VIDEO ====================

    private fun bindWithoutVideo(headerData: HeaderData) {
        event = null
        binding.tagText.text = headerData.title
        // Copies whatever label titleText currently holds; bindData calls updateCountdownState
        // after this, which in most branches writes the same label to both views.
        binding.subtitleText.text = binding.titleText.text
        binding.countText.text = "${TextHelper.abbreviateWan(headerData.joinCount.toString())}人参与"
        binding.footerText.text = "${TextHelper.abbreviateWan(headerData.worksCount.toString())}件作品"
    }

    // ==================== 渲染：WITH_VIDEO ====================

    private fun bindWithVideo(headerData: HeaderData) {
        val title = headerData.title
        val clickEvent = headerData.clickEvent
        Logger.d("EventHeaderViewPad", "bindVideoMode: title=$title, clickEventType=${clickEvent?.type}")

        event = headerData.clickEvent
        binding.coverImage.setImageUrl(headerData.clickButtonUrl)
        // The badge, which is also a tap target, shows only for click events of type 1.
        binding.badgeImage.visibility = if (headerData.clickEvent?.type == 1) VISIBLE else GONE
        binding.priceText.text = headerData.title
        binding.timeText.text = "${TextHelper.abbreviateWan(headerData.joinCount.toString())}人参与"
        binding.descriptionText.text = "${TextHelper.abbreviateWan(headerData.worksCount.toString())}件作品"

        // Exposure is reported only in video mode, and reportBindEvent skips it when the url and
        // block are unchanged.
        reportBindEvent(headerData.clickButtonUrl, headerData.clickEvent)
    }

    /**
     * The listener is called only when an event is stored, but a pingback goes out on every tap.
     * When useDetailPage is true it is a click report built from the event, possibly null;
     * otherwise it is a play_video event cloned from babelStatics.
     */
    private fun handleEntryClick() {
        if (event != null) {
            clickListener?.onEventClick(event!!)
        }
        if (useDetailPage) {
            BabelStatHelper.reportClick(babelStatics, event)
        } else {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics, "play_video", "play_video")
            )
        }
    }

    /**
     * Splits the remaining milliseconds into whole days plus the leftover hours, minutes and
     * seconds; 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
     */
    private fun formatRemainingTime(millis: Long): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return "还剩${days}天${hours}小时${minutes}分${seconds}秒结束"
    }

    /**
     * Falls back to the default when Color.parseColor rejects the string, for example a missing #
     * or an unknown colour name.
     */
    private fun parseColorOrDefault(color: String, default: Int): Int =
        try { Color.parseColor(color) } catch (e: Exception) { default }

    /**
     * Non-numeric text gives 0, which startCountdown treats as having no end time.
     */
    private fun parseLongOrZero(text: String): Long =
        try { text.toLong() } catch (e: Exception) { 0L }

    private fun reportBindEvent(url: String, event: EVENT?) {
        if (url.isEmpty()) return
        // The key joins url and block id, so the same url under a different block still reports.
        val key = "${url}_${BabelStatHelper.getBlockId(event)}"
        if (key == lastBindKey) return // 相同 url+block 不重复上报

        BabelStatHelper.reportExposure(babelStatics, event)
        // Saved only after a report, so calls with an empty url never change the key.
        lastBindKey = key
    }

    private fun bindClickListeners() {
        // The badge and the whole frame share one tap path, so both forward the event and report
        // the same way.
        binding.badgeImage.setOnClickListener { v ->
            Logger.d("EventHeaderViewPad", "onEntryClick: clickEvent type=${event?.type}")
            handleEntryClick()
        }
        binding.frameContainer.setOnClickListener { v ->
            Logger.d("EventHeaderViewPad", "onEntryAreaClick: clickEvent type=${event?.type}")
            handleEntryClick()
        }
    }

    // ==================== 样式配置 ====================

    fun applyStyleConfig(config: EventStyleConfig) {
        Logger.d("EventHeaderViewPad", "applyStyleConfig: headFontColor=${config.headFontColor}")
        // Both colours derive from headFontColor: title texts use it directly, while counts,
        // labels and icon tints use a copy at 90% alpha.
        try {
            // 字体颜色
            val primaryColor = parseColorOrDefault(config.headFontColor, Color.WHITE)
            val secondaryColor = withAlpha(primaryColor, 0.9f)

            binding.priceText.setTextColor(primaryColor)
            binding.tagText.setTextColor(primaryColor)
            binding.timeText.setTextColor(secondaryColor)
            binding.descriptionText.setTextColor(secondaryColor)
            binding.leftImage.setColorFilter(secondaryColor)
            binding.topImage.setColorFilter(secondaryColor)
            binding.countText.setTextColor(secondaryColor)
            binding.footerText.setTextColor(secondaryColor)
            binding.rightImage.setColorFilter(secondaryColor)
            binding.iconImage.setColorFilter(secondaryColor)
            binding.titleText.setTextColor(secondaryColor)
            binding.subtitleText.setTextColor(secondaryColor)
        } catch (e: Exception) {
            Logger.e("EventHeaderViewPad", "applyStyleConfig color parse error: ${e.message}")
        }

        if (config.headBgColor.isNotEmpty()) {
            try {
                // The gradient runs from fully transparent to fully opaque in the same RGB; for
                // example, #3366FF gives 0x003366FF to 0xFF3366FF.
                val gradientColorInt = parseColorOrDefault(config.headBgColor, Color.WHITE)
                val r = Color.red(gradientColorInt)
                val g = Color.green(gradientColorInt)
                val b = Color.blue(gradientColorInt)
                binding.gradientView.setColors(intArrayOf(Color.argb(0, r, g, b), Color.argb(255, r, g, b)), null)
            } catch (e: Exception) {
                Logger.w("EventHeaderViewPad", "applyStyleConfig: failed to set gradient color: ${e.message}")
            }
        }
    }

    // ==================== 数据绑定 ====================

    fun bindData(headerData: HeaderData) {
        Logger.d("EventHeaderViewPad", "bindData: title=${headerData.title}, hasEntry=${headerData.clickButtonUrl.isNotEmpty()}")
        // An empty clickButtonUrl selects WITHOUT_VIDEO and any other value selects WITH_VIDEO;
        // the mode's visibility is applied before its fields are filled.
        displayMode = if (headerData.clickButtonUrl.isEmpty()) DisplayMode.WITHOUT_VIDEO else DisplayMode.WITH_VIDEO
        applyDisplayMode(displayMode)

        binding.photoImage.setImageUrl(headerData.coverUrl)

        when (displayMode) {
            DisplayMode.WITH_VIDEO -> bindWithVideo(headerData)
            DisplayMode.WITHOUT_VIDEO -> bindWithoutVideo(headerData)
        }

        // Runs last, so the countdown labels reflect the new status whichever mode was bound.
        updateCountdownState(headerData.endTime, headerData.status, headerData.isScrawl)
    }

    // ==================== 倒计时 ====================

    private fun startCountdown(endTimeText: String) {
        // Clearing the previous loop first keeps a single tick chain, even when bindData is called
        // repeatedly with status 0.
        stopCountdown()
        endTime = parseLongOrZero(endTimeText)
        // With no valid end time, no loop starts and the labels keep their previous text.
        if (endTime <= 0) return
        handler = Handler(Looper.getMainLooper())
        countdownRunnable = object : Runnable {
            override fun run() {
                // Recomputed from the wall clock on each tick, so late ticks don't accumulate
                // drift; for example, endTime 1000 s at now 999,000 ms leaves 1000 ms.
                val diff = endTime * 1000 - System.currentTimeMillis()
                if (diff > 0) {
                    setCountdownLabel(formatRemainingTime(diff))
                    // Reschedules itself every second while time remains; once past the end it
                    // writes the ended label and stops posting.
                    handler?.postDelayed(this, 1000)
                } else {
                    setCountdownLabel("活动已结束")
                }
            }
        }
        // The first tick runs on the next main-loop turn rather than after a one-second delay.
        handler?.post(countdownRunnable!!)
    }

    private fun stopCountdown() {
        countdownRunnable?.let { handler?.removeCallbacks(it) }
        handler = null
        countdownRunnable = null
    }

    private fun updateCountdownState(endTimeText: String, statusText: String, isScrawl: Boolean) {
        // Scrawl data stops any countdown and hides both labels with INVISIBLE, which keeps their
        // layout space.
        if (isScrawl) {
            stopCountdown()
            binding.titleText.visibility = INVISIBLE
            binding.subtitleText.visibility =  INVISIBLE
            Logger.d("EventHeaderViewPad", "updateCountdownTimer: isScrawl=true, hide countdown")
            return
        }
        binding.titleText.visibility = VISIBLE
        binding.subtitleText.visibility =  VISIBLE

        // Status mapping: -1 is upcoming, 0 is a live countdown, 1 or 2 is awarding, 3 is ended,
        // and anything else gets the in-progress label; every branch except 0 stops the countdown.
        when (statusText) {
            "-1" -> { stopCountdown(); setCountdownLabel("活动即将开始") }
            "0" -> startCountdown(endTimeText)
            "1", "2" -> { stopCountdown(); setCountdownLabel("颁奖中") }
            "3" -> { stopCountdown(); setCountdownLabel("活动已结束") }
            else -> { stopCountdown(); setCountdownLabel("进行中") }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-posts a countdown that detach paused; removing it first ensures only one tick is
        // pending.
        countdownRunnable?.let { r ->
            handler?.removeCallbacks(r)
            handler?.post(r)
        }
    }

    override fun onDetachedFromWindow() {
        // Only pending ticks are removed; handler and runnable are kept so that reattaching
        // resumes the loop.
        countdownRunnable?.let { handler?.removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    private fun setCountdownLabel(text: String) {
        binding.titleText.text = text
        binding.subtitleText.text = text
    }

    companion object
}
