/*
 * Scales a group of views together with ViewPropertyAnimator and places an optional anchor view
 * next to the first target and a slider view. The property values captured at construction are the
 * restore point, so the transformer must be built while the views are untransformed. currentStates
 * holds what restore returns to; tryAlignAnchor and markAnchorBaseline replace only the anchor's
 * entry there. applyTransform always snaps back before measuring, and a generation counter makes
 * end actions of superseded restore animations do nothing. state and baselineDirty together tell
 * callers whether anything differs from the restore point.
 */
package app.episode2

import android.view.View
import android.view.animation.DecelerateInterpolator
import logging.DebugLog

/**
 * 竖屏 D 模式：同步缩放所有目标 View，并把锚点视图（pivot=0,0）对齐到首个目标与滑块视图。
 * 所有变换都以 baseline 为基准，恢复时回到 baseline。
 */
class PortDTransformer(
    targets: List<View>,
    private val ownerHash: Int,
    private val anchorView: View?
) {

    /**
     * ANIM_DURATION is shared by the anchor animation, the target scaling and the animated
     * restore.
     */
    companion object {
        private const val ANIM_DURATION = 300L
        private const val TAG = "PortDPlayerUI"
    }

    /**
     * RESTORING lasts only from the start of an animated restore until its last end action runs.
     */
    private enum class ViewState { BASELINE, TRANSFORMED, RESTORING }

    /**
     * These are the six properties the transform changes; any other property is never saved or
     * restored.
     */
    private data class Baseline(
        val scaleX: Float,
        val scaleY: Float,
        val translationX: Float,
        val translationY: Float,
        val pivotX: Float,
        val pivotY: Float
    )

    // 创建时捕获的初始状态，包含锚点视图
    private val baselines: Map<View, Baseline> = (targets + listOfNotNull(anchorView)).distinct().associateWith { v ->
        Baseline(v.scaleX, v.scaleY, v.translationX, v.translationY, v.pivotX, v.pivotY)
    }

    /**
     * Alignment is measured against this view; it is null when targets is empty, which makes every
     * anchor alignment fail.
     */
    private val firstTarget: View? = targets.firstOrNull()

    // 恢复时使用的基准；锚点对齐成功后会被更新
    private val currentStates: MutableMap<View, Baseline> = baselines.toMutableMap()

    /**
     * applyTransform sets TRANSFORMED as soon as the animations start, not when they finish.
     */
    private var state: ViewState = ViewState.BASELINE

    // 每次新操作递增，使过期动画的结束回调失效
    private var generation = 0

    private fun applyBaseline(view: View, baseline: Baseline) {
        view.scaleX = baseline.scaleX
        view.scaleY = baseline.scaleY
        view.translationX = baseline.translationX
        view.translationY = baseline.translationY
        view.pivotX = baseline.pivotX
        view.pivotY = baseline.pivotY
    }

    /**
     * Snaps to currentStates, not to the construction values, so an anchor aligned by
     * tryAlignAnchor goes back to its aligned place. Bumping generation stops any running animated
     * restore from completing.
     */
    private fun resetToBaseline() {
        generation++
        for ((view, bl) in currentStates) {
            view.animate().cancel()
            applyBaseline(view, bl)
        }
        baselineDirty = false
        state = ViewState.BASELINE
    }

    /**
     * 以 pivot=0,0 缩放锚点视图，并根据首个目标缩放后的位置和滑块视图的位置计算其平移。
     * 任一视图缺失或尚未完成布局时返回 false。
     */
    private fun alignAnchor(
        baseline: Baseline, scale: Float, gap: Int,
        themeGap: Int, themeTranslationX: Int, sliderView: View?, animate: Boolean
    ): Boolean {
        val anchor = anchorView ?: return false
        val firstTgt = firstTarget ?: return false
        if (sliderView == null) return false
        // Window positions of views with zero size are not meaningful yet, so alignment waits for
        // layout.
        if (firstTgt.width <= 0 || firstTgt.height <= 0 || sliderView.width <= 0 || sliderView.height <= 0 || anchor.width <= 0 || anchor.height <= 0) return false
        val baseTarget = currentStates[firstTgt] ?: return false

        val targetNow = IntArray(2)
        firstTgt.getLocationInWindow(targetNow)
        val sliderNow = IntArray(2)
        sliderView.getLocationInWindow(sliderNow)
        val anchorNow = IntArray(2)
        anchor.getLocationInWindow(anchorNow)

        // 非锚点目标中最靠左的窗口 X
        val allTransformTargets = currentStates.keys.filter { it != anchorView }
        // This is the leftmost window X of the non-anchor views. It uses the same reference and
        // offset as applyTransform, so the computed translation matches the one animateToScale
        // gives the first target.
        val baseAtId0 = allTransformTargets.map { t ->
            IntArray(2).also { t.getLocationInWindow(it) }[0]
        }.minOrNull() ?: targetNow[0]

        val targetExpected = PortDCalculator.calculateTranslationX(baseTarget.translationX, targetNow[0] - baseAtId0, scale, gap)
        // 首个目标缩放后的窗口 X
        val scaleToCenterDelta = targetNow[0] + targetExpected - baseTarget.translationX
        // 首个目标以垂直中心缩放后的窗口 Y
        val targetCenterY12 = targetNow[1] + firstTgt.height * (1f - scale) / 2f

        val expectedTargetLocalX = PortDCalculator.calculateProjectedX(scaleToCenterDelta, sliderNow[0] - targetNow[0], scale)
        val expectedTargetLocalY = PortDCalculator.calculateProjectedY(targetCenterY12, sliderNow[1] - targetNow[1], scale)

        // Both values are scale factors, not sizes: the anchor's restore scale multiplied by the
        // target scale.
        val anchorWidth2 = baseline.scaleX * scale
        val anchorHeight = baseline.scaleY * scale
        val finalPivotX = PortDCalculator.calculateAnchorX(expectedTargetLocalX, sliderView.width, anchor.width, anchorWidth2, themeGap)
        val finalPivotY = PortDCalculator.calculateAnchorY(expectedTargetLocalY, themeTranslationX)

        // With the pivot at 0,0, translation places the top-left corner directly.
        anchor.pivotX = 0f
        anchor.pivotY = 0f
        // The new translation is the current translation plus the distance from the current window
        // position to the desired one: an anchor at window X 100 with translation 0 and a desired
        // X of 60 gets -40.
        val newTx = anchor.translationX + finalPivotX - anchorNow[0]
        val newTy = anchor.translationY + finalPivotY - anchorNow[1]

        val toApply = { doAnimate: Boolean ->
            if (doAnimate) {
                anchor.animate()
                    .scaleX(anchorWidth2)
                    .scaleY(anchorHeight)
                    .translationX(newTx)
                    .translationY(newTy)
                    .setDuration(ANIM_DURATION)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            } else {
                // Cancelling first keeps a running anchor animation from overwriting the snapped
                // values.
                anchor.animate().cancel()
                anchor.scaleX = anchorWidth2
                anchor.scaleY = anchorHeight
                anchor.translationX = newTx
                anchor.translationY = newTy
            }
        }
        toApply(animate)
        // 锚点已偏离 baseline，恢复时需要处理
        baselineDirty = true
        return true
    }
    /** 锚点视图已被移动，但当前状态尚未与 baseline 一致 */
    private var baselineDirty = false

    /**
     * 不缩放地对齐锚点视图；成功时把锚点的当前状态记为新的 baseline。
     */
    fun tryAlignAnchor(sliderView: View?, themeGap: Int, themeTx: Int): Boolean {
        val anchor = anchorView ?: return false
        val anchorBaseline = currentStates[anchor] ?: return false
        // Scale 1 and gap 0 position the anchor for the untransformed layout.
        val ok = alignAnchor(anchorBaseline, 1f, 0, themeGap, themeTx, sliderView, animate = false)
        if (ok) {
            // The aligned values become the anchor's restore point, so later restores return it
            // here rather than to its construction values.
            currentStates[anchor] = Baseline(
                anchor.scaleX, anchor.scaleY,
                anchor.translationX, anchor.translationY,
                anchor.pivotX, anchor.pivotY
            )
            baselineDirty = false
        }
        return ok
    }

    /** 锚点的恢复基准改回初始状态，并标记需要恢复 */
    fun markAnchorBaseline() {
        val anchor = anchorView ?: return
        // The anchor's restore point goes back to its construction values, and the dirty flag
        // makes an animated restore run even when state is already BASELINE.
        currentStates[anchor] = baselines[anchor] ?: return
        baselineDirty = true
    }
    /**
     * isAtBaseline also requires no pending anchor change, while isBaseline looks only at state.
     */
    fun isAtBaseline(): Boolean = state == ViewState.BASELINE && !baselineDirty
    fun isBaseline(): Boolean = state == ViewState.BASELINE
    /** 不做动画，立即恢复 */
    fun restoreImmediate() = restore(animate = false)

    fun applyTransform(availableWidth: Int, contentWidth: Int, gap: Int, themeGap: Int, themeTx: Int, sliderView: View?) {
        // Resetting first makes the window positions below reflect the untransformed layout.
        resetToBaseline()
        val targetScale = PortDCalculator.calculateScale(availableWidth, contentWidth, gap)

        val allTransformTargets = currentStates.keys.filter { it != anchorView }
        val baseWindowXList = allTransformTargets.map { target ->
            val loc = IntArray(2); target.getLocationInWindow(loc); target to loc[0]
        }
        // 以最靠左的目标为偏移基准
        val baseWindowX = baseWindowXList.map { it.second }.minOrNull() ?: 0

        val anchor = anchorView
        for ((view, baseline) in currentStates) {
            // When alignment fails, the anchor is scaled like any target; it is absent from
            // baseWindowXList, so it gets offset 0.
            if (anchor != null && view == anchor && alignAnchor(baseline, targetScale, gap, themeGap, themeTx, sliderView, animate = true)) {
                continue
            }
            val windowX = baseWindowXList.toMap()[view] ?: baseWindowX
            val offset = windowX - baseWindowX
            animateToScale(view, baseline, offset, targetScale, gap)
        }
        state = ViewState.TRANSFORMED
        logEvent("apply", targetScale)
    }

    private fun animateToScale(view: View, baseline: Baseline, mOffset: Int, targetScale: Float, mGap: Int) {
        // The pivot is set at once rather than animated: the left edge stays fixed and the
        // vertical centre is kept while scaling.
        view.pivotX = 0f
        view.pivotY = view.height / 2f
        view.animate()
            .scaleX(targetScale)
            .scaleY(targetScale)
            .translationX(PortDCalculator.calculateTranslationX(baseline.translationX, mOffset, targetScale, mGap))
            .translationY(baseline.translationY)
            .setDuration(ANIM_DURATION)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    private fun logEvent(event: String, scale: Float) {
        DebugLog.log(
            TAG,
            "event=$event, hash=$ownerHash, targets=${currentStates.size}, scale=$scale, state=$state, transformBaseline=${isAtBaseline()}"
        )
    }

    /**
     * 把所有视图恢复到 baseline。
     * @param animate true 时以动画恢复 scale/translation，动画结束后再恢复 pivot；false 时立即恢复
     * @param onDone 恢复完成后的回调
     */
    fun restore(animate: Boolean = true, onDone: (() -> Unit)? = null) {
        // 已处于 baseline，无需恢复
        if (animate && state == ViewState.BASELINE && !baselineDirty) { onDone?.invoke(); return }
        // The immediate path bumps generation, snaps every view, and calls onDone before
        // returning.
        if (!animate) {
            generation++
            for ((v, bl) in currentStates) {
                v.animate().cancel()
                v.scaleX = bl.scaleX; v.scaleY = bl.scaleY
                v.translationX = bl.translationX; v.translationY = bl.translationY
                v.pivotX = bl.pivotX; v.pivotY = bl.pivotY
            }
            state = ViewState.BASELINE
            baselineDirty = false
            logEvent("restoreImmediate", 1f)
            onDone?.invoke()
            return
        }
        var remaining = currentStates.size
        // remaining counts the end actions still due; with no views the restore completes at once.
        if (remaining == 0) { state = ViewState.BASELINE; baselineDirty = false; logEvent("restoreCompleted", 1f); onDone?.invoke(); return }
        // A later reset, apply or restore bumps generation, so these end actions skip their work
        // and this onDone is not called.
        val myGen = ++generation
        baselineDirty = false
        state = ViewState.RESTORING
        for ((v, baseline) in currentStates) {
            val bl = baseline
            // This cancels an apply animation that may still be running, so the restore starts
            // from the current values.
            v.animate().cancel()
            v.animate()
                .scaleX(bl.scaleX)
                .scaleY(bl.scaleY)
                .translationX(bl.translationX)
                .translationY(bl.translationY)
                .setDuration(ANIM_DURATION)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                    // Pivots are restored only after scale and translation are back, because
                    // changing a pivot while the view is still scaled would shift it on screen.
                    if (myGen == generation) {
                        v.pivotX = bl.pivotX
                        v.pivotY = bl.pivotY
                        remaining--
                        if (remaining == 0) { state = ViewState.BASELINE; logEvent("restoreCompleted", 1f); onDone?.invoke() }
                    }
                }
                .start()
        }
        logEvent("restoreStarted", 1f)
    }
}
