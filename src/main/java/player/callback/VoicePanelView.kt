/*
 * Builds a voice search panel, adds it to the given container at construction, and removes it in
 * release. It implements SearchPresenter by switching the visibility, text and playback of the
 * inflated views. showPanel reveals the hint layout, slides the content up into place, and sends a
 * block pingback. Tapping the close button or the hint layout sets voiceSearchStart to false; the
 * close button also sends a cancel event first.
 */
package player.callback

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import app.globals.AppContext
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import com.airbnb.lottie.LottieAnimationView
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView

class VoicePanelView(
    private val context: Context,
    private val container: ViewGroup,
    private val statics: BabelStatics,
    private val voiceSearchStart: MutableLiveData<Boolean>
) : View.OnClickListener, SearchPresenter {

    /**
     * The pad flag picks which layout file is inflated. It is inflated without a parent and stays
     * detached until init adds it to the container.
     */
    private val rootView: View =
        if (CartoonConstants.pad_test) View.inflate(context, R.layout.voice_search_panel_pad, null)
        else View.inflate(context, R.layout.voice_search_panel, null)

    private val listeningAnimation: LottieAnimationView =
        rootView.findViewById(R.id.voiceListeningAnim)
    private val backgroundImage: FrescoImageView = rootView.findViewById(R.id.voiceBackground)
    private val idleIcon: ImageView = rootView.findViewById(R.id.voiceIdleIcon)
    /**
     * Registering this object as the click listener routes taps to onClick, which tells views
     * apart by id.
     */
    private val closeButton: ImageView =
        (rootView.findViewById<View>(R.id.voiceClose) as ImageView).apply {
            setOnClickListener(this@VoicePanelView)
        }
    val hintLayout: RelativeLayout = (rootView.findViewById<View>(R.id.voiceHintLayout) as RelativeLayout).apply {
        setOnClickListener(this@VoicePanelView)
    }
    /**
     * Its clicks reach onClick but match no branch there, so a tap on the content changes nothing.
     */
    private val slideLayout: RelativeLayout =
        (rootView.findViewById<View>(R.id.voiceContentLayout) as RelativeLayout).apply {
            setOnClickListener(this@VoicePanelView)
        }
    private val thinkingAnimation: LottieAnimationView = rootView.findViewById(R.id.voiceThinkingAnim)
    private val statusText: FontTextView = rootView.findViewById(R.id.voiceStatusText)
    private val hintText: FontTextView = rootView.findViewById(R.id.voiceHintText)

    /**
     * The margin is adjusted before the view is attached, so the first layout pass already uses
     * it.
     */
    init {
        applyLeftMargin()
        container.addView(rootView)
    }

    /**
     * Runs only on large screens; other devices keep the margin from the layout file. The cast
     * assumes the background's parent is a RelativeLayout and throws otherwise.
     */
    private fun applyLeftMargin() {
        if (DeviceUtils2.isLargeScreen()) {
            val params = backgroundImage.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = AppContext.getContext().resources
                .getDimensionPixelOffset(R.dimen.voice_background_left_margin)
        }
    }

    /**
     * Y moves from 1 to 0 of the layout's own height while X stays at 0. For example, a 400 px
     * tall layout starts 400 px lower and rises into place over 200 ms.
     */
    fun slideIn() {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = 200
        hintLayout.visibility = View.VISIBLE
        slideLayout.startAnimation(animation)
        PingbackHelper.sendBlock(statics, "deer_listen")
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
     * Swaps the idle icon for the thinking animation; stopThinkingAnimation reverses both changes.
     */
    override fun startThinkingAnimation() {
        idleIcon.visibility = View.GONE
        thinkingAnimation.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    override fun showListeningBackground() {
        // Both background methods load a fixed remote image into the same view, so whichever ran
        // last is what shows.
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
     * The view argument is ignored.
     */
    override fun showPanel(view: View?) {
        slideIn()
    }

    override fun hideListeningAnimation() {
        listeningAnimation.visibility = View.GONE
    }

    /**
     * Both branches set voiceSearchStart to false; the close branch sends its cancel event first.
     * setValue needs the main thread, which click callbacks run on.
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
     * Undoes the addView done in init.
     */
    override fun release() {
        container.removeView(rootView)
    }
}
