/*
 * Plays a stepped entrance animation: the canvas slides up from one canvas height below with an
 * overshoot, and up to five entry views follow it in staggered order while scaling and fading in.
 * Motion is described as 27 sampled frames (0 to 26) in units where 730 equals the canvas height.
 * Keyframe holders carry each value forward until the next listed frame, and a quantizing
 * interpolator snaps progress to whole frames so nothing is blended between them. runWhenShown
 * waits for the first pre-draw, lays out the entries, then starts one AnimatorSet, which
 * cancelAnimations stops.
 */
package app.publishentry

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import kotlin.math.floor

/**
 * 管理入场动画，逐帧播放。
 */
class EntryAnimator(
    private val animationCanvas: LinearLayout,
    private val entryViews: List<View>,
) {
    /**
     * Held only so cancelAnimations can stop a running set; replaced on each start.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * At most one pending pre-draw listener; each new registration removes the previous one first.
     */
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null
    /**
     * Set before layoutEntries runs, so a failed attempt is never retried; it stays false when the
     * dialog was not showing at pre-draw.
     */
    private var entriesLaidOut = false

    /**
     * Keyframes sit at multiples of 1/26, so the snapped fraction always lands exactly on one and
     * each view jumps from frame to frame.
     */
    private val interpolator = TimeInterpolator { fraction -> quantizeAnimationFraction(fraction) }

    /**
     * Per-entry frame lists in the companion's units: translation in 730-per-canvas-height units,
     * scale and alpha in percent.
     */
    private data class EntryAnimationFrames(
        val translationFrames: List<Pair<Int, Float>>,
        val scaleFrames: List<Pair<Int, Float>>,
        val alphaFrames: List<Pair<Int, Float>>,
    )

    /**
     * Matches frame 0 of the scale and alpha tables, so entries are hidden and shrunk before the
     * first animated frame.
     */
    init {
        entryViews.forEach { view ->
            view.alpha = 0f
            view.scaleX = 0.58f
            view.scaleY = 0.58f
        }
    }

    companion object {
        /**
         * Frame 0 is 730 units, one full canvas height below; the canvas overshoots to about -31
         * at frame 4 and rests at 0 from frame 6 on.
         */
        private val canvasTranslationFrames = listOf(
            0 to 730f,
            1 to 331.204f,
            2 to 99.496f,
            3 to -7.3f,
            4 to -31.363f,
            5 to -14.87f,
            6 to 0f,
        )
        /**
         * Each value is the canvas frame plus 38, so through frame 5 every entry trails 38 units
         * below the canvas, e.g. 768 - 730 = 38 at frame 0.
         */
        private val entryTranslationBase = listOf(
            0 to 768f,
            1 to 369.204f,
            2 to 137.496f,
            3 to 30.7f,
            4 to 6.637f,
            5 to 23.13f,
        )
        /**
         * Starts 6, 8, 10, 12, 14 stagger the five entries by two frames; the last settles at
         * frame 20, inside 0-26. Scale overshoots to 112 and alpha reaches 100 at start + 2. For
         * start 8, frames 6 and 7 are unlisted and inherit 23.13 from frame 5.
         */
        private val entryAnimationFrames = intArrayOf(6, 8, 10, 12, 14).map { start ->
            EntryAnimationFrames(
                translationFrames = entryTranslationBase + listOf(
                    start to 30f,
                    start + 1 to 12f,
                    start + 2 to -12f,
                    start + 3 to -6f,
                    start + 4 to 2.5f,
                    start + 5 to -1f,
                    start + 6 to 0f,
                ),
                scaleFrames = listOf(
                    0 to 58f,
                    start to 62f,
                    start + 1 to 90f,
                    start + 2 to 112f,
                    start + 3 to 104f,
                    start + 4 to 98.5f,
                    start + 5 to 101.2f,
                    start + 6 to 100f,
                ),
                alphaFrames = listOf(
                    0 to 0f,
                    start to 18f,
                    start + 1 to 68f,
                    start + 2 to 100f,
                ),
            )
        }
    }

    /**
     * 根据分段关键帧构造逐帧动画，未指定的帧沿用前一关键帧的值；缺少第 0 帧时以最后一个关键帧的值起始。
     */
    private fun buildKeyframeHolder(
        propertyName: String,
        frames: List<Pair<Int, Float>>,
        transform: (Float) -> Float,
    ): PropertyValuesHolder {
        val frameMap = frames.toMap()
        var currentValue = frameMap[0] ?: frames.lastOrNull()?.second ?: 0f
        // Frame n becomes a keyframe at fraction n/26, so frame 13 sits at 0.5; an empty list
        // yields 0 for every frame.
        val keyframes = (0..26).map { frame ->
            frameMap[frame]?.let { currentValue = it }
            Keyframe.ofFloat(frame / 26f, transform(currentValue))
        }
        return PropertyValuesHolder.ofKeyframe(propertyName, *keyframes.toTypedArray())
    }

    /**
     * Entries are children of the canvas, so their translationY is relative to it; subtracting the
     * canvas frame turns the absolute entry path into that offset. For the first entry, frame 0
     * gives 38 units and frame 6 gives 30 - 0 = 30.
     */
    private fun createTranslationHolder(frames: List<Pair<Int, Float>>, pxPerAeUnit: Float): PropertyValuesHolder {
        val animationFrames = frames.toFrameArray()
        val canvasFrames = canvasTranslationFrames.toFrameArray()
        return buildKeyframeHolder(View.TRANSLATION_Y.name, (0..26).map { frame ->
            frame to animationFrames[frame] - canvasFrames[frame]
        }) { value -> value * pxPerAeUnit }
    }

    /**
     * 将分段关键帧展开为固定 27 个采样点的值数组。
     */
    private fun List<Pair<Int, Float>>.toFrameArray(): FloatArray {
        // Same carry-forward rule as buildKeyframeHolder, so both stay aligned frame by frame.
        val frameMap = toMap()
        var currentValue = frameMap[0] ?: lastOrNull()?.second ?: 0f
        return FloatArray(27) { frame ->
            frameMap[frame]?.let { currentValue = it }
            currentValue
        }
    }

    /**
     * 将动画进度量化到 0-26 帧，帧与帧之间保持前一帧的值，实现逐帧播放。
     */
    private fun quantizeAnimationFraction(fraction: Float): Float {
        // Only completed progress reaches frame 26; e.g. 0.99 floors to 25/26.
        if (fraction >= 1f) {
            return 1f
        }
        val totalFrames = 26f
        return floor(fraction * totalFrames) / totalFrames
    }

    private fun startAnimations() {
        // A 1460 px canvas gives 2 px per unit; a zero height flattens every translation to 0.
        val pxPerAeUnit = animationCanvas.height / 730f
        val animators = mutableListOf<Animator>()

        animators += ObjectAnimator.ofPropertyValuesHolder(
            animationCanvas,
            buildKeyframeHolder(View.TRANSLATION_Y.name, canvasTranslationFrames) { value -> value * pxPerAeUnit },
        ).apply {
            interpolator = this@EntryAnimator.interpolator
        }

        // Entries past the fifth have no frame table and are shown at rest instead of animated.
        entryViews.forEachIndexed { index, view ->
            val frames = entryAnimationFrames.getOrNull(index)
            if (frames == null) {
                view.alpha = 1f
                view.scaleX = 1f
                view.scaleY = 1f
                view.translationY = 0f
                return@forEachIndexed
            }
            // Percentages divide by 100, so scale 58 becomes the 0.58 set in init.
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                createTranslationHolder(frames.translationFrames, pxPerAeUnit),
                buildKeyframeHolder(View.ALPHA.name, frames.alphaFrames) { value -> value / 100f },
                buildKeyframeHolder(View.SCALE_X.name, frames.scaleFrames) { value -> value / 100f },
                buildKeyframeHolder(View.SCALE_Y.name, frames.scaleFrames) { value -> value / 100f },
            )
            animator.interpolator = interpolator
            animators += animator
        }

        animatorSet = AnimatorSet().apply {
            playTogether(animators)
            // 750 ms spread over 26 frame steps, about 29 ms per step.
            duration = 25 * 30L
        }.also { it.start() }
    }

    private fun removePreDrawListener() {
        val listener = preDrawListener ?: return
        // Removing from an observer that is no longer alive throws, so that call is skipped and
        // only the field is cleared.
        if (animationCanvas.viewTreeObserver.isAlive) {
            animationCanvas.viewTreeObserver.removeOnPreDrawListener(listener)
        }
        preDrawListener = null
    }

    /**
     * 动画启动失败时，无动画直接展示入口，避免按钮永久不可见。
     */
    private fun showEntriesImmediately() {
        animationCanvas.visibility = View.VISIBLE
        animationCanvas.translationY = 0f
        entryViews.forEach { view ->
            view.alpha = 1f
            view.scaleX = 1f
            view.scaleY = 1f
            view.translationY = 0f
        }
    }

    fun cancelAnimations() {
        // Dropping the pending listener first keeps a queued pre-draw from starting animations
        // after cancel.
        removePreDrawListener()
        animatorSet?.cancel()
        animatorSet = null
    }

    /**
     * 等 Dialog 真正完成首次布局后再启动动画，避免出现入口从错误位置开始动画的问题
     */
    fun runWhenShown(isShowing: () -> Boolean, layoutEntries: () -> Unit) {
        // Once layout and start were attempted, repeat calls do nothing.
        if (entriesLaidOut) {
            return
        }

        removePreDrawListener()
        preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the callback runs only once, even if what follows throws.
                removePreDrawListener()
                // Nothing runs and entriesLaidOut stays false, so a later call can arm the
                // listener again.
                if (!isShowing()) {
                    return true
                }
                entriesLaidOut = true
                try {
                    layoutEntries()
                    // Places the canvas one full height down, matching canvas frame 0, before it
                    // becomes visible, so no frame shows it at rest.
                    animationCanvas.translationY = animationCanvas.height.toFloat()
                    animationCanvas.visibility = View.VISIBLE
                    startAnimations()
                } catch (_: Exception) {
                    showEntriesImmediately()
                }
                // Always true so the current draw pass goes ahead.
                return true
            }
        }.also { listener ->
            animationCanvas.viewTreeObserver.addOnPreDrawListener(listener)
        }
    }
}
