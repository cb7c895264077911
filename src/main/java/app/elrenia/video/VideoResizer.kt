/*
 * Sizes a video container and its preview image to fit the screen, and animates it between that
 * fitted size and a larger expanded size. showVideo fits the source dimensions and stores the
 * result as the collapsed size. It then posts computeSize, which derives the expanded size and the
 * translation targets once layout has finished. animateResize depends on that computation having
 * run. On large screens the video slides horizontally, beside a comment panel; on other screens it
 * slides vertically, and the button moves with it.
 */
package app.elrenia.video

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import appcontext.AppContextHolder
import com.velreren.video.child.elrenia.view.CommentInputPanel
import com.velreren.video.child.imageloader.FrescoImageView
import logging.Logger2
import org.teldetix.video.utils.ViewWrapper
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.ScreenUtils

class VideoResizer(private val mContext: Context, private val videoParent: FrameLayout, private val videoBtn: View, private val videoPreview: FrescoImageView) {
    /**
     * The collapsed size written by applyLayout; animateResize returns to it when expand is false.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    /**
     * The expanded size computed by computeSize.
     */
    private var fullWidth: Int = 0
    private var fullHeight: Int = 0
    /**
     * Used on small screens only: the video is moved by translationY = offsetY - centerY.
     */
    private var centerY: Int = 0
    private var offsetY: Int = 0
    /**
     * Used on large screens only: the video is moved by translationX = videoCenterX -
     * screenCenterX.
     */
    private var screenCenterX: Int = 0
    private var videoCenterX: Int = 0
    private var aspectRatio: Float = 0.0f

    // Computes the expanded size once the parent has been laid out
    private fun scheduleResize(context: Context) {
        videoParent.post { computeSize(context) }
    }

    private fun computeSize(context: Context) {
        // The ratio comes from the collapsed size, which keeps the source's proportions.
        aspectRatio = (imageWidth.toFloat() * 1.0f) / imageHeight.toFloat()
        if (DeviceUtils2.isLargeScreen()) {
            val availableWidth = ScreenUtils.getInstance().getScreenWidth() - CommentInputPanel.getLandscapeWidth()
            // The area is the screen width minus the landscape panel, by the full screen height. A
            // wider video fits the width, e.g. width 1600 with aspect 2.0 gives height 800;
            // otherwise it fits the height.
            if (aspectRatio > availableWidth.toFloat() / ScreenUtils.getInstance().getScreenHeight()) {
                fullWidth = availableWidth
                fullHeight = (availableWidth.toFloat() / aspectRatio).toInt()
            } else {
                fullHeight = ScreenUtils.getInstance().getScreenHeight()
                fullWidth = (aspectRatio * fullHeight.toFloat()).toInt()
            }
            Logger2.log("kbt", "videoParent.top = " + videoParent.top + ", videoParent.height = " + videoParent.height + ", videoMinHeight = " + fullHeight + ", videoMinWidth = " + fullWidth)
            // For example, a 2000 px screen with a 400 px panel gives 1000 and 800, so the video
            // shifts by -200.
            screenCenterX = ScreenUtils.getInstance().getScreenWidth() / 2
            videoCenterX = availableWidth / 2
            return
        }
        // Small screens use the height left above the portrait panel.
        val availableHeight = ScreenUtils.getInstance().getScreenHeight() - CommentInputPanel.getPortraitHeight()
        if (aspectRatio > ScreenUtils.getInstance().getScreenWidth().toFloat() / availableHeight) {
            fullWidth = ScreenUtils.getInstance().getScreenWidth()
            fullHeight = (ScreenUtils.getInstance().getScreenWidth().toFloat() / aspectRatio).toInt()
        } else {
            // Only the height-limited case subtracts the status bar; the context must be an
            // Activity for the cast.
            fullHeight = availableHeight - ImmersionHelper.getStatusBarHeight(context as Activity)
            fullWidth = (aspectRatio * fullHeight.toFloat()).toInt()
        }
        // Reads the laid-out top and height, which is why this runs in a posted call.
        centerY = videoParent.top + (videoParent.height / 2)
        // For example, an available height of 1600 and a status bar of 80 give offsetY 760.
        offsetY = (availableHeight / 2) - (ImmersionHelper.getStatusBarHeight(context as Activity) / 2)
    }

