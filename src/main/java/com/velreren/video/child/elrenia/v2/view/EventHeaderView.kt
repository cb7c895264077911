/*
 * Renders an event header whose layout, texts and countdown are driven by a HeaderData object.
 * bindData is the entry point: it keeps the data, picks one of two layouts depending on whether
 * clickButtonUrl is empty, fills that layout, then updates the join button and the countdown. The
 * countdown is a Runnable on the main looper that reposts itself every second. It is stopped on
 * detach and restarted on attach from the stored headerData. Taps on the entry areas go through
 * performEntryAction, which notifies the click listener and sends a stat report. applyStyleConfig
 * colours both layouts independently of bindData.
 */
package com.velreren.video.child.elrenia.v2.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.EventStyleConfig
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.HeaderData
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.pingback.BabelStatics
import app.pingback3.PingbackHelper
import com.velreren.video.child.R.dimen as DimenResourceIds
import app.ui.ClickThrottle
import app.util6.TextHelper
import app.binding.ConstraintContentBinding
import logging.Logger2
import java.util.concurrent.TimeUnit
import org.velreren.basecore.card.model.unit.EVENT

class EventHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val LOG_TAG = "EventHeaderView"
    }

    /**
     * Only one layout is shown at a time: WITH_VIDEO shows headerLayout and WITHOUT_VIDEO shows
     * listLayout. bindData picks WITH_VIDEO when clickButtonUrl is non-empty.
     */
    enum class DisplayMode {
        WITH_VIDEO,
        WITHOUT_VIDEO
    }

    fun interface JoinListener {
        fun onJoinClick()
    }

    /**
     * Receives the stored clickEvent, and only when it is non-null.
     */
    fun interface ClickListener {
        fun onEventClick(event: EVENT)
    }

    fun interface ConditionCheck {
        fun isConditionMet(): Boolean
    }

    private var binding: ConstraintContentBinding

    private var displayMode: DisplayMode = DisplayMode.WITHOUT_VIDEO
    private var clickListener: ClickListener? = null
    private var joinListener: JoinListener? = null
    /**
     * Assigned only by bindVideoMode. It is read by performEntryAction and by the click log lines.
     */
    private var clickEvent: EVENT? = null
    private var babelStatics: BabelStatics? = null
    /**
     * Selects which of the two stat reports performEntryAction sends.
     */
    private var playVideoEnabled = false
    /**
     * Exposure dedupe key built by reportEventShown. A bind with the same entry icon and block id
     * reports only once.
     */
    private var lastEntryKey = ""
    /**
     * Kept so that updateJoinButton and onAttachedToWindow can read the last bound data.
     */
    private var headerData: HeaderData? = null

    // ===================== 倒计时逻辑 =====================
    private var handler: Handler? = null
    /**
     * Non-null while a countdown is scheduled. onAttachedToWindow uses this to avoid starting a
     * second one.
     */
    private var countdownRunnable: Runnable? = null
    /**
     * Holds the value from parseEndTime, which is in seconds; the runnable multiplies it by 1000
     * before comparing with the clock.
     */
    private var endTimeMillis: Long = 0L
    private var statusCode: String = ""

    /**
     * The binding is attached to this view (the last argument is true). Click listeners and the
     * layout listener are registered once here, before any data is bound.
     */
    init {
        binding = ConstraintContentBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        bindClickListeners()
        setupDynamicBottomMargin()
    }

    /**
     * 动态设置 countdownTimer 的 marginBottom
     */
    private fun setupDynamicBottomMargin() {
        // Runs once, after the first layout pass, and then removes itself. Later size changes do
        // not recompute the margin.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 移除监听器，避免重复调用
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val imgBackgroundBottom = binding.photoImage.bottom
                    val countdownTimerBottom = binding.timeText.bottom + binding.footerLayout.top
                    // Example: photoImage bottom 600, timeText bottom 40 and footerLayout top 500
                    // give 540, so the distance is 60. With a dimension of 80 px the margin
                    // becomes 20, and a distance larger than the dimension yields a negative
                    // margin.
                    val distanceToImgBackgroundBottom = imgBackgroundBottom - countdownTimerBottom
                    val marginDpValue = resources.getDimensionPixelSize(DimenResourceIds.countdownMarginBottom)
                    // countdownTimer 的 marginBottom 需要比 marginDpValue 小 distanceToImgBackgroundBottom
                    val actualMargin = marginDpValue - distanceToImgBackgroundBottom
                    
                    Logger2.info(
                        LOG_TAG,
                        "setupDynamicBottomMargin: imgBackgroundBottom=$imgBackgroundBottom, " +
                                "countdownTimerBottom=$countdownTimerBottom, " +
                                "distanceToBottom=$distanceToImgBackgroundBottom, " +
                                "actualMargin=$actualMargin"
                    )
                    
                    // 动态设置 marginBottom
                    val layoutParams = binding.footerLayout.layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.bottomMargin = actualMargin
                    // Reassigning the params makes the view request a new layout with the changed
                    // margin.
                    binding.footerLayout.layoutParams = layoutParams
                }
            }
        )
    }



    // ===================== 倒计时 =====================

    private fun parseEndTime(endTime: String): Long {
        // Expects whole seconds as a string. Empty or non-numeric input returns 0, which
        // startCountdownTimer treats as invalid; a negative number is rejected the same way.
        return try {
            // 时间戳，单位秒
            endTime.toLong()
        } catch (e: Exception) {
            Logger2.error(LOG_TAG, "parseEndTime error: $endTime, ${e.message}")
            0L
        }
    }

    /**
     * Returns defaultColor for any string Color.parseColor rejects, so style config never throws
     * here.
     */
    private fun parseColorSafe(color: String, defaultColor: Int): Int {
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Logger2.warn(LOG_TAG, "parseColorSafe failed: $color, use default")
            defaultColor
        }
    }

    private fun startCountdownTimer(endTime: String) {
        // Clears any earlier runnable first, so at most one tick chain is scheduled.
        stopCountdownTimer()
        
        endTimeMillis = parseEndTime(endTime)
        if (endTimeMillis <= 0L) {
            Logger2.warn(LOG_TAG, "startCountdownTimer: invalid endTime=$endTime")
            return
        }
        
        Logger2.info(LOG_TAG, "startCountdownTimer: endTime=$endTime, endTimeMillis=$endTimeMillis")
        
        // Uses the main looper because the runnable writes to timeText.
        handler = Handler(Looper.getMainLooper())
        countdownRunnable = object : Runnable {
            override fun run() {
                val now = System.currentTimeMillis()
                // Example: endTimeMillis 1000 means an end at 1,000,000 ms since the epoch, so
                // remain is that value minus the current time.
                val remain = endTimeMillis * 1000 - now
                if (remain > 0) {
                    binding.timeText.text = formatRemaining(remain)
                    // Reschedules itself one second later. The chain ends once remain reaches zero
                    // or below, leaving the end text in place.
                    handler?.postDelayed(this, 1000)
                } else {
                    binding.timeText.text = "活动已结束"
                    Logger2.info(LOG_TAG, "countdown finished")
                }
            }
        }
        // The first tick runs right away, so text appears without waiting a second.
        handler?.post(countdownRunnable!!)
    }

    /**
     * Safe to call when nothing is running; both fields are reset to null, which
     * onAttachedToWindow reads as "not running".
     */
    private fun stopCountdownTimer() {
        countdownRunnable?.let {
            handler?.removeCallbacks(it)
            Logger2.info(LOG_TAG, "stopCountdownTimer: removed callbacks")
        }
        handler = null
        countdownRunnable = null
    }

    /**
     * Each unit is the remainder below the next larger unit. Example: 90,061,000 ms gives 1 day, 1
     * hour, 1 minute and 1 second.
     */
    private fun formatRemaining(remainMillis: Long): String {
        val days = TimeUnit.MILLISECONDS.toDays(remainMillis)
        val hours = TimeUnit.MILLISECONDS.toHours(remainMillis) % 24
        val mins = TimeUnit.MILLISECONDS.toMinutes(remainMillis) % 60
        val secs = TimeUnit.MILLISECONDS.toSeconds(remainMillis) % 60
        return "还剩${days}天${hours}小时${mins}分${secs}秒结束"
    }

    /**
     * isScrawl overrides status and always hides the countdown. Status "0" is the only case that
     * starts the ticking timer; "1" to "3" hide the text, and "-1" or any other value shows fixed
     * text with the timer stopped.
     */
    private fun updateCountdownTimer(endTime: String, status: String, isScrawl: Boolean) {
        if (isScrawl) {
            stopCountdownTimer()
            binding.timeText.visibility = GONE
            Logger2.info(LOG_TAG, "updateCountdownTimer: isScrawl=true, hide countdown")
            return
        }
        when (status) {
            "0" -> {
                binding.timeText.visibility = VISIBLE
                startCountdownTimer(endTime)
            }
            "1", "2", "3" -> {
                stopCountdownTimer()
                binding.timeText.visibility = GONE
            }
            "-1" -> {
                stopCountdownTimer()
                binding.timeText.visibility = VISIBLE
                binding.timeText.text = "活动即将开始"
            }
            else -> {
                stopCountdownTimer()
                binding.timeText.visibility = VISIBLE
                binding.timeText.text = "进行中"
            }
        }
        Logger2.info(LOG_TAG, "updateCountdownTimer: status=$status")
    }

    // ===================== 工具方法 =====================

    private fun updateDisplayMode(mode: DisplayMode) {
        Logger2.info(LOG_TAG, "updateDisplayMode: $mode")
        binding.headerLayout.visibility = if (mode == DisplayMode.WITH_VIDEO) VISIBLE else GONE
        binding.listLayout.visibility = if (mode == DisplayMode.WITHOUT_VIDEO) VISIBLE else GONE
    }

    /**
     * Keeps RGB and multiplies alpha, clamped to 0..255. Example: alpha 255 with factor 0.9 gives
     * 229.
     */
    private fun scaleAlpha(color: Int, factor: Float): Int {
        return Color.argb(
            (Color.alpha(color) * factor).toInt().coerceIn(0, 255),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    private fun bindNoVideoMode(headerData: HeaderData) {
        Logger2.info(LOG_TAG, "bindNoVideoMode: title=${headerData.title}")
        binding.nameText.text = headerData.title
        binding.tagText.text = "${TextHelper.abbreviateWan(headerData.joinCount.toString())}人参与"
        binding.descriptionText.text = "${TextHelper.abbreviateWan(headerData.worksCount.toString())}件作品"
    }

    private fun bindVideoMode(headerData: HeaderData) {
        val title = headerData.title
        val entryIcon = headerData.clickButtonUrl
        val event = headerData.clickEvent
        
        Logger2.info(LOG_TAG, "bindVideoMode: title=$title, clickEventType=${event?.type}")

        clickEvent = headerData.clickEvent

        binding.coverImage.setImageUrl(entryIcon)
        // The badge is shown only when the click event type is 1; a null event hides it.
        binding.badgeImage.visibility =
            if (event?.type == 1) VISIBLE else GONE

        binding.titleText.text = headerData.title
        binding.countText.text = "${TextHelper.abbreviateWan(headerData.joinCount.toString())}人参与"
        binding.priceText.text = "${TextHelper.abbreviateWan(headerData.worksCount.toString())}件作品"

        reportEventShown(entryIcon, event)
    }

    /**
     * The listener is called only with a non-null event, but a stat report is sent either way. The
     * report uses BabelStatHelper when playVideoEnabled is true, otherwise a cloned pingback with
     * page and block "play_video".
     */
    private fun performEntryAction() {
        val event = clickEvent
        if (event != null) {
            clickListener?.onEventClick(event)
        }
        if (playVideoEnabled) {
            BabelStatHelper.reportClick(babelStatics, event)
        } else {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics, "play_video", "play_video")
            )
        }
    }

    /**
     * An empty icon URL never reports. The key joins the icon URL and block id, so rebinding the
     * same entry is not reported twice.
     */
    private fun reportEventShown(entryIcon: String, event: EVENT?) {
        if (entryIcon.isEmpty()) {
            return
        }
        val key = entryIcon + "_" + BabelStatHelper.getBlockId(event)
        if (key == lastEntryKey) {
            return
        }
        BabelStatHelper.reportExposure(babelStatics, event)
        lastEntryKey = key
    }

    // ===================== 绑定事件 =====================

    private fun bindClickListeners() {
        // The badge and the frame container share performEntryAction without throttling. Only the
        // join button ignores repeat taps within 500 ms.
        binding.badgeImage.setOnClickListener {
            Logger2.info(LOG_TAG, "onEntryClick: clickEvent type=${clickEvent?.type}")
            performEntryAction()
        }

        binding.frameContainer.setOnClickListener {
            Logger2.info(LOG_TAG, "onEntryAreaClick: clickEvent type=${clickEvent?.type}")
            performEntryAction()
        }

        binding.footerText.setOnClickListener {
            if (ClickThrottle.isRapidClickWithin(500)) {
                Logger2.info(LOG_TAG, "onJoinClick: fast double click ignored")
                return@setOnClickListener
            }
            Logger2.info(LOG_TAG, "onJoinClick: from header join button")
            joinListener?.onJoinClick()
        }
    }

    // ===================== 外部接口 =====================

    fun applyStyleConfig(config: EventStyleConfig) {
        // Text and icons in both layouts get the parsed colour or a 90% alpha version of it,
        // falling back to white. The join background is loaded only for a non-empty URL.
        Logger2.info(LOG_TAG, "applyStyleConfig: headFontColor=${config.headFontColor}, joinButtonUrl=${config.joinButtonUrl}")
        val fontColor = parseColorSafe(config.headFontColor, Color.WHITE)
        val secondaryFontColor = scaleAlpha(fontColor, 0.9f)

        binding.titleText.setTextColor(fontColor)
        binding.countText.setTextColor(secondaryFontColor)
        binding.priceText.setTextColor(secondaryFontColor)

        binding.firstImage.setColorFilter(secondaryFontColor)
        binding.secondImage.setColorFilter(secondaryFontColor)

        binding.nameText.setTextColor(fontColor)
        binding.tagText.setTextColor(secondaryFontColor)
        binding.descriptionText.setTextColor(secondaryFontColor)

        binding.thirdImage.setColorFilter(secondaryFontColor)
        binding.fourthImage.setColorFilter(secondaryFontColor)

        binding.timeText.setTextColor(secondaryFontColor)
        
        Logger2.info(LOG_TAG, "applyStyleConfig: fontColor=$fontColor, secondaryFontColor=$secondaryFontColor")

        if (config.joinButtonUrl.isNotEmpty()) {
            ImageLoader.loadBackground(context, config.joinButtonUrl, binding.footerText)
            Logger2.info(LOG_TAG, "applyStyleConfig: loaded join button background image")
        }

        if (config.headBgColor.isNotEmpty()) {
            try {
                val headBgColor = parseColorSafe(config.headBgColor, Color.WHITE)
                // The gradient runs from fully transparent to fully opaque in headBgColor's RGB.
                // Any alpha given in headBgColor is dropped.
                val bgGradientColors = intArrayOf(
                    Color.argb(0, Color.red(headBgColor), Color.green(headBgColor), Color.blue(headBgColor)),
                    Color.argb(255, Color.red(headBgColor), Color.green(headBgColor), Color.blue(headBgColor))
                )
                binding.gradientView.setColors(bgGradientColors, null)
                Logger2.info(LOG_TAG, "applyStyleConfig: set gradient from transparent to ${config.headBgColor}")
            } catch (e: Exception) {
                Logger2.warn(LOG_TAG, "applyStyleConfig: failed to set gradient color: ${e.message}")
            }
        }
    }

    fun bindData(headerData: HeaderData) {
        // Order matters: headerData and statusCode are stored before updateJoinButton, which reads
        // both. The countdown is updated last, from the same data.
        Logger2.info(LOG_TAG, "bindData: title=${headerData.title}, hasEntry=${headerData.clickButtonUrl.isNotEmpty()}, status=${headerData.status}")
        this.headerData = headerData

        displayMode = if (headerData.clickButtonUrl.isEmpty()) {
            DisplayMode.WITHOUT_VIDEO
        } else {
            DisplayMode.WITH_VIDEO
        }

        updateDisplayMode(displayMode)
        binding.photoImage.setImageUrl(headerData.coverUrl)

        when (displayMode) {
            DisplayMode.WITHOUT_VIDEO -> bindNoVideoMode(headerData)
            DisplayMode.WITH_VIDEO -> bindVideoMode(headerData)
        }

        statusCode = headerData.status
        updateJoinButton()
        updateCountdownTimer(headerData.endTime, headerData.status, headerData.isScrawl)
    }

    /**
     * The button is always made visible. Status "3" gets a different text colour from all other
     * statuses.
     */
    private fun updateJoinButton() {
        binding.footerText.visibility = VISIBLE
        val textColorRes = if (statusCode == "3") {
            Color.parseColor("#27000000")
        } else {
            Color.parseColor("#B3000000")
        }
        binding.footerText.setTextColor(textColorRes)

        // A non-empty joinButtonText overrides every per-status text.
        val customText = headerData?.joinButtonText
        if (!customText.isNullOrEmpty()) {
            binding.footerText.text = customText
            return
        }

        // Each status uses its own field, falling back to a built-in string when that field is
        // null. Unknown statuses reuse the "0" text.
        when (statusCode) {
            "0" -> binding.footerText.text = headerData?.joinButtonTextActive ?: "立即参加"
            "1", "2" -> binding.footerText.text = headerData?.joinButtonTextAwarding ?: "颁奖中"
            "3" -> binding.footerText.text = headerData?.joinButtonTextEnded ?: "活动已结束"
            "-1" -> binding.footerText.text = headerData?.joinButtonTextPending ?: "未开始"
            else -> binding.footerText.text = headerData?.joinButtonTextActive ?: "立即参加"
        }
    }

    fun setClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    fun setJoinListener(listener: JoinListener?) {
        joinListener = listener
    }

    fun setBabelStatics(statics: BabelStatics?) {
        babelStatics = statics
    }

    fun setPlayVideoEnabled(enabled: Boolean) {
        playVideoEnabled = enabled
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val data = headerData
        // Mirrors the start condition of updateCountdownTimer: status "0", not scrawl, and no
        // countdown already scheduled.
        if (data != null && countdownRunnable == null && data.status == "0" && !data.isScrawl) {
            startCountdownTimer(data.endTime)
        }
    }

    override fun onDetachedFromWindow() {
        // Stopped before super so no tick fires on a detached view.
        stopCountdownTimer()
        super.onDetachedFromWindow()
    }

}
