/*
 * Overlay for a lite player that shows a cover image and a centre play or pause icon, switched by
 * the isPlaying and isEnded flags. bindData loads per-item settings from a JSON object and resets
 * the view to cover plus play icon. The base-class callbacks then switch between that idle look, a
 * pause icon and a bare video, while showEndState, resetState and onPlayStopped set the flags
 * directly. Clicks on the root, cover or icon all go to handleClick, which sends a pingback only
 * when the click started playback.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics

import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.pingback3.PingbackHelper


import org.teldetix.video.lite.LiteBaseControlView
import org.json.JSONObject

import logging.DebugLog

class DubPlayerControlView(context: Context, attrs: AttributeSet) : LiteBaseControlView(context, attrs) {

    lateinit var mCenterPlayIcon: ImageView
    lateinit var mCoverImg: FrescoImageView

    private var coverUrl: String? = null // 封面url
    /**
     * When true, the pause icon stays over the playing video instead of both icon and cover being
     * hidden.
     */
    private var showIconWhenPlaying: Boolean = false // 默认不显示中心图标
    private var isPlaying: Boolean = false
    /**
     * Checked before showIconWhenPlaying in onHide and onStop, so the cover stays up after
     * playback ends.
     */
    private var isEnded: Boolean = false // 播放结束
    private var clickCallback: (() -> Unit)? = null // 点击回调
    private var rPage: String = ""
    private var playIconRes = R.drawable.playIcon
    /**
     * bindData defaults this to playIconRes, so without a pauseIconRes key both states show the
     * same drawable.
     */
    private var pauseIconRes = R.drawable.playIcon

    /**
     * Marks the idle state by clearing isPlaying and showing the play icon. Cover visibility is
     * left as it was.
     */
    override fun onShow() {
        DebugLog.debug("DubPlayerControlView", "onPause()")
        isPlaying = false
        showPlayIcon()
    }

    /**
     * Branch order matters: the ended state wins, then a configured pause icon, otherwise both
     * cover and icon are cleared to reveal the video.
     */
    override fun onHide() {
        DebugLog.debug("DubPlayerControlView", "onPlay()")
        isPlaying = true
        when {
            isEnded -> {
                hideCenterIcon()
                showCover()
            }

            showIconWhenPlaying -> {
                showPauseIcon()
            }

            else -> {
                hideCenterIcon()
                hideCover()
            }
        }
    }

    override fun onStart2() {
        DebugLog.debug("DubPlayerControlView", "onRelease()")
    }

    /**
     * Applies the same decision as onHide, and likewise sets isPlaying true.
     */
    override fun onStop() {
        DebugLog.debug("DubPlayerControlView", "onStart()")
        isPlaying = true
        when {
            isEnded -> {
                hideCenterIcon()
                showCover()
            }

            showIconWhenPlaying -> {
                showPauseIcon()
            }

            else -> {
                hideCenterIcon()
                hideCover()
            }
        }
    }

    /**
     * Each bind starts fresh by clearing both flags, so a reused view does not keep the previous
     * item's ended or playing state.
     */
    override fun bindData(data: JSONObject) {
        rPage = data.optString("rpage")
        coverUrl = data.optString("cover")
        showIconWhenPlaying = data.optBoolean("showIconWhenPlaying", false)
        playIconRes = data.optInt("playIconRes", R.drawable.playIcon)
        pauseIconRes = data.optInt("pauseIconRes", playIconRes)
        isPlaying = false
        isEnded = false

        showCover()
        showPlayIcon()
        // 加载封面
        mCoverImg.setImageUrl(coverUrl)
    }

    /**
     * 播放结束时显示封面并隐藏居中图标，手动调用
     */
    fun showEndState() {
        isEnded = true
        // isPlaying is set true so that a click on the ended view is not counted as a start in
        // handleClick.
        isPlaying = true
        showCover()
        hideCenterIcon()
    }

    /**
     * 重置状态
     */
    fun resetState() {
        isEnded = false
        isPlaying = false
        showCover()
        showPlayIcon()
    }

    /**
     * 封面
     */
    fun showCover() {
        mCoverImg.visibility = View.VISIBLE
    }

    private fun hideCover() {
        mCoverImg.visibility = View.INVISIBLE
    }

    private fun hideCenterIcon() {
        mCenterPlayIcon.visibility = View.INVISIBLE
    }

    private fun showPauseIcon() {
        mCenterPlayIcon.setImageResource(pauseIconRes)
        mCenterPlayIcon.visibility = View.VISIBLE
    }

    private fun showPlayIcon() {
        mCenterPlayIcon.setImageResource(playIconRes)
        mCenterPlayIcon.visibility = View.VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children can be looked up only here, once inflation has finished. The !! makes a missing
        // id fail at inflation time.
        mCenterPlayIcon = findViewById(R.id.centerPlayIcon)!!
        mCoverImg = findViewById(R.id.coverImg)!!
        findViewById<View>(R.id.controlRoot)!!.setOnClickListener { handleClick() }
        mCoverImg.setOnClickListener { handleClick() }
        mCenterPlayIcon.setOnClickListener { handleClick() }

        // Only large screens resize the icon, to largePlayIconSize for both width and height;
        // other screens keep the layout's size.
        if (DeviceUtils2.isLargeScreen()) {
            mCenterPlayIcon.layoutParams.width = context.resources.getDimensionPixelOffset(R.dimen.largePlayIconSize)
            mCenterPlayIcon.layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.largePlayIconSize)
        }
    }

    fun handleClick() {
        // Computed before the callback and presenter run, so it reflects the state at the moment
        // of the click. For example, a visible play icon with isPlaying false counts as a start.
        val isClickToStart = mCenterPlayIcon.visibility == View.VISIBLE && !isPlaying
        clickCallback?.invoke()
        mPresenter.onComplete()

        if (isClickToStart) {
            PingbackHelper.sendEventWithRandom(BabelStatics().setRseat(rPage).setPageId("play_video").setBlockId("play_video"))
        }
    }

    fun onPlayStopped() {
        // Clears the overlay completely: both cover and icon are hidden and the flags are set as
        // for playback in progress.
        isEnded = false
        isPlaying = true
        hideCover()
        hideCenterIcon()
    }

    fun setOnClickCallback(callback: (() -> Unit)?) {
        clickCallback = callback
    }

    private companion object
}