    private fun setImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
    }

    private fun applyLayout(width: Int, height: Int, image: String) {
        val layoutParams = videoParent.layoutParams
        val ratio = (width.toFloat() * 1.0f) / height.toFloat()
        
        val maxH: Int
        val maxW: Int
        
        if (DeviceUtils2.isLargeScreen()) {
            maxH = ScreenUtils.getInstance().getScreenHeight()
            maxW = ScreenUtils.getInstance().getScreenWidth()
        } else {
            // Small screens reserve the status bar and the reservedHeight dimension below the full
            // screen height.
            val height1 = (ScreenUtils.getInstance().getScreenHeight() - ImmersionHelper.getStatusBarHeight(mContext as Activity)) - AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.reservedHeight)
            maxW = ScreenUtils.getInstance().getScreenWidth()
            maxH = height1
        }
        
        // For example, maxW 1080, maxH 1800 and a 1920x1080 source give a ratio of about 1.78,
        // which is above 0.6, so the size is 1080 by 607.
        if (ratio > (1.0f * maxW.toFloat()) / maxH.toFloat()) {
            layoutParams.width = maxW
            layoutParams.height = (maxW.toFloat() / ratio).toInt()
        } else if (ratio != 0.0f) {
            layoutParams.width = (maxH.toFloat() * ratio).toInt()
            layoutParams.height = maxH
        }
        
        Logger2.log("kbt", "params.width: " + layoutParams.width + ", params.height:" + layoutParams.height + ", video.height:" + videoParent.height + ", video.width:" + videoParent.width)
        
        videoParent.layoutParams = layoutParams
        
        // The preview is resized and loaded only when an image URL is given.
        if (!TextUtils.isEmpty(image)) {
            val pvParams = videoPreview.layoutParams
            pvParams.width = layoutParams.width
            pvParams.height = layoutParams.height
            videoPreview.layoutParams = pvParams
            videoPreview.setImageUrl(image)
        }
        // Stored as the collapsed size, for computeSize and animateResize.
        setImageSize(layoutParams.width, layoutParams.height)
    }

    fun showVideo(width: Int, height: Int, image: String) {
        // If either dimension is not positive, only the preview image is loaded; no layout or
        // expanded size is computed.
        if (width > 0 && height > 0) {
            applyLayout(width, height, image)
            scheduleResize(mContext)
        } else if (!TextUtils.isEmpty(image)) {
            videoPreview.setImageUrl(image)
        }
    }

    fun animateResize(expand: Boolean, onVideoSizeChange: (Int, Int) -> Unit) {
        // The container's width and height are animated by name through ViewWrapper.
        val wrapper = ViewWrapper(videoParent)
        val targetWidth = if (expand) fullWidth else imageWidth
        val targetHeight = if (expand) fullHeight else imageHeight
        
        val animWidth = ObjectAnimator.ofInt(wrapper, "width", targetWidth)
        val animHeight = ObjectAnimator.ofInt(wrapper, "height", targetHeight)
        val set = AnimatorSet()
        // Width, height and the translations all run together in one set.
        val builder = set.play(animWidth).with(animHeight)
        
        if (DeviceUtils2.isLargeScreen()) {
            val previewWrapper = ViewWrapper(videoPreview)
            builder.with(ObjectAnimator.ofInt(previewWrapper, "width", targetWidth))
            builder.with(ObjectAnimator.ofInt(previewWrapper, "height", targetHeight))
            
            builder.with(ObjectAnimator.ofFloat(videoPreview, "translationX", if (expand) (videoCenterX - screenCenterX).toFloat() else 0.0f))
            builder.with(ObjectAnimator.ofFloat(videoParent, "translationX", if (expand) (videoCenterX - screenCenterX).toFloat() else 0.0f))
            
            // On large screens the callback gets the container's current size on every width
            // frame.
            animWidth.addUpdateListener { onVideoSizeChange(videoParent.getWidth(), videoParent.getHeight()) }
        } else {
            builder.with(ObjectAnimator.ofFloat(videoParent, "translationY", if (expand) (offsetY - centerY).toFloat() else 0.0f))
        }
        
        set.setDuration(300L)
        set.start()
        
        // The button runs in its own set with the same 300 ms, so it moves together with the
        // video.
        val btnSet = AnimatorSet()
        if (DeviceUtils2.isLargeScreen()) {
            btnSet.play(ObjectAnimator.ofFloat(videoBtn, "translationX", if (expand) (videoCenterX - screenCenterX).toFloat() else 0.0f))
        } else {
            btnSet.play(ObjectAnimator.ofFloat(videoBtn, "translationY", if (expand) (offsetY - centerY).toFloat() else 0.0f))
        }
        btnSet.setDuration(300L)
        btnSet.start()
        
        // Called at once with the target size, before the animation ends.
        onVideoSizeChange(targetWidth, targetHeight)
    }
}
