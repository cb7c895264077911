/*
 * Overlays a horizontal list of voice search results and hides itself on a tap or after idle time.
 * initWithActivity binds an activity-scoped VoiceSearchViewModel and observes its results, and
 * that observer alone sets visibility: null hides the view, any other non-error result shows it in
 * front and fills the adapter. search feeds the model, and hideMask stops voice and media playback
 * and clears the model.
 */
package com.velreren.video.child.voice.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import voicesearch.VoiceSearchViewModelFactory
import voicesearch.VoiceSearchViewModel
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.view.NotchRelativeLayout
import org.velreren.child.data.ErrorResult
import app.player.presenter.ShareVideoManager
import app.dialog5.AccountGuard
import app.guide.ResultAdapter
import app.guide.VideoResultAdapter
import voice.state.VoiceSearchRegistry
import app.globals.AppContext
import app.voice3.VoiceLabel
import app.voice.VoiceEngineManager
import app.pingback3.PingbackHelper

class VoiceMaskLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : NotchRelativeLayout(context, attrs, defStyle) {

    lateinit var mBabelStatics: BabelStatics
    lateinit var model: VoiceSearchViewModel
    lateinit var mActivity: FragmentActivity
    private var adapter: ResultAdapter = VideoResultAdapter(this)
    private val recyclerView: RecyclerView = RecyclerView(context)
    /**
     * Shared by scheduleHide, the scroll listener and hideMask; View.removeCallbacks drops every
     * pending post of it at once.
     */
    val hideRunnable: Runnable = Runnable {
        hideMask()
    }

    init {
        visibility = GONE
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        addView(recyclerView)
        // Casts the params addView gave the child, so this has to come after addView.
        recyclerView.layoutParams = (recyclerView.layoutParams as RelativeLayout.LayoutParams).apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            addRule(CENTER_VERTICAL)
        }
        recyclerView.adapter = adapter
        // Keep the mask open while the user scrolls the results
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Idle restarts the 5 s countdown; a drag or fling cancels it.
                    RecyclerView.SCROLL_STATE_IDLE -> postDelayed(hideRunnable, 5000)
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> removeCallbacks(
                        hideRunnable
                    )
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

        })
        setOnClickListener {
            hideMask()
        }
    }

    /**
     * Does not change visibility itself; the view goes away only when the observer receives a null
     * result. Needs initWithActivity first, since model is lateinit.
     */
    fun hideMask() {
        removeCallbacks(hideRunnable)
        VoiceEngineManager.getInstance().stop()
        VoiceLabel.label = ""
        model.clear()
        AccountGuard.getInstance().stop(57)
        ShareVideoManager.getInstance().pauseOrStart(false)
        AppContext.get().sendBroadcast(Intent("media_control").putExtra("control_type", 1))
    }

    fun initWithActivity(
        activity: FragmentActivity,
        businessType: Int,
        onSearchResult: ((success: Boolean) -> Unit)?
    ) {
        this.mActivity = activity
        // ViewModelProvider on the activity returns the same model to every caller in that
        // activity, and observe ties delivery to the activity's lifecycle.
        model = ViewModelProvider(this.mActivity, VoiceSearchViewModelFactory()).get(VoiceSearchViewModel::class.java)
        model.results().observe(this.mActivity) { response ->
            if (response is ErrorResult) {
                onSearchResult?.invoke(false)
            } else {
                if (response == null) {
                    visibility = GONE
                } else {
                    visibility = VISIBLE
                    bringToFront()
                    onSearchResult?.invoke(true)
                    // The pingback reads mBabelStatics, so setup must run before the first
                    // non-null result; businessType 0 picks the home microphone block, any other
                    // value the voice search block.
                    VoiceSearchRegistry.getOrCreate(businessType).setPending(false)
                    if (businessType == 0) {
                        PingbackHelper.sendBlock(mBabelStatics, "dhw_home_microphone_output")
                    } else {
                        PingbackHelper.sendBlock(mBabelStatics, "audio_voice_search")
                    }
                }
                adapter.setItems(response)
                recyclerView.scrollToPosition(0)
            }
        }
    }

    fun search(keyWord: String) {
        VoiceLabel.label = keyWord
        model.search(keyWord)
    }

    fun setup(babelStatics: BabelStatics) {
        this.mBabelStatics = babelStatics
        adapter.setBabelStatics(mBabelStatics)
    }

    /**
     * Adds a 5 s hide without removing earlier posts; the first to run calls hideMask, which
     * removes the rest.
     */
    fun scheduleHide() {
        postDelayed(hideRunnable, 5000)
    }
}
