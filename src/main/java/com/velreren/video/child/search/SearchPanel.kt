/*
 * Builds a search panel overlay inside a container the caller supplies and drives its voice-search
 * visuals. Construction inflates the layout, binds the annotated views and attaches the result to
 * contentView, so every other method assumes the panel is already in place. The show and hide
 * methods only toggle visibility, text and images. Clicks report the start or end of voice search
 * through the shared voiceSearchStart LiveData that the caller observes, and dismiss detaches the
 * same inflated view.
 */
package com.velreren.video.child.search

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.airbnb.lottie.LottieAnimationView
import com.velreren.cartoon.ai.VoiceSearchHelper
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.view.FontTextView

class SearchPanel(
    private val context: Context,
    private val contentView: ViewGroup,
    private val babelStatics: BabelStatics,
    private val voiceSearchStart: MutableLiveData<Boolean>
) {

    /**
     * Declared before the lateinit fields; since those have no initializers, the views bound here
     * are not overwritten later in construction.
     */
    private var view: View =
        View.inflate(context, R.layout.search_panel, null).also {
            ButterKnife.bind(this, it)
            contentView.addView(it)
        }

    @BindView
    lateinit var search_panel: RelativeLayout

    @BindView
    lateinit var ivSearching: ImageView

    @BindView
    lateinit var mSearchTxt: FontTextView

    @BindView
    lateinit var mSearchHint: FontTextView

    @BindView
    lateinit var search_icon_anim: LottieAnimationView

    @BindView
    lateinit var mSearchClose: ImageView

    @BindView
    lateinit var mVoiceWaveAnim: LottieAnimationView

    @BindView
    lateinit var mSearchMask: RelativeLayout

    val searchMask: RelativeLayout
        get() = mSearchMask

    fun setSearchHint(hint: String) {
        mSearchHint.visibility = View.VISIBLE
        mSearchHint.text = hint
    }

    fun setSearchText(searchText: String) {
        mSearchTxt.text = searchText
    }


    fun clearSearchText() {
        mSearchTxt.text = ""
    }

    fun showVoiceWave() {
        ivSearching.visibility = View.GONE
        mVoiceWaveAnim.visibility = View.VISIBLE
        mVoiceWaveAnim.a()
    }

    fun showSearchIcon() {
        ivSearching.visibility = View.VISIBLE
        mVoiceWaveAnim.visibility = View.GONE
    }

    @BindView
    lateinit var deer: FrescoImageView

    fun showDeerHi() {
        deer.loadResource(R.drawable.deer_hi_wp)
    }

    fun showDeerListen() {
        deer.loadUrl("http://static-d.cartoon-cdn.example/lequ/20211102/deer_listen_wp.webp")
    }


    fun showSearchIconAnim() {
        search_icon_anim.visibility = View.VISIBLE
        search_icon_anim.a()
    }

    fun hideSearchIconAnim() {
        search_icon_anim.visibility = View.GONE
    }

    @BindView
    lateinit var handIndiactor: ImageView

    private var animatorSet: AnimatorSet? = null
    /**
     * animatorSet may be null, in which case only the view animation on handIndiactor is cleared.
     */
    private fun stopHandAnimation() {
        animatorSet?.cancel()
        handIndiactor.clearAnimation()
    }

    @BindView
    lateinit var microPanelBtn: ImageView

    fun showPanel() {
        // Starts one full panel height below its laid-out position and slides up to it, since both
        // y values are relative to the panel itself.
        val panelAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        panelAnimation.duration = 200
        // The mask appears at once, while only the panel itself animates.
        mSearchMask.visibility = View.VISIBLE
        search_panel.startAnimation(panelAnimation)

        PingbackSender.trackEvent(babelStatics, "deer_listen")
    }

    @OnClick
    fun onClick(view: View) {
        // Runs on the main thread as a click callback, which LiveData.setValue requires.
        when (view.id) {
            R.id.microphone_panel_btn -> {
                VoiceSearchHelper.startVoiceSearch()
                val event =
                    PingbackSender.createEvent(
                        babelStatics,
                        "dhw_fig_microphone_push",
                        "dhw_fig_microphone_push"
                    )
                PingbackSender.sendEvent(event)
                // Posts true after voice search starts and the pingback goes out; the mask and the
                // close button both post false.
                voiceSearchStart.setValue(true)
            }
            R.id.search_mask -> voiceSearchStart.setValue(false)

            R.id.search_close -> voiceSearchStart.setValue(false)

        }
    }


    fun dismiss() {
        // Stops the hand animation first so nothing keeps running on the view once it leaves the
        // container.
        stopHandAnimation()
        contentView.removeView(view)
    }

}
