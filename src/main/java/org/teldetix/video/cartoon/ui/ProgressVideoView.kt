/*
 * Shows a play-progress bar and, in the same container, an animated image loaded through Fresco,
 * and switches between the two. showProgress themes the bar from the play data's extend_info,
 * gives the image view a fresh controller, and sets the bar's maximum and current seconds.
 * refreshProgress later updates only the position, and showImage swaps the bar for the image. When
 * the animation stops, AnimationEndListener hides the container, and showing the container again
 * brings back the bar.
 */
package org.teldetix.video.cartoon.ui

import android.app.Activity
import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.child.growth.GrowthConstants
import app.child.growth.InventionManager
import app.merch.PlaybackState2
import app.merch.PlayerSessionManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.imageloader.LoopAnimationBackend
import org.teldetix.video.cartoon.view.InventionProgressView
import com.velreren.video.child.R

/**
 * 进度条及动画图片UI View
 */
class ProgressVideoView(
    activity: Activity?,
    playerId: Int,
    viewGroup: ViewGroup?
) : PanelMsgUIBase(activity, playerId, viewGroup) {

    private var iView: FrescoImageView? = null
    private var progressView: InventionProgressView? = null

    /**
     * progressView goes into the passed viewGroup while iView goes into container; both fill their
     * parent with -1 (match parent) params, and the image starts hidden so the bar shows first.
     */
    override fun initViews(viewGroup: ViewGroup?) {
        progressView = InventionProgressView(activity).apply {
            viewGroup?.addView(this, ViewGroup.LayoutParams(-1, -1))
        }
        iView = FrescoImageView(activity).apply {
            container?.addView(this, ViewGroup.LayoutParams(-1, -1))
            visibility = View.GONE
        }
    }

    /**
     * Showing the container always resets it to bar visible and image hidden; hiding leaves both
     * children as they were, so the next show decides.
     */
    public override fun setContainerVisible(visible: Boolean) {
        super.setContainerVisible(visible)
        if (visible){
            progressView?.visibility = View.VISIBLE
            iView?.visibility = View.GONE
        }
    }

    fun hideProgress() {
        progressView?.visibility = View.GONE
    }

    fun isProgressShowing(): Boolean{
        return progressView?.visibility == View.VISIBLE
    }

    /**
     * In play mode the container gets a right margin from p_24 and a top margin from p_lower_h;
     * otherwise both are zero. The cast throws unless the container's params are
     * FrameLayout.LayoutParams.
     */
    fun updateMargins(isPlay: Boolean){
        val params = container.layoutParams as FrameLayout.LayoutParams
        params.rightMargin = if (isPlay) activity.resources.getDimensionPixelOffset(R.dimen.p_24) else 0
        params.topMargin = if (isPlay) activity.resources.getDimensionPixelOffset(R.dimen.p_lower_h) else 0
        container.layoutParams = params
    }

    fun showProgress(totalTime: Int) {
        progressView?.applyTheme(
            InventionManager.splitExtendField(
                PlayerSessionManager.sharedInstance().getPlayData(playerId).extend_info,
                3
            )
        )
        iView?.controller = buildController(iView)
        // The bar's maximum is two thirds of totalTime, truncated: 90 gives 60, and 10 gives 6
        // (6.67 cut down).
        progressView?.setMaxSeconds((totalTime * 2f / 3f).toInt())
        progressView?.setProgressSeconds(
            PlaybackState2.getOrCreate(playerId).elapsedMillis
                .toInt()
        )
        progressView?.visibility = View.VISIBLE
    }

    /**
     * The icon URL is looked up in iconUrls by the value of splitExtendField(extend_info, 3), with
     * a fixed webp URL as the fallback when there is no play data or no entry. The request renders
     * progressively, the animation auto-plays, and the old controller is handed over for reuse.
     */
    private fun buildController(iView: FrescoImageView?): DraweeController {
        val playData = PlayerSessionManager.sharedInstance().getPlayData(playerId)
        val extendField = if (playData != null) InventionManager.splitExtendField(playData.extend_info, 3) else null
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(
            Uri.parse(
                GrowthConstants.instance.iconUrls[extendField]
                    ?: "https://static.assets.example/growth/gem_ani_blue.webp"
            )
        ).setProgressiveRenderingEnabled(true)
            .build()
        return Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .setAutoPlayAnimations(true)
            .setOldController(iView?.controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo?>() {
                // Only animated results are changed: the backend is wrapped in
                // LoopAnimationBackend with 1, and an AnimationEndListener is attached so the
                // container hides when playback stops. The cast assumes the Animatable is an
                // AnimatedDrawable2.
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                    if (anim != null) {
                        val drawable = anim as AnimatedDrawable2
                        drawable.animationBackend = LoopAnimationBackend(drawable.animationBackend, 1)
                        drawable.setAnimationListener(
                            AnimationEndListener(this@ProgressVideoView)
                        )
                    }
                }
            })
            .build()
    }

    /**
     * Swaps which child is visible without touching the container's own visibility.
     */
    fun showImage() {
        progressView?.visibility = View.GONE;
        iView?.visibility = View.VISIBLE;
    }

    /**
     * Only the position changes; the maximum set in showProgress stays.
     */
    fun refreshProgress() {
        progressView?.setProgressSeconds(PlaybackState2.getOrCreate(playerId).elapsedMillis.toInt())
    }
}
