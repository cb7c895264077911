/*
 * Shows a picked image in a crop view and lets the user retake, rotate or confirm, sending a
 * pingback for each button. onCreate inflates the binding, fixes orientation by screen size, reads
 * the isBrateNoMode extra, wires the buttons, then hands the image URI to the crop view once
 * layout is done. Confirming passes the MediaStore.EXTRA_OUTPUT path to the crop view's cropImage,
 * and its callback hands this activity to the static OnCropListener. Both back and a failed crop
 * init end with RESULT_CANCELED, and a static weak reference exposes the current activity.
 */
package org.teldetix.video.camera

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.RelativeLayout
import app.globals.AppContext
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.R
import ui.binding.CropBinding
import java.lang.ref.WeakReference
import app.pingback3.PingbackHelper
import app.util6.DeviceUtils2
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.util6.ToastUtils

class ImageCropActivity : BaseNewActivity() {

    private lateinit var binding: CropBinding

    private val margin = AppContext.getContext().resources.getDimension(R.dimen.crop_margin)

    /**
     * Width and height use the same formula, so the crop box is square: a land height of 1080 with
     * a margin of 40 gives 1000 by 1000.
     */
    private var cropWidth: Float =
        ScreenUtils.getInstance().getLandHeight() - 2 * margin
    private var cropHeight: Float =
        ScreenUtils.getInstance().getLandHeight() - 2 * margin

    private val pageTag = "club_shoot_photo_preview"

    private var isBrateNoMode : Boolean = false

    private var outputPath: String? = ""

    private fun initView() {
        // The cast assumes the parent is a RelativeLayout, and only large screens get the extra
        // bottom margin.
        if (DeviceUtils2.isLargeScreen()) {
            val layoutParams = binding.constraintLayout.layoutParams as RelativeLayout.LayoutParams
            layoutParams.bottomMargin = AppContext.getContext().resources.getDimensionPixelOffset(
                R.dimen.crop_bottom_margin)
            binding.constraintLayout.layoutParams = layoutParams
        }

        // In this mode the rotate button is hidden and the container loses its side margins; the
        // as? cast leaves the layout untouched when the params are of another type.
        if(isBrateNoMode) {
            binding.imageThree.visibility = View.GONE
            (binding.container.layoutParams as? RelativeLayout.LayoutParams)?.also {
                it.marginStart = 0
                it.marginEnd = 0
            }?.run {
                binding.container.layoutParams = this
            }
        }

        binding.imageTwo.setOnClickListener {
            // Retake goes through onBackPressed, so it also reports RESULT_CANCELED.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "retake"))
            onBackPressed()
        }

        binding.imageThree.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "turn"))
            binding.cropImage.rotateImage()
        }

        binding.imageOne.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, ""))
            // A null or empty output path shows a toast and returns before any crop starts.
            if (TextHelper.isNullString(outputPath)) {
                ToastUtils.showShortText("图片文件存储异常")
                return@setOnClickListener
            }
            // The status bar is turned on for the crop and off again in the completion callback,
            // before the listener runs.
            setStatusBarEnabled(true)
            this.binding.cropImage.cropImage(outputPath!!) {
                setStatusBarEnabled(false)
                // The listener is static and may be null, in which case the crop finishes with
                // nobody notified.
                listener?.onCropped(this)
            }
        }
    }

    private fun loadIntentData() {
        val data = intent.data
        // If the caller passed no EXTRA_OUTPUT, outputPath becomes null and the confirm button
        // later stops at the toast.
        outputPath = intent.getStringExtra(MediaStore.EXTRA_OUTPUT)
        // The crop area depends on the container's measured size, so wait for layout
        binding.container.post {
            binding.cropImage.setCropSize(
                binding.container.width,
                binding.container.height,
                isBrateNoMode
            )
            // A false return from initCropView shows a toast, cancels and closes the screen, so
            // the user never sees an empty crop view.
            if(!binding.cropImage.initCropView(this, data, isBrateNoMode)){
                ToastUtils.showShortText("图片文件存储异常")
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun isTimingEnabled(): Boolean = true

    override fun isNavigationShown(): Boolean  = false

    /**
     * The result is set before super so it is already in place when the activity finishes.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CropBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setRpage(pageTag)
        putGameId("")

        requestedOrientation = if (DeviceUtils2.isLargeScreen()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // The reference is replaced on each onCreate and held weakly, so it does not keep a
        // finished activity in memory.
        activityRef = WeakReference(this)

        isBrateNoMode = intent?.getBooleanExtra("isBrateNoMode",false)?:false

        // isBrateNoMode must be read before these two calls, since both use it.
        initView()
        loadIntentData()
    }

    interface OnCropListener {
        fun onCropped(activity: ImageCropActivity)
    }

    companion object {
        /**
         * Kept in the companion, it outlives any one activity until a caller replaces it or passes
         * null.
         */
        private var listener: OnCropListener? = null
        fun setListener(onCropListener: OnCropListener?) {
            listener = onCropListener
        }

        private var activityRef : WeakReference<Activity>? = null
        fun getActivityRef() : WeakReference<Activity>? = activityRef
    }
}
