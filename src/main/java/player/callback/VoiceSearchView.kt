/*
 * Shows a voice search view with the same SearchPresenter surface and click handling as a slide-in
 * panel, but reveals its content by expansion instead. The content is made transparent, then after
 * a post it is animated from an empty box to its own on-screen bounds. The root view joins the
 * container at construction and leaves it in release. Taps on the close button or the hint layout
 * set voiceSearchStart to false.
 */
package player.callback

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import app.globals.AppContext
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util6.ExpandFromPositionAnimator
import com.airbnb.lottie.LottieAnimationView
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

class VoiceSearchView(
    private val context: Context,
    private val container: ViewGroup,
    private val statics: BabelStatics,
    private val voiceSearchStart: MutableLiveData<Boolean>
) : View.OnClickListener, SearchPresenter {

    /**
     * Inflated without a parent; it is attached only when init adds it to the container.
     */
    private val rootView: View = View.inflate(context, R.layout.voice_search_view, null)
    private val listeningAnimation: LottieAnimationView =
        rootView.findViewById(R.id.voiceListeningAnim)
    private val backgroundImage: FrescoImageView = rootView.findViewById(R.id.voiceBackground)
    private val idleIcon: ImageView = rootView.findViewById(R.id.voiceIdleIcon)
    private val closeButton: ImageView =
        (rootView.findViewById<View>(R.id.voiceClose) as ImageView).apply {
            setOnClickListener(this@VoiceSearchView)
        }
    /**
     * Private here, but handed out through getHintView.
     */
    private val hintLayout: RelativeLayout = (rootView.findViewById<View>(R.id.voiceHintLayout) as RelativeLayout).apply {
        setOnClickListener(this@VoiceSearchView)
    }
    /**
     * Carries a click listener that matches no onClick branch, so taps on it change nothing.
     */
    val contentLayout: RelativeLayout = (rootView.findViewById<View>(R.id.voiceContentLayout) as RelativeLayout).apply {
        setOnClickListener(this@VoiceSearchView)
    }
    private val thinkingAnimation: LottieAnimationView = rootView.findViewById(R.id.voiceThinkingAnim)
    private val statusText: FontTextView = rootView.findViewById(R.id.voiceStatusText)
    private val hintText: FontTextView = rootView.findViewById(R.id.voiceHintText)

    init {
        applyLeftMargin()
        container.addView(rootView)
    }

    private fun applyLeftMargin() {
        // Only large screens get this margin; the cast throws if the background's parent is not a
        // RelativeLayout.
        if (DeviceUtils2.isLargeScreen()) {
            val params = backgroundImage.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = AppContext.getContext().resources
                .getDimensionPixelOffset(R.dimen.voice_background_left_margin)
        }
    }

    /**
     * Reads contentLayout's screen position and measured size, which are zero before the view is
     * laid out, so show() defers this call with post. For example, a 600x300 layout at screen
     * point (100, 200) yields target bounds (100, 200, 700, 500), while the start bounds are fixed
     * at (-1, -1, 0, 0).
     */
    private fun animateExpand(view: VoiceSearchView) {
        val location = intArrayOf(0, 0)
        view.contentLayout.getLocationOnScreen(location)
        val startX = location[0]
        val startY = location[1]

        val fromBounds = ExpandFromPositionAnimator.Bounds(-1, -1, 0, 0)
        val toBounds = ExpandFromPositionAnimator.Bounds(
            startX, startY,
            view.contentLayout.measuredWidth + startX,
            view.contentLayout.measuredHeight + startY
        )
        val config = ExpandFromPositionAnimator.AnimationConfig()

        ExpandFromPositionAnimator.animateFromPosition(
            view.contentLayout,
            fromBounds, toBounds,
            config,
            object : ExpandFromPositionAnimator.ExpandAnimationListener {
                // Alpha returns to 1 only when the animation starts, so the content stays
                // invisible from show() until then. The progress and finish events need no action.
                override fun onAnimationStart() {
                    view.contentLayout.alpha = 1.0f
                }
                override fun onAnimationProgress(progress: Float) {}
                override fun onAnimationFinish() {}
            })
    }

    override fun showHintText(text: String) {
        hintText.apply {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    override fun setStatusText(text: String) {
        statusText.setText(text)
    }

    override fun startListeningAnimation() {
        listeningAnimation.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    /**
     * Hides the idle icon while the thinking animation plays; stopThinkingAnimation restores it.
     */
    override fun startThinkingAnimation() {
        idleIcon.visibility = View.GONE
        thinkingAnimation.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    override fun showListeningBackground() {
        // Both background methods load a fixed remote image into the same view, so the last call
        // wins.
        backgroundImage.setImageUrl("https://static.cdn.example/media/20211102/deer_listen_wp.webp")
    }

    override fun showThinkingBackground() {
        backgroundImage.setImageUrl("https://pic.cdn.example/media/20231116/521df5100f714b31b3c14010b6ad23f0.webp")
    }

    override fun stopThinkingAnimation() {
        idleIcon.visibility = View.VISIBLE
        thinkingAnimation.visibility = View.GONE
    }

    override fun clearStatusText() {
        statusText.setText("")
    }

    override fun getHintView(): View {
        return hintLayout
    }

    /**
     * The view argument is ignored; the call goes to show().
     */
    override fun showPanel(view: View?) {
        show()
    }

    override fun hideListeningAnimation() {
        listeningAnimation.visibility = View.GONE
    }

    /**
     * Handled the same way as in the panel variant: close sends a cancel event, then both branches
     * set voiceSearchStart to false.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.voiceClose -> {
                val pingback = PingbackHelper.cloneWithPageAndBlock(statics, "deer_listen", "cancel")
                PingbackHelper.sendEventWithRandom(pingback)
                voiceSearchStart.setValue(false)
            }
            R.id.voiceHintLayout -> {
                voiceSearchStart.setValue(false)
            }
        }
    }

    /**
     * Alpha is set to 0 before posting, so the content is not seen at full size for a frame before
     * the expansion begins.
     */
    fun show() {
        hintLayout.visibility = View.VISIBLE
        contentLayout.alpha = 0.0f
        contentLayout.post {
            animateExpand(this)
        }
        PingbackHelper.sendBlock(statics, "deer_listen")
    }

    /**
     * Undoes the addView done in init.
     */
    override fun release() {
        container.removeView(rootView)
    }
}
