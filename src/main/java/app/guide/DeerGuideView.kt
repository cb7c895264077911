/*
 * Shows a guide card pinned below the status bar that slides down into view and back up, and
 * reports block views and clicks through PingbackHelper with the given BabelStatics. Construction
 * inflates the layout, records the status bar height, hides the card and reports the "deer" block.
 * showGuide fills the card and posts a delayed task that swaps the cover image and, 300 ms later,
 * calls hide. Any click cancels that pending task, and release clears the Handler, both animators
 * and the swipe handler. The animators are kept in fields so each show or hide cancels the one
 * before it.
 */
package app.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import app.swipeview.SwipeUpTouchHandler
import app.util6.ScreenUtils
import app.pingback3.PingbackHelper
import app.webbridge.WebBridge
import com.velreren.video.child.pingback.BabelStatics
import app.globals.AppContext

class DeerGuideView(
    context: Context,
    attrs: AttributeSet? = null,
    private val babelStatics: BabelStatics
) : RelativeLayout(context, attrs) {

    /**
     * Holds the child views of the inflated layout; every other method reaches the card's views
     * through it.
     */
    private val viewHolder: CardViews
    /**
     * Height in pixels, read once; used both as the card's top margin and as extra offset when the
     * card is placed off screen.
     */
    private val statusBarHeight: Int

    init {
        // With this view as the parent, inflate attaches the layout to this RelativeLayout and
        // returns this view.
        val root = LayoutInflater.from(context).inflate(R.layout.item_study_guide_video, this)
        viewHolder = CardViews(root)
        statusBarHeight = ScreenUtils.getInstance().getStatusBarHeight(context)
        // Runs during construction, so each instance starts with the card GONE and reports the
        // "deer" block once.
        reportAndHide()
    }

    private fun reportAndHide() {
        applyTopMargin()
        viewHolder.rootLayout.visibility = GONE
        PingbackHelper.sendBlock(babelStatics, "deer")
    }

    /**
     * Assumes the card's layout params are MarginLayoutParams; assigning them back is what makes
     * the view apply the new margin.
     */
    private fun applyTopMargin() {
        (viewHolder.rootLayout.layoutParams as ViewGroup.MarginLayoutParams)
            .apply { topMargin = statusBarHeight }
            .also { viewHolder.rootLayout.layoutParams = it }
    }

    // ---------------------- 动画逻辑 ----------------------

    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    private var handler: Handler? = null

    /**
     * Cancelling the show animator fires its cancel listener, so its end callback is skipped.
     */
    private fun cancelAnimations() {
        showAnimator?.cancel(); hideAnimator?.cancel()
        showAnimator = null; hideAnimator = null
    }

    // ---------------------- Public API ----------------------

    fun showGuide(auto: Boolean, onComplete: (() -> Unit)?) {
        PingbackHelper.sendBlock(babelStatics, "deer_guide")

        setGuideText(context.getString(R.string.deer_guide_text))

        WebBridge.evaluateJsWithCallback(context.getString(R.string.deer_guide_text)) { success ->
            if (success) onComplete?.invoke()
        }

        // Auto-hide after 5 seconds unless the guide is clicked first
        if (handler == null) handler = Handler()
        // Removing before posting restarts the 5 second countdown on repeated calls instead of
        // queuing several tasks.
        handler?.removeCallbacks(autoHideTask)
        handler?.postDelayed(autoHideTask, 5000L)
        show()
    }

    private fun setGuideText(str: String) {
        viewHolder.titleText.text = (str)
        viewHolder.titleText.maxWidth = AppContext.getContext().resources
            .getDimension(R.dimen.deer_guide_title_max_width).toInt()
        viewHolder.iconImage.visibility = GONE
        viewHolder.playLayout.isClickable = true
        viewHolder.coverImage.visibility = VISIBLE; viewHolder.playLayout.visibility = VISIBLE

        viewHolder.coverImage.
        setImageUrl("https://images.example/guide/deer_guide_cover.webp")
    }

    /**
     * Starts from a VISIBLE card and defers the animation with post until layout has measured the
     * card's height.
     */
    fun show(onAnimationEnd: (() -> Unit)? = null) {
        applyTopMargin()
        cancelAnimations()
        viewHolder.rootLayout.visibility = VISIBLE
        viewHolder.coverImage.visibility = VISIBLE

        viewHolder.rootLayout.post {
            val height = viewHolder.rootLayout.height
            // With height 200 and status bar 60, the card is first placed at -260; the animator
            // then runs from -200 to 0 over 300 ms.
            viewHolder.rootLayout.translationY = (-height - statusBarHeight).toFloat()
            ObjectAnimator.ofFloat(viewHolder.rootLayout, "translationY",
                -height.toFloat(),0f).apply {
                duration = 300
                // Tension 1.2 lets the card pass 0 slightly before settling back.
                interpolator = OvershootInterpolator(1.2f)
                start()
            }.also {
                showAnimator = it
                // The callback fires only when the full duration runs, so cancelAnimations()
                // means the callback never fires.
                val endCallback = onAnimationEnd
                it.addListener(object : AnimatorListenerAdapter() {
                    private var canceled = false
                    override fun onAnimationCancel(animation: Animator) { canceled = true }
                    override fun onAnimationEnd(animation: Animator) {
                        if (!canceled) endCallback?.invoke()
                    }
                })
            }
        }
    }

    // ---------------------- Auto Show / Hide ----------------------

    private fun showAndScheduleHide() {

        viewHolder.coverImage.setImageUrl("https://images.example/guide/deer_cover.webp")

        val delay = 300L

        // Goes through the nullable handler, so after release no hide is posted.
        handler?.postDelayed({ hide() }, delay)
    }

    /**
     * Kept as one instance so removeCallbacks matches the exact Runnable posted in showGuide.
     */
    private val autoHideTask = Runnable { showAndScheduleHide() }

    fun hide(onAnimationEnd: (() -> Unit)? = null) {
        cancelAnimations()
        // A card that is not VISIBLE is not animated; the callback runs at once.
        if (viewHolder.rootLayout.visibility != VISIBLE) { onAnimationEnd?.invoke(); return }

        viewHolder.rootLayout.post {
            val height = viewHolder.rootLayout.height
            // Zero height means the card has not been laid out, so it is hidden without animating.
            if (height == 0) {
                viewHolder.rootLayout.visibility = GONE; viewHolder.rootLayout.translationY = 0f
                onAnimationEnd?.invoke(); return@post
            }

            ObjectAnimator.ofFloat(viewHolder.rootLayout, "translationY", 0f, -height.toFloat())
                .apply { duration = 250; start() }.also {
                    hideAnimator = it
                    // The card is set GONE and reset to 0 only on the frame where the fraction
                    // reaches 1, so a cancel before that leaves it where it stopped.
                    it.addUpdateListener { anim ->
                        if (anim.animatedFraction >= 1f) {
                            viewHolder.rootLayout.visibility = GONE
                            viewHolder.rootLayout.translationY = 0f
                            onAnimationEnd?.invoke()
                        }
                    }
                }
        }
    }

    // ---------------------- Lifecycle ----------------------

    fun release() {
        // Passing null removes every pending post on this Handler, including the auto-hide task
        // and the delayed hide.
        handler?.removeCallbacksAndMessages(null); handler = null
        cancelAnimations(); swipeTouchListener = null
    }

    // ---------------------- Gesture & Click ----------------------

    private var swipeTouchListener: SwipeUpTouchHandler? = null

    fun setSwipeUpListener(onSwipeUp: () -> Unit) {
        swipeTouchListener = SwipeUpTouchHandler(context, viewHolder.rootLayout, onSwipeUp)
        // The same touch listener goes on the card, the play area and the cover so a swipe up is
        // caught on any of them.
        val listener = swipeTouchListener?.touchListener ?: return
        viewHolder.rootLayout.setOnTouchListener(listener)
        viewHolder.playLayout.setOnTouchListener(listener)
        viewHolder.coverImage.setOnTouchListener(listener)
    }

    fun setOnGuideClickListener(listener: View.OnClickListener) {

        viewHolder.coverImage.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics,"deer","click"))
            // Cancels only the auto-hide task; a hide already posted by it still runs.
            handler?.removeCallbacks(autoHideTask); listener.onClick(it)
        }

        viewHolder.rootLayout.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics,"deer_guide","click"))
            handler?.removeCallbacks(autoHideTask); listener.onClick(it)
        }

        viewHolder.playLayout.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics,"deer_guide","click"))
            handler?.removeCallbacks(autoHideTask); listener.onClick(it)
        }
    }
}
