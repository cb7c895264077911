/*
 * Drives gesture-based jumping between the highlight segments of the current video, where each
 * segment is a jump point with a start and end in milliseconds. Vertical drags move the render
 * view's parent and slide in the target segment's screenshot; when the drag ends, or on a fast
 * scroll, the code either animates a full-screen slide and seeks, or springs back. Playback
 * progress prefetches the screenshots of the neighbouring points and marks per-second states that
 * feed the skip statistics. seekToJumpPoint stores seekOriginPosition, and onSeekComplete uses it
 * to offer a return tip. positionBitmaps remembers, per segment start, where the user left off and
 * a frame, so a later jump back resumes there.
 */
package com.iqiyi.videoview.playerpresenter.gesture

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.iqiyi.video.qyplayersdk.model.VideoHotInfo
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils
import com.iqiyi.video.qyplayersdk.player.state.BaseState
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper
import com.iqiyi.video.qyplayersdk.util.ViewUtils
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.velreren.baselib.utils.CollectionUtils2
import com.velreren.video.child.utils.StringUtils
import com.velreren.baselib.utils.ValueParser

import app.lorlelio.LorleLio
import app.screen.ScreenUtil
import player.PlayerController
import app.player4.VideoPlayerPresenter
import app.player11.Logger2.debug
import app.player11.Logger2.info
import app.player11.Logger2.warn
import app.player11.PlayTools
import app.player11.FenleNexTexts
import app.player.model.CommonTips
import playerres.R
import app.landscape.LandscapeViewPresenter
import app.ui.panel.MovieTrack
import app.ui.panel.TipMessage
import panel.PanelConfig
import app.common.pingback.PingbackHelper
import app.playernetwork.facade.RequestFacade
import app.network.status.ScreenShotRequest

import org.teldetix.video.mode.ViewPoint
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.widget.QiyiDraweeView
import org.velreren.context.QyContext

import java.util.concurrent.ConcurrentHashMap

import kotlin.math.abs

/**
 * playerLayer hosts every overlay, tip and pingback-independent panel and provides the split
 * container for the side boxes; when it is null those tips are simply not added. activity supplies
 * display sizes and the guide ViewStub.
 */
