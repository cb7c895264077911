/*
 * Plays a like animation on a Fresco image view and computes card widths and gaps from the screen
 * width and dimension resources. The resource is loaded with a controller listener. On failure the
 * callback runs at once. On the final image, an AnimatedDrawable2 gets its backend wrapped in
 * LoopAnimationBackend with count 1 and a stop listener that runs the callback, and then the
 * animatable starts. The dimension fields below are read from AppContext when the object is first
 * used, so the context must be available by then.
 */
package com.velreren.video.child.elrenia

import android.graphics.drawable.Animatable
import app.globals.AppContext
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.image.ImageInfo
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.imageloader.LoopAnimationBackend
import com.velreren.video.child.R.drawable as DrawableRes
import logging.Logger2
import com.velreren.video.child.R
import utils.DeviceUtils
import app.util6.ScreenUtils

object ClubAnimUtil {

    private val margin = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.cardMargin)
    private val edgeMargin = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.screenEdgeMargin)
    private val itemGap = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.cardGap)
    /**
     * Reads the same cardGap resource as itemGap, and cutWidth reads the same screenEdgeMargin as
     * edgeMargin.
     */
    private val secondEdgeMargin = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.cardGap)
    private val cutWidth = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.screenEdgeMargin)

    class LikeAnimationStopListener(
        private val onFinished: (() -> Unit)?
    ) : BaseAnimationListener() {
        // Runs the optional callback when the animated drawable reports that it has stopped.
        override fun onAnimationStop(drawable: AnimatedDrawable2) {
            super.onAnimationStop(drawable)
            Logger2.info("ClubCommonUtil", "playLikeAnimation: 动画播放结束，执行回调")
            onFinished?.invoke()
        }
    }

    /**
     * 播放点赞动画
     *
     * @param frescoImageView Fresco 图片视图
     * @param onFinished 动画播放结束或资源加载失败后的回调
     */
    @JvmStatic
    fun playLikeAnimation(
        frescoImageView: FrescoImageView,
        onFinished: (() -> Unit)?
    ) {
        Logger2.info("ClubCommonUtil", "playLikeAnimation: 开始播放点赞动画")

        frescoImageView.setImageResourceWithListener(
            DrawableRes.likeAnimation,
            object : BaseControllerListener<ImageInfo>() {
                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    Logger2.error(
                        "ClubCommonUtil",
                        "playLikeAnimation: 动画资源加载失败, error=${throwable?.message}"
                    )
                    onFinished?.invoke()
                }

                override fun onFinalImageSet(
                    id: String?,
                    info: ImageInfo?,
                    animatable: Animatable?
                ) {
                    super.onFinalImageSet(id, info, animatable)
                    Logger2.info("ClubCommonUtil", "playLikeAnimation: 动画资源加载完成, animatable=$animatable")
                    // Only a non-null animatable that is not already running is started. A null or
                    // running animatable, or one that is not an AnimatedDrawable2, never gets the
                    // stop listener, so onFinished is not called on those paths.
                    if (animatable != null && !animatable.isRunning) {
                        if (animatable is AnimatedDrawable2) {
                            val animation = animatable
                            animation.setAnimationBackend(
                                LoopAnimationBackend(animation.animationBackend, 1)
                            )
                            animation.setAnimationListener(
                                LikeAnimationStopListener(onFinished)
                            )
                        }
                        animatable.start()
                    }
                }
            }
        )
    }

    fun getItemWidth(): Int {
        // Large screens fit four items with three gaps, plus smallSpacing. For example, width
        // 1600, edgeMargin 40 and gap 20 give (1600-80-60)/4 = 365. Otherwise two items share the
        // portrait width: 1080, margin 30 and gap 20 give (1080-60-20)/2 = 500. Integer division
        // truncates.
        return if (DeviceUtils.isLargeScreen()) {
            (ScreenUtils.getInstance().getScreenWidth() - edgeMargin * 2 - itemGap * 3) / 4 + AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.smallSpacing)
        } else {
            (ScreenUtils.getInstance().getPortraitWidth() - margin * 2 - itemGap) / 2
        }
    }

    fun getItemGap(): Int {
        // Takes half of the screen width left after cutWidth, minus two margins and one gap, and
        // halves it. For example, 2000, 40, 30 and 20 give ((1960/2)-60-20)/2 = 450.
        return ((ScreenUtils.getInstance().getScreenWidth() - cutWidth) / 2 - margin * 2 - itemGap) / 2
    }

    fun getHalfItemWidth(): Int {
        return (ScreenUtils.getInstance().getScreenWidth() / 2 - margin * 2 - itemGap) / 2
    }

    /**
     * Same formula as getHalfItemWidth, but with secondEdgeMargin in place of margin.
     */
    fun getSecondItemWidth(): Int {
        return (ScreenUtils.getInstance().getScreenWidth() / 2 - secondEdgeMargin * 2 - itemGap) / 2
    }
}
