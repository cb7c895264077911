package app.swipeview

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView
import deerbar.DeerBarView
import org.velreren.basecore.card.model.item._B

/**
 * The phone deer bar, inflated into parent: the deer image stays on screen and the panel with the
 * task button and the voice search entry swipes up above it.
 */
class SwipeUpBarView(context: Context, parent: ViewGroup) : DeerBarView {

    override val root: View =
        LayoutInflater.from(context).inflate(R.layout.new_view_deer_search_phone_layout, parent, false)

    private val deerImage: FrescoImageView = root.findViewById(R.id.deerImg)
    private val panel: View = root.findViewById(R.id.deer_bar_panel)
    private val taskButton: View = root.findViewById(R.id.deerContainer)
    private val titleText: TextView = root.findViewById(R.id.deerDialogText)
    private val subtitleText: TextView = root.findViewById(R.id.deer_bar_subtitle)
    private val voiceEntry: View = root.findViewById(R.id.voiceContainer)
    private val tips: View = root.findViewById(R.id.tips)

    init {
        parent.addView(root)
    }

    override fun setImage(url: String?) {
        deerImage.setImageUrl(url ?: DEFAULT_DEER)
    }

    override fun setImageTag(card: _B?) {
        deerImage.tag = card
    }

    override fun setTag2(card: _B?) {
        taskButton.tag = card
    }

    override fun setButtonVisible(visible: Boolean) {
        taskButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setButtonEnabled(enabled: Boolean) {
        taskButton.isEnabled = enabled
    }

    override fun setTitles(title: String, subtitle: String?) {
        titleText.text = title
        if (subtitle == null) {
            subtitleText.visibility = View.GONE
        } else {
            subtitleText.text = subtitle
            subtitleText.visibility = View.VISIBLE
        }
    }

    override fun setMaxTitleWidth(width: Int) {
        titleText.maxWidth = width
    }

    override fun showDefaultImage() {
        deerImage.setImageUrl(FIRST_FRAME)
    }

    override fun reset() {
        deerImage.tag = null
        taskButton.tag = null
        deerImage.setImageUrl(DEFAULT_DEER)
        taskButton.visibility = View.GONE
    }

    override fun show() {
        panel.visibility = View.VISIBLE
    }

    override fun hide(onHidden: (() -> Unit)?) {
        panel.visibility = View.GONE
        onHidden?.invoke()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun enableSwipeUp(onSwipeUp: () -> Unit) {
        val detector = GestureDetector(root.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // An upward fling that is more vertical than sideways.
                if (e1 != null && e2.y < e1.y && Math.abs(velocityY) > Math.abs(velocityX)) {
                    onSwipeUp()
                    return true
                }
                return false
            }
        })
        root.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    override fun setOnClickListener2(listener: View.OnClickListener) {
        deerImage.setOnClickListener(listener)
        taskButton.setOnClickListener(listener)
        voiceEntry.setOnClickListener(listener)
        tips.setOnClickListener(listener)
    }

    private companion object {
        const val DEFAULT_DEER = "https://images.example/deer/default_deer.webp"
        const val FIRST_FRAME = "https://images.example/deer/deer_first.webp"
    }
}