class AIJumpHighLightPresenter(
    private val activity: Activity?,
    private val videoPlayer: PlayerController?,
    private val rootContainer: ViewGroup?,
    private val playerLayer: VideoPlayerPresenter?,
    private val landscapeViewPresenter: LandscapeViewPresenter
) {

    /**
     * True while the return-to-origin tip from onSeekComplete is on screen; its confirm and cancel
     * callbacks flip it, and hideJumpBox only calls setLayerState when it is true.
     */
    private var jumpBoxShown = false

    /**
     * Inflated from a ViewStub by ensureGuideViews; screenshotView being non-null is what stops a
     * second inflation attempt.
     */
    private var guideContainer: ViewGroup? = null
    private var guideView: View? = null
    private var screenshotView: QiyiDraweeView? = null
    /**
     * Written by the Fresco listener in loadScreenshot: true once the final image is set, false on
     * failure.
     */
    private var screenshotLoaded: Boolean = false
    /**
     * Target of the most recent seekToJumpPoint; onSeekComplete shows its desc in the seek tip.
     */
    private var pendingJumpPoint: VideoHotInfo.DramaJumpPoint? = null

    /**
     * Filled by initJumpPoints from the key-unchecked list; lookups call getJumpPointList afresh
     * each time.
     */
    private var jumpPoints: List<VideoHotInfo.DramaJumpPoint>? = null
    /**
     * One slot per second of duration plus one, e.g. 125000 ms gives 126 slots. 0 means untouched,
     * 1 means skipped over by a jump (set in onSeekComplete) and 2 means played (set in
     * onPlaybackProgress); only slots holding 1 are counted for statistics.
     */
    private var pointStates: IntArray? = null
    /**
     * Most recent captured frame from recordPosBitmap; onClickBackBox slides it in when returning,
     * and without it the return is a plain seek.
     */
    private var frameBitmap: Bitmap? = null

    /**
     * Timestamp of the last forward jump. A backward jump within 3000 ms of it raises
     * gestureBackCount, and leaving fullscreen within 1..2999 ms of it sets a preference flag.
     */
    private var lastForwardTimeMillis: Long = 0
    private var gestureBackCount = 0
    /**
     * Both counters are reset in onVideoReset and handed to AIJumpHighLightUtils to decide whether
     * the swipe-back and bounce tips are due.
     */
    private var bounceCount = 0
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * 1 for a forward jump, 2 for a backward one; onSeekComplete inverts it to get the direction
     * of the way back.
     */
    private var seekDirection = 1

    /**
     * Gap kept between the screenshot and the screen edge in layoutScreenshot.
     */
    private val guideMargin = PlayTools.dpToPxInt(2)

    /**
     * -1 means no jump seek is in flight. seekToJumpPoint sets it, and onSeekComplete and
     * onSeekCancel clear it, so only seeks started here produce the return tip.
     */
    private var seekOriginPosition: Int = -1
    /**
     * Keyed by a segment's startPoint; the value holds the last position inside that segment and
     * optionally a frame of it.
     */
    private var positionBitmaps = ConcurrentHashMap<Int, JumpPosBitmap>()

    /**
     * Kotlin lazy evaluates this once, so if the split container is null on first access these
     * views stay null for the presenter's lifetime.
     */
    private val guideLayout: RelativeLayout? by lazy {
        playerLayer?.getSplitContainer()
    }
    private val leftBox: View? by lazy {
        playerLayer?.getSplitContainer()?.findViewById(R.id.ai_jump_left_box)
    }
    private val rightBox: View? by lazy {
        playerLayer?.getSplitContainer()?.findViewById(R.id.ai_jump_right_box)
    }

    /**
     * Inflates the guide views at construction when the feature switches allow it.
     */
    init {
        ensureGuideViews()
    }

    companion object {
        private const val TAG_DRAMA_JUMP = "{AIJumpHighLightPresenter}"
    }

    /**
     * position is in milliseconds; bitmap stays null until a capture callback fills it. Fields are
     * mutable so existing entries are updated in place.
     */
    data class JumpPosBitmap(
        var position: Long,
        var bitmap: Bitmap?
    )

    /**
     * 上次预取的前后看点截图地址
     **/
    private var prevStartScreenUrl: String = ""
    /**
     * Paired with prevStartScreenUrl; this slot holds the previous point's start screenshot URL
     * from the last prefetch round.
     */
    private var prevEndScreenUrl: String = ""

    /**
     * A new video invalidates everything keyed to the old one: the state array is resized to the
     * new duration, cached segment positions are dropped, the guide tip is shown immediately
     * through the panel-command path, and both tip counters start over.
     */
    fun onVideoReset() {
        ensureGuideViews()
        initJumpPoints()
        positionBitmaps.clear()
        showGuideIfNeeded(true)
        gestureBackCount = 0
        bounceCount = 0
    }

    /**
     * Any non-null render-success payload hides the guide views and, depending on config, restores
     * the render translation.
     */
    fun onRenderSuccess(data: String?) {
        if (data != null) {
            info(TAG_DRAMA_JUMP, " onPlayRenderSuccess data:", data)
            resetGuideViews()
        }
    }

    /**
     * Entering fullscreen rebuilds jump points and schedules the delayed guide tip; leaving it
     * shortly after a forward jump is recorded in preferences. Guide views are reset in both
     * cases.
     */
    fun onViewportChanged(isFullScreen: Boolean) {

        if (isFullScreen) {
            debug(TAG_DRAMA_JUMP, " onPlayViewportChanged isFullScreen:", isFullScreen)
            initJumpPoints()
            ensureGuideViews()
            showGuideIfNeeded(false)
        } else {
            val timestamp = System.currentTimeMillis() - lastForwardTimeMillis
            debug(TAG_DRAMA_JUMP, " onPlayViewportChanged isFullScreen:", isFullScreen, " gap:", timestamp)
            // E.g. a forward jump at time t and an exit at t+1200 gives a gap of 1200, inside the
            // range, so the flag is written; a gap of 0 or of 3000 or more is ignored.
            if (timestamp in 1..2999) {
                PlayerSPHelper.set(QyContext.getAppContext(), "SP_QUIT_PLAY_AFTER_JUMP", 1)
            }
        }
        resetGuideViews()
    }

    /**
     * Runs two independent jobs on every progress tick: prefetching neighbour screenshots, then
     * marking the seconds around the playhead as played.
     */
    fun onPlaybackProgress(currentPosition: Long) {
        if (isAiJumpEnabled().not()) return
        if (isContentSupported().not()) return
        // Both lookups use the key-unchecked list (logMissing false), unlike the gesture paths,
        // which match the current rate.
        val nextKandianPoint = findNextJumpPoint(currentPosition, false)
        val prevKandianPoint = findPrevJumpPoint(currentPosition, false)
        var needPrefetch = false

        /**
         * 预取前后看点的截图
         **/
        var nextScreenUrl = ""
        var prevScreenUrl = ""
        if (nextKandianPoint != null && StringUtils.isNotEmpty(nextKandianPoint.startScreenShotUrl)) {
            nextScreenUrl = nextKandianPoint.startScreenShotUrl
            // A URL is requested only when it matches neither remembered URL, so ticks that stay
            // between the same two points issue no new prefetch.
            if (!StringUtils.isEqual(nextScreenUrl, prevStartScreenUrl) && !StringUtils.isEqual(nextScreenUrl, prevEndScreenUrl)) {
                needPrefetch = true
                val width = ScreenUtil.getDisplayWidth(activity)
                val height = ScreenUtil.getDisplayHeight(activity)
                // The prefetch size is the full display, matching how large the screenshot is
                // shown during a jump.
                prefetchScreenshot(nextKandianPoint.startScreenShotUrl, width, height)
            }
        }
        if (prevKandianPoint != null && StringUtils.isNotEmpty(prevKandianPoint.startScreenShotUrl)) {
            prevScreenUrl = prevKandianPoint.startScreenShotUrl
            if (!StringUtils.isEqual(prevScreenUrl, prevStartScreenUrl) && !StringUtils.isEqual(prevScreenUrl, prevEndScreenUrl)) {
                needPrefetch = true
                val width = ScreenUtil.getDisplayWidth(activity)
                val height = ScreenUtil.getDisplayHeight(activity)
                prefetchScreenshot(prevKandianPoint.startScreenShotUrl, width, height)
            }
        }
        //仅在发生预取时更新
        if (needPrefetch) {
            // Both slots are replaced together, and only when at least one new URL was requested
            // this tick.
            prevStartScreenUrl = nextScreenUrl
            prevEndScreenUrl = prevScreenUrl
        }
        val states = pointStates
        if (states == null || states.isEmpty()) {
            return
        }
        var hasNewSeen = false
        // E.g. currentPosition 65400 gives second 65, so slots 64, 65 and 66 become 2; if any of
        // them held 1 (skipped), the skip count has dropped and statistics are re-sent.
        val second = currentPosition.toInt() / 1000
        val total = states.size
        // Each neighbour is range-checked separately, so at second 0 only slots 0 and 1 are
        // touched and at the last slot only it and the one before.
        if (second in 0 until total) {
            hasNewSeen = hasNewSeen || (pointStates!![second] == 1)
            pointStates!![second] = 2
        }
        if (second + 1 in 0 until total) {
            hasNewSeen = hasNewSeen || (pointStates!![second + 1] == 1)
            pointStates!![second + 1] = 2
        }
        if (second - 1 in 0 until total) {
            hasNewSeen = hasNewSeen || (pointStates!![second - 1] == 1)
            pointStates!![second - 1] = 2
        }
        if (hasNewSeen) {
            updateSkipStatistics()
        }
    }

    /**
     * getJumpPointList picks points by the current rate's key, so the segment-keyed cache is
     * emptied when the rate changes.
     */
    fun onRateChanged() {
        info(TAG_DRAMA_JUMP, " onRateChanged clear mPosBitmapMap")
        positionBitmaps.clear()
    }

    /**
     * Acts only on seeks started by seekToJumpPoint; it resumes paused playback, shows either the
     * duration tip panel or a return tip, and marks the seconds jumped over as skipped.
     */
    fun onSeekComplete() {
        if (seekOriginPosition < 0) return
        val state = videoPlayer?.getQYVideoView()?.getCurrentState() as? BaseState
        if (state != null && state.isOnPaused()) {
            videoPlayer?.start()
        }
        val originJumpPosition = seekOriginPosition
        // The way back runs opposite to the jump: a forward jump (1) gives 2 and vice versa.
        val direction = if (seekDirection == 1) 2 else 1
        // Cleared before any tip is built, so a later completion from an unrelated seek returns at
        // the first check.
        seekOriginPosition = -1

        var durationSum = 0L
        var desc = ""
        var seekTip = ""

        if (LorleLio.getInstance().getInt("skip_plot_titleshow") == 1) {
            desc = pendingJumpPoint?.desc.takeIf { StringUtils.isNotEmpty(it) } ?: ""
            // Seconds actually jumped, e.g. origin 30000 and current 95000 give 65.
            durationSum =
                playerLayer?.let { Math.abs((it.getCurrentPosition() - originJumpPosition)) / 1000 } ?: 0
            // Adds the text "fast-forwarded" or "rewound" plus the formatted duration only when
            // something was jumped; a zero-second jump leaves seekTip as given.
            if (playerLayer != null && durationSum > 0 && StringUtils.isNotEmpty(formatDuration(durationSum))) {
                seekTip = if (seekDirection == 1) {
                    "已快进${formatDuration(durationSum)}"
                } else {
                    "已快退${formatDuration(durationSum)}"
                }
            }
            info(TAG_DRAMA_JUMP, "onSeekComplete desc:", desc, " seekTip:", seekTip, "")

            showSeekTip(
                desc = desc,
                seekTip = seekTip,
                onlyInternalSeekTime = false,
                direction = direction,
                originJumpPosition = originJumpPosition
            )
        } else {
            // Without the title switch, a closeable 5-second tip titled "return to original
            // progress" is used instead; tapping its left side runs onClickBackBox with the
            // origin.
            val hintMessage = TipMessage()
            hintMessage.setSubtitle("")
            hintMessage.setTitle("返回原进度")
            hintMessage.setDuration(5 * 1000)
            hintMessage.setCloseable(true)
            // These callbacks keep jumpBoxShown in step with the tip so hideJumpBox knows when to
            // close it.
            hintMessage.setOnConfirm {
                markBoxShown()
            }
            hintMessage.setOnCancel {
                markBoxHidden()
            }
            hintMessage.setLeftClickListener {
                dispatchBoxViewClick(originJumpPosition, direction)
            }
            playerLayer?.apply {
                addOverlay(hintMessage)
            }
        }

        playerLayer?.let {
            val currentPosition = it.getCurrentPosition().toInt()
            // E.g. origin 30000 and current 95000 mark seconds 30..94; a backward jump marks the
            // same span with the ends swapped. Only slots still at 0 become 1, so seconds already
            // played (2) stay played.
            val startPosition =
                Math.max(0, Math.min(currentPosition, originJumpPosition)) / 1000
            val endPosition =
                Math.max(currentPosition, originJumpPosition) / 1000
            for (i in startPosition until endPosition) {
                val states = pointStates
                if (states != null && states.isNotEmpty() && i >= 0 && i < states.size) {
                    if (states[i] < 1) {
                        states[i] = 1
                    }
                }
            }
            // Statistics are re-sent even if no slot changed.
            updateSkipStatistics()
        }
    }

    /**
     * Decides at the end of a vertical drag whether to jump or spring back. The side boxes are
     * hidden first in every case.
     */
    fun onGestureScrollEnd(
        velocityTriggerType: Int,
        showTooFastToast: Boolean,
        totalScrollYDistance: Float,
    ) {
        hideGuideView()
        // With a non-empty video id this drag does nothing; view-point jumping for such videos
        // goes through onFastScroll.
        if (hasVideoId()) {
            return
        }
        if (isContentSupported().not()) {
            info(TAG_DRAMA_JUMP, " 跟手 content not support!")
            showUnsupportedToast()
            return
        }
        val screenHeight = ScreenUtil.getDisplayHeight(activity)
        // E.g. a 1080 px screen with a threshold of 0.25 gives 270 px.
        val triggerDistance = screenHeight * JumpScrollConfig.getJumpScrollThreshold()
        val isDvOrHdrVivid = isDvOrHdrVivid()
        // For DV/HDR Vivid the picture never moves during the drag (onGestureScroll returns
        // early), so only the raw distance or the velocity flag can trigger; below both, nothing
        // happens.
        if (isDvOrHdrVivid && showTooFastToast.not() && abs(totalScrollYDistance) < triggerDistance) {
            info(TAG_DRAMA_JUMP, " DV/HDRVivid 不支持跟手. totalScrollYDistance:", totalScrollYDistance, "")
            return
        }

        ensureGuideViews()

        val qyVideoView = videoPlayer?.getQYVideoView() ?: return
        if (qyVideoView.getRenderView() == null) return
        val renderView = qyVideoView.getRenderView().getView() ?: return
        // The parent of the render view is the view onGestureScroll translated, so its
        // translationY is the on-screen drag.
        val parentView = renderView.parent as View
        val translationYDistance = abs(parentView.translationY.toDouble())
        // Any one of three triggers fires the jump. Direction comes from the first one that
        // applies, in this order: a downward translation, a positive scroll distance, or
        // velocityTriggerType 2 each mean backward.
        if (translationYDistance > triggerDistance || abs(totalScrollYDistance) > triggerDistance || showTooFastToast) {
            info(TAG_DRAMA_JUMP, " 跟手 触发跳转 速度触发:", showTooFastToast, " velocityTriggerType:", velocityTriggerType, " totalScrollYDistance:", totalScrollYDistance, " parentViewTranslationY:", parentView.translationY)
            val currentPosition = videoPlayer!!.getCurrentPosition()
            var kandianPoint = findNextJumpPoint(currentPosition, true)
            var isBackward = false
            if (translationYDistance > triggerDistance) {
                isBackward = parentView.translationY > 0
            } else if (abs(totalScrollYDistance) > triggerDistance) {
                isBackward = (totalScrollYDistance > 0)
            } else if (showTooFastToast) {
                isBackward = (velocityTriggerType == 2)
            }
            if (isBackward) {
                kandianPoint = findPrevJumpPoint(currentPosition, true)
            }
            //DV/HDRVivid 目前判断如果取到片段就直接跳转
            if (isDvOrHdrVivid) {
                if (kandianPoint != null) {
                    info(TAG_DRAMA_JUMP, " DV/HDRVivid onStopScroll触发无动画跳转. isBackward:", isBackward)
                    // No animation here; handleFastScroll records where the user was in the
                    // segment being left, without a frame.
                    seekToJumpPoint(kandianPoint, isBackward, videoPlayer, false)
                    handleFastScroll(currentPosition)
                } else {
                    showBoundaryTip(isBackward.not())
                }
                return
            }

            // With no segment in the chosen direction, a forward drag shows the "last segment" tip
            // and a backward one the "first segment" tip, then the picture is put back.
            if (kandianPoint == null) {
                showBoundaryTip(isBackward.not())
                resetTranslation(parentView, qyVideoView)
                resetGuideViews()
                return
            }
            // Continues from wherever the drag left the picture and carries it a full screen
            // height off-screen: downward for backward, upward for forward.
            val reboundAnimator = ValueAnimator.ofFloat(
                parentView.translationY,
                (if (isBackward) screenHeight else -screenHeight).toFloat()
            )
            reboundAnimator.duration = 250
            reboundAnimator.addUpdateListener { animation: ValueAnimator ->
                applyGestureTranslation(
                    parentView,
                    screenHeight,
                    animation
                )
            }
            reboundAnimator.addListener(object : AnimatorListenerAdapter() {
                // Order matters: the old frame is dropped, the segment being left is recorded and
                // a new frame captured from the current position, and only then is the seek
                // issued, since recordPosBitmap reads the position before the jump moves it.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    frameBitmap = null
                    var needRecordPosAndBitmap = false
                    var currentKandianPoint: VideoHotInfo.DramaJumpPoint? = null
                    videoPlayer?.apply {
                        val currentPos = getCurrentPosition()
                        currentKandianPoint = findJumpPointAt(currentPos)
                        if (currentKandianPoint != null) {
                            // E.g. segment 60000..120000 and current 100000: 20000 from the end
                            // exceeds 6000, so the spot is remembered. At 116000 the entry is
                            // removed, so a later jump into this segment starts at its beginning.
                            if (abs(currentPos - currentKandianPoint!!.endPoint) > 6 * 1000) {
                                info(
                                    TAG_DRAMA_JUMP,
                                    " 跟手触发跳转. 在看点区间内. currentPos:",
                                    currentPos,
                                    " kandianStart:",
                                    currentKandianPoint!!.startPoint
                                )
                                needRecordPosAndBitmap = true
                            } else {
                                info(
                                    TAG_DRAMA_JUMP,
                                    " 跟手触发跳转. 在看点区间end保护区内, 移除key. currentPos:",
                                    currentPos,
                                    " kandianStart:",
                                    currentKandianPoint!!.startPoint
                                )
                                positionBitmaps.remove(currentKandianPoint!!.startPoint)
                            }
                        } else {
                            info(TAG_DRAMA_JUMP, " 跟手触发跳转. 当前不在看点区间. currentPos:", currentPos)
                        }
                    }
                    recordPosBitmap(currentKandianPoint, needRecordPosAndBitmap)
                    seekToJumpPoint(kandianPoint, isBackward, videoPlayer, false)
                    resetTranslation(parentView, qyVideoView)
                    // The guide view stays visible for hideDelay; the pending hide is removed
                    // first so only one hide runnable is queued.
                    ViewUtils.visibileViews(guideView)
                    mainHandler.removeCallbacks(hideRunnable)
                    mainHandler.postDelayed(hideRunnable, hideDelay)
                }
            })
            // startAnimAndCancelHide also drops any pending hide so the guide views aren't reset
            // mid-slide.
            parentView.post(Runnable { startAnimAndCancelHide(reboundAnimator) })

            // A forward jump stamps the time; a backward jump within 3000 ms of that stamp counts
            // as going back on it.
            val now = System.currentTimeMillis()
            if (isBackward) {
                if (now > lastForwardTimeMillis && now - lastForwardTimeMillis < 3000) {
                    gestureBackCount++
                }
            } else {
                lastForwardTimeMillis = now
            }
            debug(TAG_DRAMA_JUMP, " 跟手 isBackward:", isBackward, " mTotalGestureBackCount:", gestureBackCount, " mLastForwardGestureTimeStamp:", lastForwardTimeMillis)
        } else {
            // Below every threshold. With no translation at all the drag never moved the picture,
            // so boundary tips are shown: none ahead gives the "last" tip, none behind (while one
            // ahead exists) gives the "first" tip, and points on both sides show nothing.
            if (!(translationYDistance > 0)) {
                // 未发生位移时, 两侧都没有看点则给出边界提示
                if (translationYDistance == 0.0) {
                    val currentPosition = videoPlayer!!.getCurrentPosition()
                    if (findNextJumpPoint(currentPosition, true) == null) {
                        showBoundaryTip(true)
                        return
                    }
                    if (findPrevJumpPoint(currentPosition, true) != null) {
                        return
                    }
                    showBoundaryTip(false)
                }
                return
            }
            info(TAG_DRAMA_JUMP, " 跟手 未到距离或速度的阈值 回弹")
            // A moved picture springs back to 0 over 250 ms, and the end listener clears the
            // translation and the surface mask.
            val reboundAnimator = ValueAnimator.ofFloat(parentView.translationY, 0f)
            reboundAnimator.duration = 250
            reboundAnimator.addUpdateListener { animation: ValueAnimator ->
                applyReboundTranslation(
                    parentView,
                    screenHeight,
                    animation
                )
            }
            reboundAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    resetTranslation(parentView, qyVideoView)
                }
            })
            parentView.post(Runnable { startAnimator(reboundAnimator) })

            // Every spring-back counts; AIJumpHighLightUtils decides from the count whether the
            // bounce tip is due.
            bounceCount++
            if (AIJumpHighLightUtils.isBouncebackTipNeeded(bounceCount)) {
                val hintMessage = TipMessage()
                hintMessage.setCloseable(true)
                hintMessage.setTitle("")
                hintMessage.setSubtitle(AIJumpHighLightUtils.getBouncebackText())
                hintMessage.setIconRes(R.drawable.ai_jump_tip_icon)
                hintMessage.setOnConfirm {
                    onBounceBoxShown(it)
                }
                hintMessage.setOnCancel {
                    onBounceBoxHidden(it)
                }
                debug(TAG_DRAMA_JUMP, " bounce box 调用")
                playerLayer?.apply {
                    addOverlay(hintMessage)
                }

            }
        }

    }

    /**
     * The render view's size may change with the surface, so the screenshot layout is recomputed
     * to match.
     */
    fun onSurfaceChanged(width: Int?, height: Int?) {
        debug(TAG_DRAMA_JUMP, " AIJUMP onSurfaceChange widht:", width, " height:", height)
        layoutScreenshot()
    }

    /**
     * Uses the same 3000 ms rule as the jump paths. When the swipe-back tip is due, the return tip
     * is closed and the new tip follows 300 ms later; showGestureBackBox checks the condition
     * again at that time.
     */
    fun onGestureBackSeek() {
        val now = System.currentTimeMillis()
        if (now > lastForwardTimeMillis && now - lastForwardTimeMillis < 3000) {
            gestureBackCount++
        }
        debug(TAG_DRAMA_JUMP, " 回退seek mTotalGestureBackCount:", gestureBackCount, "")
        if (AIJumpHighLightUtils.isSwipebackTipNeeded(gestureBackCount)) {
            hideJumpBox()
            mainHandler.postDelayed({ showGestureBackBox() }, 300)
        }
    }

    /**
     * Seeks made on the progress bar leave the statistics alone.
     */
    fun onPlaybackSeekDone(isProgressBarSeek: Boolean) {
        if (isProgressBarSeek.not() && isAiJumpEnabled() && isContentSupported()) {
            updateSkipStatistics()
        }
    }

    /**
     * Clearing the origin makes onSeekComplete ignore the next completion.
     */
    fun onSeekCancel() {
        resetGuideViews()
        seekOriginPosition = -1
    }

    /**
     * The render translation, overlay translation and surface mask are restored only when the
     * LorleLio value reset_translation_y_default is 0; otherwise only the guide views are hidden.
     */
    fun resetGuideViews() {
        ViewUtils.goneViews(guideContainer, screenshotView, guideView)
        if (LorleLio.getInstance().getInt("reset_translation_y_default") == 0) {
            videoPlayer?.getQYVideoView()?.getRenderView()?.getView()?.translationY = 0f
            getOverlayView()?.translationY = 0f
            videoPlayer?.getQYVideoView()?.showOrHideSurfaceMaskView(false)
        }
    }

    fun hideJumpBox() {
        if (jumpBoxShown) {
            jumpBoxShown = false
            playerLayer?.setLayerState(false, false)
        }
    }

    /**
     * Supported means a player exists and reports the video as ready.
     */
    fun isContentSupported(): Boolean {
        return videoPlayer != null && videoPlayer.isVideoReady()
    }

    /**
     * type 1 jumps forward and type 2 backward. With a video id, view points are used instead of
     * segments. Otherwise a target segment is chosen and the jump is made in one of four ways: a
     * direct seek for DV/HDR Vivid, a direct seek to a remembered position without a frame, a
     * direct seek to the segment start when there is no picture to show, or a 300 ms slide with
     * the screenshot.
     */
    fun onFastScroll(type: Int, left: Boolean, jumpAiWidth: Double) {
        val forward = type == 1
        info(TAG_DRAMA_JUMP, " 快扫 type:", if (forward) "FORWARD" else "BACKFORWORD")
        hideJumpBox()
        if (!isContentSupported()) {
            info(TAG_DRAMA_JUMP, " 快扫 content not support!")
            showUnsupportedToast()
            return
        }
        if (hasVideoId()) {
            val viewPointPosition = findViewPointPosition(forward)
            // -1 from findViewPointPosition means no view point in that direction, so nothing is
            // sought.
            if (viewPointPosition >= 0) {
                invokeSeekTo(viewPointPosition, false)
            }
            return
        }
        ensureGuideViews()
        val currentPosition = videoPlayer?.getCurrentPosition()
        var targetKandianPoint = findNextJumpPoint(currentPosition, true)
        if (type == 2) {
            targetKandianPoint = findPrevJumpPoint(currentPosition, true)
        }
        if (targetKandianPoint == null) {
            info(TAG_DRAMA_JUMP, " 快扫 边界看点!")
            showBoundaryTip(forward)
            return
        }
        val now = System.currentTimeMillis()
        if (forward) {
            lastForwardTimeMillis = now
        } else {
            if (now > lastForwardTimeMillis && now - lastForwardTimeMillis < 3000) {
                gestureBackCount++
            }
        }
        debug(TAG_DRAMA_JUMP, " 快扫 backward:", !forward, " mTotalGestureBackCount:", gestureBackCount, " mLastForwardGestureTimeStamp:", lastForwardTimeMillis)
        if (isDvOrHdrVivid()) {
            info(TAG_DRAMA_JUMP, " 快扫 DV/HDRVivid 直接跳转 ", " targetKandian start:", targetKandianPoint.startPoint)
            // true for isByAutoClick lets seekToJumpPoint resume at a remembered position even
            // without a frame.
            seekToJumpPoint(targetKandianPoint, !forward, videoPlayer, true)
            handleFastScroll(currentPosition)
            return
        }
        val posBitmapData = positionBitmaps[targetKandianPoint.startPoint]
        var jumpToHistory = false
        if (posBitmapData != null) {
            info(TAG_DRAMA_JUMP, " 快扫 targetKandian posBitmapData有值. pos:", posBitmapData.position, " bitmap valid?", posBitmapData.bitmap != null, " (key)targetKandianPoint:", targetKandianPoint.startPoint)
            // Only a positive remembered position counts as history.
            if (posBitmapData.position > 0) {
                if (posBitmapData.bitmap == null) {
                    info(TAG_DRAMA_JUMP, " 快扫 targetKandian 有历史记录但没有截图，直接跳转. is DV/HDRVivid:", isDvOrHdrVivid())
                    // The history seek takes the raw position, without the configured delta.
                    invokeSeekTo(posBitmapData.position.toInt(), false)
                    return
                }
                info(TAG_DRAMA_JUMP, " 快扫 targetKandian 历史记录和截图均有，fling跳转.")
                jumpToHistory = true
            }
        }
        // With neither a screenshot URL nor a usable frame there is nothing to slide in, so it
        // seeks straight to the segment start with the configured delta applied.
        if (StringUtils.isEmpty(targetKandianPoint.startScreenShotUrl) && jumpToHistory.not()) {
            debug(TAG_DRAMA_JUMP, " 快扫 startScreenShotUrl is empty. 直接跳")
            invokeSeekTo(targetKandianPoint.startPoint, true)
            return
        }
        if (jumpToHistory) {
            posBitmapData?.bitmap?.let {
                screenshotView?.setImageBitmap(it)
            }
        } else {
            loadScreenshot(targetKandianPoint)
        }
        // Forward aligns the screenshot to the top of the container, backward to the bottom.
        layoutScreenshot(forward)
        val player = videoPlayer ?: return
        if (screenshotView == null) return
        val qyVideoView = player.getQYVideoView() ?: return
        if (qyVideoView.getRenderView() == null) return
        val renderView = qyVideoView.getRenderView().getView() ?: return
        val parentView = renderView.parent as? View
        val screenHeight = ScreenUtil.getDisplayHeight(activity)
        val distance = screenHeight.toFloat()
        // Starts from 0 because a fast scroll has no drag offset; forward moves the picture up by
        // one screen height, backward down.
        val animator = ValueAnimator.ofFloat(0f, if (forward) distance * -1f else distance)
        animator.duration = 300
        animator.addUpdateListener { animation: ValueAnimator ->
            applyForwardTranslation(
                parentView,
                screenHeight,
                animation
            )
        }
        // The listener receives the target point, direction, side and box width to finish the jump
        // when the slide ends.
        animator.addListener(
            FlingAnimatorListener(
                qyVideoView,
                this@AIJumpHighLightPresenter,
                left,
                jumpAiWidth,
                parentView,
                type,
                targetKandianPoint,
                forward
            )
        )
        parentView?.post(Runnable { startAnimAndRemoveCallbacks(animator) })
    }

    fun onDecodeFirstFrame(data: String?) {
        if (data != null && JSONObject(data).optInt("media_type") == 1) {
            debug(TAG_DRAMA_JUMP, " onDecodeFirstFrame (do nothing. just debug)")
        }
    }

    /**
     * Called repeatedly during a vertical drag to move the picture with the finger. The side boxes
     * are shown first, with showTooFastToast choosing left or right and totalScrollYDistance used
     * as the box width.
     */
    fun onGestureScroll(scrollDistance: Float, showTooFastToast: Boolean, totalScrollYDistance: Double) {
        showGuideView(showTooFastToast, totalScrollYDistance)
        if (hasVideoId()) {
            return
        }
        if (isContentSupported().not()) {
            info(TAG_DRAMA_JUMP, " onGestureAiJumpHighLightScroll content not support!")
            return
        }
        if (isDvOrHdrVivid()) {
            return
        }

        // A positive or zero scrollDistance means forward, and the translation is its negation, so
        // a forward drag moves the picture up.
        val forwardSeek: Boolean = scrollDistance >= 0
        val currentPosition = videoPlayer?.getCurrentPosition()
        val kandianPoint: VideoHotInfo.DramaJumpPoint?
        if (forwardSeek) {
            kandianPoint = findNextJumpPoint(currentPosition, true)
        } else {
            kandianPoint = findPrevJumpPoint(currentPosition, true)
        }
        if (kandianPoint == null) {
            info(TAG_DRAMA_JUMP, " onGestureAiJumpHighLightScroll targetKandianPoin is null! 所以不支持跟手")
            return
        }
        val posBitmapData = positionBitmaps[kandianPoint.startPoint]
        var jumpToHistory = false
        // History without a frame disables finger-following, since a blank slot would slide in;
        // the drag-end logic still decides the jump.
        if (posBitmapData != null && posBitmapData.position > 0) {
            if (posBitmapData.bitmap == null) {
                info(TAG_DRAMA_JUMP, " onGestureAiJumpHighLightScroll 有区间历史记录，但截图是空，所以不支持跟手")
                return
            }
            info(TAG_DRAMA_JUMP, " onGestureAiJumpHighLightScroll jumpToHistory. pos", posBitmapData.position, " history bitmap valid")
            jumpToHistory = true
        }
        if (StringUtils.isEmpty(kandianPoint.startScreenShotUrl) && jumpToHistory.not()) {
            info(TAG_DRAMA_JUMP, " onGestureAiJumpHighLightScroll target startScreenShotUrl is empty")
            return
        }
        ensureGuideViews()
        if (jumpToHistory) {
            posBitmapData?.bitmap?.let {
                screenshotView?.setImageBitmap(it)
            }
        } else {
            loadScreenshot(kandianPoint)
        }
        val player = videoPlayer ?: return
        if (screenshotView == null) return
        val qyVideoView = player.getQYVideoView() ?: return
        if (qyVideoView.getRenderView() == null) return
        val renderView = qyVideoView.getRenderView().getView() ?: return
        val parentView = renderView.parent as View
        val screenHeight = ScreenUtil.getDisplayHeight(activity)
        val beginTranslationY = parentView.translationY
        val newTranslationY = -scrollDistance
        // Only offsets smaller than a screen height are applied; larger ones leave the last
        // applied position in place.
        if (abs(newTranslationY.toDouble()) < screenHeight) {
            info(TAG_DRAMA_JUMP, " AIJUMP onGestureAiJumpHighLightScroll scrollDistance:", scrollDistance, " beginTranslationY:", beginTranslationY, " setTranslationY to ", newTranslationY)
            hideJumpBox()
            parentView.translationY = newTranslationY
            getOverlayView()?.translationY = newTranslationY
            // Keeps the screenshot one screen away from the picture, e.g. a 200 px downward drag
            // on a 1080 px screen puts it at -880, just above the picture.
            if (newTranslationY > 0) {
                screenshotView?.translationY = newTranslationY - screenHeight
            } else {
                screenshotView?.translationY = newTranslationY + screenHeight
            }
            ViewUtils.goneViews(guideView)
            ViewUtils.visibileViews(guideContainer, screenshotView)
            // Provisional direction for the drag; seekToJumpPoint overwrites it when the jump
            // happens.
            seekDirection = if (forwardSeek) 1 else 2
            layoutScreenshot(forwardSeek)
            // The surface mask stays on while the picture is displaced, and resetTranslation turns
            // it off again.
            qyVideoView.showOrHideSurfaceMaskView(true)
        } else {
            info(TAG_DRAMA_JUMP, " AIJUMP onGestureAiJumpHighLightScroll scrollDistance:", scrollDistance, " newTranslationY:", newTranslationY, " do nothing")
        }
    }

    /**
     * Re-checks the count because this runs 300 ms after it was first tested.
     */
    private fun showGestureBackBox() {
        if (AIJumpHighLightUtils.isSwipebackTipNeeded(gestureBackCount)) {
            val hintMessage = TipMessage()
            hintMessage.setCloseable(true)
            hintMessage.setTitle("")
            hintMessage.setSubtitle(AIJumpHighLightUtils.getSwipebackText())
            hintMessage.setIconRes(R.drawable.ai_jump_tip_icon)
            hintMessage.setOnConfirm {
                onGestureBackShown(it)
            }
            hintMessage.setOnCancel {
                onGestureBackHidden(it)
            }
            info(TAG_DRAMA_JUMP, " gestureback box 调用")
            playerLayer?.apply {
                addOverlay(hintMessage)
            }
        }
    }

    private fun onGestureBackShown(it: MovieTrack) {
        debug(TAG_DRAMA_JUMP, " gestureback box 展示")
        // Only the shown callback records the tip, so a dismissed-before-shown tip is not counted.
        AIJumpHighLightUtils.recordGestureBackTip()
    }

    private fun onGestureBackHidden(it: MovieTrack) {
        debug(TAG_DRAMA_JUMP, " gestureback box 隐藏")
    }

    private fun onBounceBoxHidden(it: MovieTrack) {
        debug(TAG_DRAMA_JUMP, " bounce box 隐藏")
    }

    private fun onBounceBoxShown(it: MovieTrack) {
        debug(TAG_DRAMA_JUMP, " bounce box 展示")
        AIJumpHighLightUtils.recordBounceTip()
    }

    /**
     * Callers pass their backward flag as forward, so true here means backward: seekDirection
     * becomes 2 and the pingback block is the backward one. It stores the origin and target for
     * onSeekComplete, then seeks either to the remembered position or to the segment start.
     */
    private fun seekToJumpPoint(
        targetKandianPoint: VideoHotInfo.DramaJumpPoint?,
        forward: Boolean,
        videoPlayer: PlayerController?,
        isByAutoClick: Boolean,
    ) {
        if (videoPlayer == null) return
        seekOriginPosition = videoPlayer.getCurrentPosition().toInt()
        pendingJumpPoint = targetKandianPoint
        seekDirection = if (forward) 2 else 1
        AIJumpHighLightUtils.markJumpUsed()
        (targetKandianPoint)?.apply {
            val posBitmapData = positionBitmaps[startPoint]
            info(TAG_DRAMA_JUMP, " seekToTargetPointByGesture posBitmapData position:", posBitmapData?.position, " bitmap:", posBitmapData?.bitmap)
            var trackPos = startPoint
            // E.g. a cached entry {95000, no frame}: a drag-end jump (isByAutoClick false) goes to
            // the segment start, while a DV/HDR Vivid fast scroll (true) goes to 95000.
            if ((posBitmapData != null) && (posBitmapData.position > 0) && (isByAutoClick || posBitmapData.bitmap != null)) {
                invokeSeekTo(posBitmapData.position.toInt(), false)
                trackPos = posBitmapData.position.toInt()
            } else {
                invokeSeekTo(startPoint, true)
            }
            val track = if (forward) {
                "skip_plot_backward"
            } else {
                "skip_plot_forward"
            }
            // jt carries the position actually sought, which is the remembered one when history
            // was used.
            sendPingback("bofangqi2", track, mapOf(Pair("jt", trackPos.toString())))
        }
    }

    /**
     * Searches only the view-point list stored under the current key. Forward returns the start of
     * the first point starting after the playhead; backward scans from the end and returns the
     * start of the last point that ends before it. -1 when nothing matches or the player is null.
     */
    private fun findViewPointPosition(forward: Boolean): Int {
        var tt = -1
        val videoPlayer: PlayerController? = videoPlayer
        if (videoPlayer != null) {
            val currentPosition = videoPlayer.getCurrentPosition()
            val currentKey: String? = videoPlayer.getViewPointInfo().getCurrentKey()
            val viewPointMap: Map<String, MutableList<ViewPoint>?>? =
                videoPlayer.getViewPointInfo().getViewPointMap()
            if (viewPointMap != null) {
                loop@ for ((key, viewPoints) in viewPointMap) {
                    if (TextUtils.equals(key, currentKey)) {
                        if (forward) {
                            viewPoints?.let {
                                for (viewPoint in it) {
                                    // E.g. points (10000..20000) and (40000..50000) at 30000:
                                    // forward yields 40000 and backward yields 10000; a point
                                    // containing the playhead is skipped both ways.
                                    if (viewPoint.getSp() > currentPosition) {
                                        tt = viewPoint.getSp()
                                        break@loop
                                    }
                                }
                            }

                        } else {
                            val iterator = viewPoints?.let {
                                it.listIterator(it.size)
                            }
                            if (iterator != null) {
                                while (iterator.hasPrevious()) {
                                    val previous = iterator.previous()
                                    if (previous.getEp() < currentPosition) {
                                        tt = previous.getSp()
                                        break@loop
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return tt
    }

    /**
     * 记录当前进度和画面截图，用于回退时展示当前画面。
     */
    private fun recordPosBitmap(
        currentKandianPoint: VideoHotInfo.DramaJumpPoint?,
        needRecordPosAndBitmap: Boolean,
    ) {
        // Records the segment being left with the frame reset to null, since any earlier frame no
        // longer matches the new position, then captures a fresh frame either locally or through a
        // server screenshot request.
        val b1 = videoPlayer ?: return
        val currentPos = b1.getCurrentPosition()
        if (needRecordPosAndBitmap && currentKandianPoint != null) {
            if (positionBitmaps.contains(currentKandianPoint.startPoint)) {
                positionBitmaps[currentKandianPoint.startPoint]?.position = currentPos
                positionBitmaps[currentKandianPoint.startPoint]?.bitmap = null
            } else {
                val posBitmapData = JumpPosBitmap(currentPos, null)
                positionBitmaps[currentKandianPoint.startPoint] = posBitmapData
            }
        }
        var isSnapshotSupport = false
        // The player core reports snapshot support as JSON; an empty or unparsable reply leaves
        // the flag false, which routes to the server request.
        val result = b1.invokeQYPlayerCommand(109, "{}")
        if (StringUtils.isNotEmpty(result)) {
            try {
                isSnapshotSupport = JSONObject(result).optInt("support_snapshort") == 1
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        b1.getQYVideoView()?.apply {
            if (isSnapshotSupport) {
                capturePicture({ bitmap ->
                    info(
                        TAG_DRAMA_JUMP, " 大播放截图成功. needRecordPosAndBitmap:", needRecordPosAndBitmap,
                        "; currentPos:", currentPos,
                        "(key) currentKandianPoint start:",
                        currentKandianPoint?.startPoint
                    )
                    // frameBitmap is kept even when the position isn't recorded, so onClickBackBox
                    // always has the latest frame of the picture left behind.
                    frameBitmap = bitmap
                    if (needRecordPosAndBitmap && currentKandianPoint != null) {
                        // The entry written above receives the frame when the capture arrives; an
                        // entry removed in the meantime is simply not updated.
                        positionBitmaps[currentKandianPoint.startPoint]?.bitmap = bitmap
                    }
                }, getSnapDownSize(false))
            } else {
                info(
                    TAG_DRAMA_JUMP, " 使用后台截图. str:", result, " needRecordPosAndBitmap:",
                    needRecordPosAndBitmap, "; currentKandianPoint start:",
                    currentKandianPoint?.startPoint,
                )
                val request = ScreenShotRequest()
                val params = ScreenShotRequest.RequestParams()
                params.setTvId(b1.getTvId())
                // Time in seconds as text, e.g. 95000 ms gives "95.0".
                val play_time = "" + currentPos * 1f / 1000
                params.setTime(play_time)
                val shotCallback = ShotCallback(
                    needRecordPosAndBitmap,
                    this@AIJumpHighLightPresenter,
                    currentKandianPoint
                )
                RequestFacade.sendRequest(QyContext.getAppContext(), request, shotCallback, params)

            }
        }
    }

    /**
     * Same record-or-forget rule as the drag-end animation, using the 6000 ms guard before the
     * segment end, but it stores only the position and never captures a frame.
     */
    private fun handleFastScroll(currentPosition: Long?) {
        if (currentPosition == null || videoPlayer == null) return
        val point = findJumpPointAt(currentPosition)
        if (point != null) {
            if (abs(currentPosition - point.endPoint) > 6 * 1000) {
                info(TAG_DRAMA_JUMP, " [DramaJump] 快扫(DV/HDRVivid). 当前在区间内. currentPos:", currentPosition, ", currentKandianPoint start:", point.startPoint)
                if (positionBitmaps.contains(point.startPoint)) {
                    val posBitmapData = positionBitmaps[point.startPoint]
                    posBitmapData?.position = currentPosition
                    posBitmapData?.bitmap = null
                } else {
                    positionBitmaps[point.startPoint] = JumpPosBitmap(currentPosition, null)
                }
            } else {
                info(TAG_DRAMA_JUMP, " [DramaJump] 快扫(DV/HDRVivid). 当前在区间end保护区内, 移除key. currentPos:", currentPosition, ", currentKandianPoint start:", point.startPoint)
                positionBitmaps.remove(point.startPoint)
            }
        } else {
            info(TAG_DRAMA_JUMP, " [DramaJump] 快扫(DV/HDRVivid). 当前不在任一个区间. currentPos:", currentPosition)
        }
    }

    /**
     * Reports skipped time in milliseconds, e.g. 65 skipped seconds are sent as "65000".
     */
    private fun updateSkipStatistics() {
        val count = countVisitedSegments() * 1000
        videoPlayer?.apply {
            getQYVideoView()?.updateStatistics2("skiptm_ijump", count.toString())
        }
    }

    /**
     * Counts only slots holding 1; played (2) and untouched (0) seconds are excluded.
     */
    private fun countVisitedSegments(): Int {
        val states = pointStates
        if (states == null || states.isEmpty()) return 0
        var visitedCount = 0
        for (i in pointStates!!.indices) {
            if (pointStates!![i] == 1) visitedCount++
        }
        return visitedCount
    }

    /**
     * Takes seconds. E.g. 65 gives the padded minutes, "分", the padded seconds and "秒"; 120 gives
     * the minutes followed by "分钟"; 45 gives only the seconds part; 0 or less gives an empty
     * string.
     */
    private fun formatDuration(duration: Long): String {
        val seconds = duration
        if (seconds <= 0) return ""
        val remainSeconds = seconds % 60
        val minutes = if (seconds >= 60) seconds / 60 else 0
        var str = ""
        if (minutes > 0) {
            str = "" + StringUtils.padLeft(minutes, "0")
            str = if (remainSeconds == 0L) {
                "${str}分钟"
            } else {
                "${str}分"
            }
        }
        if (remainSeconds > 0) {
            str = str + StringUtils.padLeft(remainSeconds, "0") + "秒"
        }
        return str
    }

    /**
     * direction 1 means the way back is forward. It sends the cancel pingback, closes the tip and
     * may show the misoperation guide. Without a frame, or on DV/HDR Vivid, it seeks straight to
     * the origin; otherwise it slides the captured frame in over 300 ms and
     * BackwardAnimatorListener receives the target position.
     */
    private fun onClickBackBox(targetJumpPosition: Int, direction: Int) {
        val forward = direction == 1
        info(
            TAG_DRAMA_JUMP, " AIJUMP onClickBackBox type:",
            (if (forward) "FORWARD" else "BACKFORWORD"),
            " designatedPosition:",
            targetJumpPosition
        )
        sendPingback("AI_beisu_skip", "skip_plot_cancel", null)
        hideJumpBox()
        if (AIJumpHighLightUtils.isDefaultOnMode() && AIJumpHighLightUtils.isHideMode().not() && AIJumpHighLightUtils.isMisOperationGuideNeeded()) {
            showBackClickTip()
        }
        var invalidFrameClick = false
        if (frameBitmap == null || isDvOrHdrVivid()) {
            invalidFrameClick = true
        }
        if (invalidFrameClick) {
            invokeSeekTo(targetJumpPosition, false)
        } else {
            screenshotView?.setImageBitmap(frameBitmap)
            // The captured frame is shown in place of the screenshot, positioned for the direction
            // of travel.
            layoutScreenshot(forward)
            if (screenshotView == null) return
            videoPlayer?.let { player ->
                val qyVideoView = player.getQYVideoView() ?: return
                if (qyVideoView.getRenderView() == null) return
                val renderView = qyVideoView.getRenderView().getView() ?: return
                val parentView = renderView.parent as? View
                val screenHeight = ScreenUtil.getDisplayHeight(activity)
                val distance = screenHeight.toFloat()
                val translationY = if (forward) distance * -1f else distance
                val animator = ValueAnimator.ofFloat(0f, translationY)
                animator.duration = 300
                animator.addUpdateListener { animation: ValueAnimator ->
                    applyBounceTranslation(
                        parentView,
                        screenHeight,
                        animation
                    )
                }
                animator.addListener(
                    BackwardAnimatorListener(
                        qyVideoView,
                        this@AIJumpHighLightPresenter,
                        parentView,
                        targetJumpPosition
                    )
                )
                parentView?.post(Runnable { startAnimAndRemove(animator) })
            }

        }
    }

    private fun dispatchBoxViewClick(originJumpPosition: Int, direction: Int) {
        onClickBackBox(originJumpPosition, direction)
    }

    private fun markBoxShown() {
        jumpBoxShown = true
    }

    private fun markBoxHidden() {
        jumpBoxShown = false
    }

    /**
     * Uses the configured text when present, otherwise a default telling the user that brightness
     * and volume are adjusted in the middle area of the screen.
     */
    private fun showBackClickTip() {
        val msg = TipMessage()
        msg.setCloseable(true)
        msg.setTitle("")
        val brightnessStr =
            LorleLio.getInstance().getString("ai_drama_jump_ctrl", "text_backclick")
        val content = if (StringUtils.isEmpty(brightnessStr)) {
            "亮度/音量调节可在屏幕中间区域操作哦~"
        } else {
            brightnessStr
        }
        msg.setSubtitle(content)
        msg.setIconRes(R.drawable.ai_jump_tip_icon)
        msg.setOnConfirm {
            onBackTipConfirmed(it)
        }
        playerLayer?.apply {
            addOverlay(msg)
        }
    }

    private fun onBackTipConfirmed(it: MovieTrack) {
        // Confirming the tip records the guide as shown, which feeds isMisOperationGuideNeeded.
        AIJumpHighLightUtils.recordGuideMisOperation()
    }

    private fun onGuideTapped(
        currentAlbumId: String?,
        msg: MovieTrack,
    ) {
        // Stores that the guide was shown for this album, which isAidTipAllowed consults.
        AIJumpHighLightUtils.recordAidShown(currentAlbumId!!)
    }

    private fun showUnsupportedToast() {
        val commonTips = CommonTips()
        // The message reads "this video doesn't support yet" followed by the configured feature
        // name.
        val unsupportedMessage =
            StringBuffer("当前视频暂不支持").append(AIJumpHighLightUtils.getIconText()).toString()
        commonTips.setMessage(unsupportedMessage)
        playerLayer?.apply {
            showCommonTips(commonTips)
        }
    }

    /**
     * Returns the first point in list order whose start is strictly after the time, which is the
     * nearest one only when the list is sorted by start. E.g. starts 10000, 40000 and 80000 at
     * 40000 yield the 80000 point. logMissing is passed on and also selects strict rate matching.
     */
    private fun findNextJumpPoint(
        timeMills: Long?,
        logMissing: Boolean,
    ): VideoHotInfo.DramaJumpPoint? {
        timeMills ?: return null
        val list = getJumpPointList(logMissing)
        if (CollectionUtils2.isNotEmpty(list)) {
            list?.apply {
                for (point in list) {
                    if (point.startPoint > timeMills) return point
                }
            }
        }
        return null
    }

    /**
     * Scans from the end for the first point whose end is strictly before the time, e.g. segments
     * 10000..20000 and 40000..50000 at 45000 yield the first. A segment containing the time is
     * neither next nor previous.
     */
    private fun findPrevJumpPoint(
        timeMills: Long?,
        logMissing: Boolean,
    ): VideoHotInfo.DramaJumpPoint? {
        timeMills ?: return null
        val list = getJumpPointList(logMissing)
        if (CollectionUtils2.isNotEmpty(list)) {
            list?.apply {
                for (i in list.size - 1 downTo 0) {
                    val point = list[i]
                    if (point.endPoint < timeMills) return point
                }
            }
        }
        return null
    }

    /**
     * Matches a half-open range, so a time equal to endPoint belongs to no segment; with
     * overlapping segments the later one in the list wins.
     */
    private fun findJumpPointAt(timeMills: Long?): VideoHotInfo.DramaJumpPoint? {
        timeMills ?: return null
        val list = getJumpPointList(true)
        if (CollectionUtils2.isNotEmpty(list)) {
            list?.apply {
                for (i in list.size - 1 downTo 0) {
                    val point = list[i]
                    if (timeMills >= point.startPoint && timeMills < point.endPoint) return point
                }
            }
        }
        return null
    }

    private fun hasVideoId(): Boolean {
        return videoPlayer != null && !TextUtils.isEmpty(videoPlayer.getVideoId())
    }

    private fun isAiJumpEnabled(): Boolean {
        // Returns the player function config's isOffline flag, and true when any link of the
        // config chain is null.
        return playerLayer?.getConfig()?.getPlayerFunctionConfig()?.isOffline() ?: true
    }

    /**
     * The configured delta applies only to segment-start seeks. E.g. a seek to 60000 with delta
     * -2000 goes to 58000, while a seek to 1000 would give -1000, outside 0..duration, so the raw
     * 1000 is used. The position goes to command 61 as {"tm": ...}.
     */
    private fun invokeSeekTo(seek: Int, isViewPointSeek: Boolean) {
        videoPlayer?.let { player ->
            val json = JSONObject()
            val seekPosDelta: Int =
                if (isViewPointSeek) LorleLio.getInstance().getInt("ai_jump_seek_pos_delta")
                else 0
            if (seek + seekPosDelta in 0..player.getDuration()) {
                json.put("tm", seek + seekPosDelta)
            } else {
                json.put("tm", seek)
            }
            player.invokeQYPlayerCommand(61, json.toString())
        }
    }

    /**
     * Both fields are set only when the feature is on and the video is ready; otherwise the
     * previous arrays and lists stay.
     */
    private fun initJumpPoints() {
        if (isAiJumpEnabled() && isContentSupported()) {
            val player = videoPlayer
            if (player != null) {
                // E.g. duration 125400 ms gives 126 slots; the extra slot covers the final partial
                // second.
                pointStates = IntArray(player.getDuration().toInt() / 1000 + 1)
                jumpPoints = getJumpPointList(false)
            }
        }
    }

    /**
     * 屏幕截图尺寸、位置调整等相关
     */

    private fun layoutScreenshot(forward: Boolean = true) {
        // Sizes and anchors the screenshot so that applyTranslationToScreenshot can bring it to
        // the render view's resting place. scaleType 3 uses the full display; other types copy the
        // render view's size.
        ensureGuideViews()
        val imageView = screenshotView ?: return
        val p0 = videoPlayer ?: return
        val qyVideoView = p0.getQYVideoView() ?: return
        val renderView = qyVideoView.getRenderView()?.getView()
        renderView?.apply {
            val scaleType = qyVideoView.getPlayerConfig()?.getControlConfig()?.getVideoScaleType()
            val params = renderView.layoutParams
            val imageParams = imageView.layoutParams
            val width = ScreenUtil.getDisplayWidth(activity)
            val height = ScreenUtil.getDisplayHeight(activity)
            if (scaleType == 3) {
                imageParams.width = width
                imageParams.height = height
                if (imageParams is RelativeLayout.LayoutParams) {
                    // Forward anchors the image to the top and backward to the bottom, with the
                    // opposite rule cleared; passing 0 to addRule removes a rule.
                    imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    if (forward) {
                        imageParams.topMargin = guideMargin
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        imageParams.bottomMargin = 0
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
                    } else {
                        imageParams.topMargin = 0
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                        imageParams.bottomMargin = guideMargin
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                }
            } else {
                imageParams.width = params.width
                imageParams.height = params.height
                val imageHeight = imageParams.height
                if (imageParams is RelativeLayout.LayoutParams) {
                    imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    // A negative margin pulls the image past the edge. E.g. display 1080 and image
                    // 608 give -(236 - guideMargin), which the slide later undoes so the image
                    // ends vertically centred at 236.
                    val topBottomMargin = -((height - imageHeight) / 2 - guideMargin)
                    if (forward) {
                        imageParams.topMargin = topBottomMargin
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        imageParams.bottomMargin = 0
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
                    } else {
                        imageParams.topMargin = 0
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                        imageParams.bottomMargin = topBottomMargin
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                }
            }
            imageView.layoutParams = imageParams

        }
    }

    /**
     * Mirrors the animated offset on the picture and on the screenshot; the overlay view is always
     * null, so its line does nothing.
     */
    private fun applyGestureTranslation(
        parentView: View?,
        screenHeight: Int,
        animation: ValueAnimator,
    ) {
        val value = animation.animatedValue as Float
        if (parentView != null) {
            parentView.translationY = value
            getOverlayView()?.translationY = value
            applyTranslationToScreenshot(value, screenHeight, animation.animatedFraction)
        }
    }

    /**
     * Starting the slide and dropping the pending hide happen together so the guide views are not
     * reset during the animation.
     */
    private fun startAnimAndCancelHide(reboundAnimator: ValueAnimator) {
        reboundAnimator.start()
        mainHandler.removeCallbacks(hideRunnable)
    }

    /**
     * Same mirroring as applyGestureTranslation, used by the spring-back animation.
     */
    private fun applyReboundTranslation(
        parentView: View?,
        screenHeight: Int,
        animation: ValueAnimator,
    ) {
        val value = animation.animatedValue as Float
        if (parentView != null) {
            parentView.translationY = value
            getOverlayView()?.translationY = value
            applyTranslationToScreenshot(value, screenHeight, animation.animatedFraction)
        }
    }

    private fun startAnimator(reboundAnimator: ValueAnimator) {
        reboundAnimator.start()
    }

    /**
     * Same mirroring, used by the fast-scroll slide.
     */
    private fun applyForwardTranslation(
        parentView: View?,
        screenHeight: Int,
        animation: ValueAnimator,
    ) {
        val value = animation.animatedValue as Float
        if (parentView != null) {
            parentView.translationY = value
            getOverlayView()?.translationY = value
            applyTranslationToScreenshot(value, screenHeight, animation.animatedFraction)
        }
    }

    /**
     * Pairs the fast-scroll start with cancelling the pending hide.
     */
    private fun startAnimAndRemoveCallbacks(reboundAnimator: ValueAnimator) {
        reboundAnimator.start()
        mainHandler.removeCallbacks(hideRunnable)
    }

    /**
     * Same mirroring, used by the return slide in onClickBackBox.
     */
    private fun applyBounceTranslation(
        parentView: View?,
        screenHeight: Int,
        animation: ValueAnimator,
    ) {
        val value = animation.animatedValue as Float
        if (parentView != null) {
            parentView.translationY = value
            getOverlayView()?.translationY = value
            applyTranslationToScreenshot(value, screenHeight, animation.animatedFraction)
        }
    }

    /**
     * Pairs the return slide with cancelling the pending hide.
     */
    private fun startAnimAndRemove(animator: ValueAnimator) {
        animator.start()
        mainHandler.removeCallbacks(hideRunnable)
    }

    /**
     * True only for decode type 4 combined with a current rate that FenleNexTexts flags as Dolby
     * or CUVA HDR.
     */
    private fun isDvOrHdrVivid(): Boolean {
        val qyVideoView = videoPlayer?.getQYVideoView()
        if (qyVideoView != null && qyVideoView.getDecodetype() == 4) {
            val currentRate = videoPlayer?.getCurrentFenleNex()
            return FenleNexTexts.isDolbyHdr(currentRate) || FenleNexTexts.isCuvaHdr(currentRate)
        }
        return false
    }

    /**
     * ViewStub can be inflated once; the screenshotView null check stops further attempts once the
     * views exist. Everything starts hidden.
     */
    private fun ensureGuideViews() {
        if (screenshotView == null && AIJumpHighLightUtils.isAiSeekEnabled() && isAiJumpEnabled()) {
            val stub = activity?.findViewById<ViewStub>(R.id.ai_jump_guide_stub)
            guideContainer = stub?.inflate() as? ViewGroup
            guideView = guideContainer?.findViewById(R.id.dramajump_guide_view)
            screenshotView = guideContainer?.findViewById(R.id.ai_jump_txt_view)
            ViewUtils.goneViews(
                guideContainer,
                guideView,
                screenshotView,
            )
        }
    }

    /**
     * Keeps the screenshot one screen height behind the picture and blends in a margin correction
     * by the animation fraction. E.g. a forward slide on 1080 with a 608 px image and top margin
     * -(236 - g) ends at translation 472 - g, which places the image's top at 236, centred where
     * the picture was.
     */
    private fun applyTranslationToScreenshot(
        panelTranslationY: Float,
        screenHeight: Int,
        fraction: Float,
    ) {
        val iv = screenshotView ?: return
        val params = iv.layoutParams
        val marginParams = params as ViewGroup.MarginLayoutParams
        val top = marginParams.topMargin
        val bottom = marginParams.bottomMargin
        val imgH = params.height
        if (panelTranslationY > 0) {
            iv.translationY =
                panelTranslationY - screenHeight - ((screenHeight - imgH) / 2 - bottom) * fraction
        } else {
            iv.translationY =
                panelTranslationY + screenHeight + ((screenHeight - imgH) / 2 - top) * fraction
        }
    }

    /**
     * logMissing also selects strict matching: true matches by the core's current rate (null for a
     * missing rate or empty vid, a fuzzy vid lookup when fileType is empty or "-1", otherwise the
     * rate key), while false takes the list without a key check. An empty result in either mode
     * falls back to the vplay points.
     */
    private fun getJumpPointList(logMissing: Boolean): List<VideoHotInfo.DramaJumpPoint>? {
        val tvId = PlayerInfoUtils.getTvId(this@AIJumpHighLightPresenter.videoPlayer?.getCurrentPlayerInfo())
        var usefulList: List<VideoHotInfo.DramaJumpPoint>? =
            if (logMissing) {
                val fenleNex =
                    this@AIJumpHighLightPresenter.videoPlayer?.getQYVideoView()
                        ?.getCurrentRateFromCore()
                if (fenleNex == null) {
                    warn(
                        TAG_DRAMA_JUMP,
                        " [DramaJump] playerRate空. getJumpPointList fenleNex is null! tvId:",
                        tvId
                    )
                    null
                } else {
                    if (StringUtils.isNotEmpty(fenleNex.getVid()).not()) {
                        warn(
                            TAG_DRAMA_JUMP,
                            " [DramaJump] vid/filetype空. getJumpPointList fenleNex vid is empty! tvId:",
                            tvId
                        )
                        null
                    } else {
                        if (StringUtils.isNotEmpty(fenleNex.getFileType()).not() || "-1" == fenleNex.getFileType()) {
                            warn(
                                TAG_DRAMA_JUMP,
                                " [DramaJump] filetype空 模糊匹配. getJumpPointList fenleNex fileType is empty. use vid as fuzzyKey. vid:",
                                fenleNex.getVid(),
                                " fileType:",
                                fenleNex.getFileType(),
                                " tvId:",
                                tvId
                            )
                            videoPlayer?.getCurrentPlayerInfo()?.videoInfo?.videoHotInfo
                                ?.getDramaJumpPointsByFuzzyKey(fenleNex.getVid())
                        } else {
                            val currentRateKey = AIJumpHighLightUtils.getRateKey(fenleNex)
                            info(
                                TAG_DRAMA_JUMP,
                                " [DramaJump] getJumpPointList currentRateKey:",
                                currentRateKey,
                                " tvId:",
                                tvId
                            )
                            videoPlayer?.getCurrentPlayerInfo()?.videoInfo?.videoHotInfo
                                ?.getDramaJumpPointsByKey(currentRateKey)
                        }
                    }
                }
            } else {
                videoPlayer?.getCurrentPlayerInfo()?.videoInfo?.videoHotInfo?.getDramaJumpPointsNoCheckKey()
            }
        if (CollectionUtils2.isEmpty(usefulList)) {
            if (logMissing) {
                warn(
                    TAG_DRAMA_JUMP,
                    " [DramaJump] vplay兜底. getJumpPointList get empty list from proxy. use vplay as default tvId:",
                    tvId
                )
            }
            usefulList = videoPlayer?.getCurrentPlayerInfo()?.videoInfo?.videoHotInfo?.getVplayDramaJumpPoints()
        }
        return usefulList
    }

    /**
     * Loads through the view's own controller; the listener only tracks whether the final image
     * arrived. The layout is refreshed afterwards with the default forward anchoring.
     */
    private fun loadScreenshot(jumpPoint: VideoHotInfo.DramaJumpPoint?) {
        val url = jumpPoint?.startScreenShotUrl
        if (TextUtils.isEmpty(url)) {
            info(TAG_DRAMA_JUMP, " targetKandianPoint url is empty")
            return
        }
        val iv = screenshotView
        if (iv != null) {
            iv.setImageURI(url, object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(
                    id: String,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?,
                ) {
                    screenshotLoaded = true
                }

                override fun onFailure(id: String, throwable: Throwable) {
                    screenshotLoaded = false
                }
            })
        }
        layoutScreenshot()
    }

    // 仅调用 getAudioEffect，始终返回 null
    private fun getOverlayView(): View? {
        playerLayer?.getAudioEffect()
        return null
    }

    /**
     * Puts the dragged view back and removes the surface mask added by onGestureScroll.
     */
    private fun resetTranslation(workView: View?, videoView: QYVideoView) {
        workView?.translationY = 0f
        getOverlayView()?.translationY = 0f
        videoView.showOrHideSurfaceMaskView(false)
    }

    /**
     * Offers the feature-guide tip once the feature, content and album checks pass. After a video
     * reset it goes straight through the panel command; otherwise it waits 1500 ms and re-checks
     * readiness, album permission and isSeekAllowed before adding it.
     */
    private fun showGuideIfNeeded(isVideoReset: Boolean) {
        if (!AIJumpHighLightUtils.isGuideTipEnabled()) return
        if (isContentSupported().not()) return
        if (isAiJumpEnabled().not()) return

        val currentAlbumId = PlayerInfoUtils.getAlbumId(this@AIJumpHighLightPresenter.videoPlayer?.getCurrentPlayerInfo())
        if (landscapeViewPresenter.isSeekAllowed()) return
        if (AIJumpHighLightUtils.isAidTipAllowed(currentAlbumId).not()) return
        val msg = TipMessage(1979)
        msg.setIconRes(R.drawable.ai_jump_guide_icon)
        msg.setSubtitle("本视频支持" + AIJumpHighLightUtils.getIconText())
        msg.setTitle("")
        msg.setCloseable(true)
        msg.setOnConfirm {
            // The confirm callback records the album, so isAidTipAllowed can refuse the tip for it
            // next time.
            onGuideTapped(
                currentAlbumId,
                it
            )
        }
        if (isVideoReset) {
            playerLayer?.apply {
                onPanelCommand(1, msg)
            }
        } else {
            mainHandler.postDelayed({
                if (isContentSupported()) {
                    val currentAlbumId =
                        PlayerInfoUtils.getAlbumId(this@AIJumpHighLightPresenter.videoPlayer?.getCurrentPlayerInfo())
                    if (AIJumpHighLightUtils.isAidTipAllowed(currentAlbumId).not()) return@postDelayed
                    val isGuideViewShow = landscapeViewPresenter.isSeekAllowed()
                    debug(TAG_DRAMA_JUMP, "delay后判断 是否展示过guideview: ", isGuideViewShow)
                    if (!isGuideViewShow) {
                        playerLayer?.addOverlay(msg)
                    }
                }
            }, 1500)
        }

    }

    private fun showSeekTip(
        desc: String?,
        seekTip: String?,
        onlyInternalSeekTime: Boolean,
        direction: Int,
        originJumpPosition: Int
    ) {
        // A non-cancelable panel closes itself after 5 seconds. The name is "backward" for
        // direction 1 and "forward" otherwise, including the 0 passed by showBoundaryTip.
        val config = PanelConfig()
        config.setPanelId(1015)
        config.setCancelable(false)
        config.setFactory(
            AiJumpViewFactory(
                desc,
                seekTip,
                onlyInternalSeekTime,
                config,
                this,
                originJumpPosition,
                direction
            )
        )
        config.setDuration(5 * 1000)
        config.setAutoClose(true)
        config.setName(if (direction == 1) "backward" else "forward")
        playerLayer?.addOverlay(config)
    }

    private fun prefetchScreenshot(screenShotUrl: String?, reqWidth: Int, reqHeight: Int) {
        // Decodes the image into Fresco's bitmap cache at the requested size, so a later
        // setImageURI of the same URL can be served from memory.
        if (StringUtils.isEmpty(screenShotUrl)) return
        val imageUri: Uri = Uri.parse(screenShotUrl)
        val builder = ImageRequestBuilder.newBuilderWithSource(imageUri)
            .setResizeOptions(ResizeOptions(reqWidth, reqHeight))
            .setImageDecodeOptions(
                ImageDecodeOptions.newBuilder()
                    .setDecodePreviewFrame(true)
                    .build()
            )
        val request = builder.build()
        Fresco.getImagePipeline().prefetchToBitmapCache(request, null)
    }

    private val hideDelay =
        ValueParser.toLong2(LorleLio.getInstance().getValue("hide_jump_view_timeout"), 10000L)

    private val hideRunnable = Runnable {
        resetGuideViews()
    }

    /**
     * Shows the layout and one side box; a positive width overrides the box's layout width, and 0
     * or less keeps its current width.
     */
    private fun showGuideView(left: Boolean, jumpAiWidth: Double) {
        debug(TAG_DRAMA_JUMP, " AIJUMP showGuideView left = ", left, " jumpAiWidth = ", jumpAiWidth)
        ViewUtils.visibleView(getGuideLayout())
        if (left) {
            ViewUtils.visibleView(getLeftBox())
            if (jumpAiWidth > 0) {
                getLeftBox()?.layoutParams?.width = jumpAiWidth.toInt()
            }

        } else {
            ViewUtils.visibleView(getRightBox())
            if (jumpAiWidth > 0) {
                getRightBox()?.layoutParams?.width = jumpAiWidth.toInt()
            }
        }
    }

    private fun hideGuideView() {
        debug(TAG_DRAMA_JUMP, " hideGuideView ")
        ViewUtils.goneViews(
            getGuideLayout(),
            getLeftBox(),
            getRightBox()
        )
    }

    private fun getRightBox(): View? {
        return rightBox
    }

    private fun getLeftBox(): View? {
        return leftBox
    }

    private fun getGuideLayout(): RelativeLayout? {
        return guideLayout
    }

    /**
     * 边界兜底提示
     */
    private fun showBoundaryTip(isLast: Boolean) {
        // With no playerLayer neither the tip nor the pingback is sent. isLast true shows the
        // "this is already the last segment" text and the forward-invalid pingback; false shows
        // the first-segment text and the backward-invalid pingback.
        if (playerLayer != null) {
            showSeekTip(
                desc = if (isLast) "已经是最后一段情节了" else "已经是第一段情节了",
                seekTip = "",
                onlyInternalSeekTime = true,
                direction = 0,
                originJumpPosition = 0
            )
        } else {
            return
        }
        val pointName = if (isLast) "skip_plot_forward_invalid" else "skip_plot_backward_invalid"
        sendPingback("bofangqi2", pointName, null)
    }

    /**
     * Page name defaults to full_ply and is replaced by the pingback config's common or vertical
     * full page depending on the player type. Caller parameters go in first, so the player fields
     * written afterwards (r, aid, c1, pt, ra, make_version) overwrite any same-named keys.
     */
    private fun sendPingback(
        rSeat: String?,
        block: String?,
        parameters: Map<String, String>?,
    ) {
        val player = videoPlayer ?: return
        var pageName = "full_ply"
        if (player.getConfig() != null) {
            val playerType = player.getPlayerType()
            val pingbackConfig = player.getConfig().getPingbackConfig()
            pageName =
                pingbackConfig?.let {
                    if (PlayTools.isFullscreenModeAllowed(playerType)) it.getCommonFullPage()
                    else if (PlayTools.isFullScreenWidgetSupported(playerType)) it.getVerticalFullPage()
                    else "full_ply"
                } ?: "full_ply"
        }
        val map = HashMap<String, String?>()
        if (CollectionUtils2.isMapNotEmpty(parameters)) {
            map.putAll(parameters!!)
        }
        player.getCurrentPlayerInfo().apply {
            map["r"] = PlayerInfoUtils.getTvId(this)
            map["aid"] = PlayerInfoUtils.getPlayPid(this)
            map["c1"] = PlayerInfoUtils.getCid(this).toString()
            map["pt"] = player.getCurrentPosition().toString()
            player.getCurrentFenleNex().apply {
                map["ra"] = this?.rate?.toString()
                map["make_version"] = this?.makeVersion
            }
        }
        PingbackHelper.sendPingback(
            "20",
            pageName,
            rSeat,
            block,
            map
        ).send()
    }
}
