/*
 * Full-screen overlay that shows a small voice-search panel under an anchor view and reports
 * dismissal through a LiveData. init inflates the layout into this view and wires the touch and
 * click handlers. setBabelStatics must be called before the close button is tapped, since that
 * lateinit field is read there. show must run before touches or the close button can post
 * anything, because voiceSearchStart stays null until then. show also records contentView, which
 * dismiss later detaches from.
 */
package com.velreren.video.child.search

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.pingback.PingbackSender
import org.teldetix.video.utils.ScreenUtils
import com.velreren.video.child.view.FontTextView
import kotlin.math.min

class SearchPanelNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs) {

    private var contentView: ViewGroup? = null
    private lateinit var babelStatics: BabelStatics
    private var voiceSearchStart: MutableLiveData<Boolean>? = null

    init {
        inflate(context, R.layout.layout_search_activity_panel_new, this)
        initListeners()
    }

    fun setBabelStatics(babelStatics: BabelStatics) {
        this.babelStatics = babelStatics
    }

    private fun initListeners() {
        setClickable(true)
        // A down event on the overlay outside the panel posts false, and returning true swallows
        // every event so views behind the overlay never get them.
        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    voiceSearchStart?.setValue(false)
                }
                return true
            }
        })
        // The panel consumes its own touches, so taps inside it never reach the overlay listener
        // above and do not end the search.
        findViewById<RelativeLayout>(R.id.search_panel_new).setOnTouchListener(EmptyTouchListener)

        findViewById<ImageView>(R.id.voice_search_close).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                voiceSearchStart?.setValue(false)
                PingbackSender.sendEvent(
                    PingbackSender.createEvent(
                        babelStatics,
                        "dhw_fig_voice_mask_mini",
                        "dhw_fig_voice_mask_mini_close"
                    )
                )
            }
        })
    }

    fun show(
        contentView: ViewGroup,
        anchor: View,
        voiceSearchStartNew: MutableLiveData<Boolean>
    ) {
        this.contentView = contentView
        voiceSearchStart = voiceSearchStartNew
        var locationOnScreen = IntArray(2)
        // Holds the anchor's x and y in window coordinates.
        anchor.getLocationInWindow(locationOnScreen)

        val screenWidth = ScreenUtils.getScreenWidth()

        val maxRightPosition =
            screenWidth - resources.getDimensionPixelOffset(R.dimen.dimen_12dp)
        // At one pixel per dp, with anchor x 500 and width 49, this is 500 - 80 + (49 - 9) / 2 =
        // 440.
        val desiredMarginLeft =
            locationOnScreen[0] - resources.getDimensionPixelOffset(R.dimen.dimen_80dp) +
                    (anchor.width - resources.getDimensionPixelOffset(R.dimen.dimen_9dp)) / 2
        val params: RelativeLayout.LayoutParams = findViewById<RelativeLayout>(
            R.id.search_panel_new).layoutParams as LayoutParams
        // Caps the width so the right edge stays 12dp inside the screen; with a 1068px limit and a
        // left margin of 440, a 700px width becomes 628. A negative MATCH_PARENT or WRAP_CONTENT
        // value is left unchanged by min.
        params.width = min(maxRightPosition - desiredMarginLeft, params.width)
        // Puts the panel's top just below the anchor's bottom edge.
        params.topMargin = locationOnScreen[1] + anchor.height

        params.leftMargin = desiredMarginLeft
        findViewById<RelativeLayout>(R.id.search_panel_new).layoutParams = params

        // A view can have only one parent, so repeat calls detach it first before re-adding.
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
        this.contentView?.addView(this, LayoutParams(-1, -1))
    }

    fun dismiss() {
        contentView?.removeView(this)
    }

    fun setSearchText(text: String) {
        findViewById<FontTextView>(R.id.search_txt).text = text
        findViewById<FontTextView>(R.id.search_txt).visibility = View.VISIBLE
    }

    fun hideSearchText() {
        findViewById<FontTextView>(R.id.search_txt).visibility = View.GONE
    }

    fun setVoiceIndicatorText(text: String) {
        findViewById<FontTextView>(R.id.voice_search_indicator_txt).text = text
    }


    fun showDeerHi() {
        findViewById<FrescoImageView>(R.id.deer_img).loadImageResource(R.drawable.deer_hi_wp)
    }

    fun showDeerListen() {
        findViewById<FrescoImageView>(R.id.deer_img).setImageUrl("http://static-d.cartoon-cdn.example/lequ/20211102/deer_listen_wp.webp")
    }

    fun showVoiceListening() {
        findViewById<FrescoImageView>(R.id.voice_search_listening).visibility = View.VISIBLE
        findViewById<FrescoImageView>(R.id.voice_search_listening).loadImageResource(R.drawable.voice_search_listening_indicator)
    }

    fun hideVoiceListening() {
        findViewById<FrescoImageView>(R.id.voice_search_listening).visibility = View.GONE
    }
}
