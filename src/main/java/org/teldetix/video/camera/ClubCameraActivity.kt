/*
 * Runs a camera screen that takes photos or short videos, depending on the launching intent and a
 * mode selector, and passes the final result back to its caller. onCreate reads the intent into
 * cameraType and status, sets up the views, posts a preview start, attaches listeners and starts
 * orientation tracking. status decides what the central button does and which camera setup
 * startCamera binds. The selector listener rewrites status and restarts the preview. A photo goes
 * to cropping and a saved recording goes to video editing; a RESULT_OK from either screen is
 * forwarded before the activity finishes.
 */
package org.teldetix.video.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.view.PreviewView
import app.globals.AppContext
import app.resources6.DrawableResourceIds
import com.velreren.video.child.R
import app.resources7.ResourceIdTable
import app.resources7.ResourceIds
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper.cloneWithPage
import app.pingback3.PingbackHelper.cloneWithPageAndBlock
import app.pingback3.PingbackHelper.sendEventWithRandom
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.MediaPickerUtils
import app.util6.PermissionHelper2
import app.util6.ScreenUtils
import app.util6.ToastUtils

class ClubCameraActivity : BaseNewActivity() {
    private val cameraController = CameraController(this)
    private val pageTag = "club_shoot"
    /**
     * Set by initParams before any view code reads it; throughout the class SingleBucket is
     * treated as video mode and AllBuckets as photo mode.
     */
    private lateinit var status: BucketScope//拍摄模式（拍摄照片或拍摄视频）
    /**
     * Length as reported by onProgressChanged, in nanoseconds: it is divided by 1,000,000,000 for
     * display and compared with 5,000,000,000 before a manual stop is accepted.
     */
    private var recordedTime = 0L//已录制的视频时长
    private lateinit var cameraType: MediaQueryType//根据Intent中给的CAMERA_TYPE确定用户使用哪个模式
    /**
     * Set only in onBackPressed while a recording is running, and read in onRecordingSaved.
     */
    private var backRequested = false//返回后录制结束时不再跳转视频编辑
    private var orientationListener: OrientationEventListener? = null//监听设备方向

    private val modeSwitchView: ImageView by lazy {
        findViewById(R.id.modeSwitchView)
    }

    private val flipButton: FrescoImageView by lazy {
        findViewById(R.id.flipButton)
    }

    private val backButton: ImageView by lazy {
        findViewById(R.id.backButton)
    }

    private val circlePercentView: CirclePercentView by lazy {
        findViewById(R.id.circlePercentView)
    }

    private val timeText: FontTextView by lazy {
        findViewById(R.id.timeText)
    }

    /**
     * Assigned in initView, so bindListeners must run after initView.
     */
    private lateinit var cameraSelector: ICameraSelector

    private val previewView: PreviewView by lazy {
        findViewById(R.id.previewView)
    }

    /**
     * 启动录像；先按录音权限状态弹出提示或申请权限
     */
    private fun startRecording() {
        val needRequestPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        if (needRequestPermission) {
            val permissionState = PermissionHelper2.checkPermissionState(
                this,
                Manifest.permission.RECORD_AUDIO
            )
            // Below Android M the check is skipped. Permission state 0 shows an explanation dialog
            // and state 2 requests the permission; both return without recording, so the user has
            // to press again afterwards. Any other state falls through to recording.
            if (permissionState == 0) {
                LoginChecker.showPermissionDialog(
                    this,
                    getString(R.string.recordAudioPermissionTip),
                    babelStatics,
                    Manifest.permission.RECORD_AUDIO
                )
                return
            } else if (permissionState == 2) {
                PermissionHelper2.requestPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO,
                    257
                )
                return
            }
        }
        cameraController.toggleVideoRecording(object : CameraController.VideoCaptureListener {
            override fun onRecordingPrepare() {
                // The button stays disabled until recording has actually started, so a second
                // press cannot toggle again during setup.
                modeSwitchView.isEnabled = false
            }

            override fun onRecordingStarted() {
                modeSwitchView.isEnabled = true
                setRecordingUi(false)//录制中，显示时间指示器
            }

            override fun onProgressChanged(currentLength: Long) {
                recordedTime = currentLength
                // Example: 15,000,000,000 gives 15 seconds, shown as 00:15, and the ring at
                // 360*15e9/30e9 = 180 degrees; 7 seconds is padded to 00:07.
                val seconds = recordedTime / 1000000000L
                timeText.text = "00:" + if (seconds < 10L) "0$seconds" else "$seconds"
                // Recording is capped at 30 seconds. At or beyond that the ring is filled and
                // stopRecording is called from this callback, which also keeps the 00:ss text in
                // range.
                if (currentLength < 30000000000L) {
                    circlePercentView.progress = (360 * currentLength / 30000000000L).toFloat()
                } else {
                    circlePercentView.progress = 360.0f
                    this@ClubCameraActivity.stopRecording()
                }
            }

            override fun onRecordingSaved(uri: Uri, path: String) {
                modeSwitchView.isEnabled = true
                setRecordingUi(true)//录制结束，隐藏时间指示器
                // Skipped when back was pressed during the recording, so the editor is not opened
                // for a screen the user left.
                if (!backRequested) {
                    openVideoEdit(path)
                }
            }
        })
    }

    /**
     * 根据Intent确定相机类型、拍摄模式及输出路径
     */
    private fun initParams() {
        val cameraType = intent.getIntExtra("CAMERA_TYPE", 0)
        when (cameraType) {
            // The intent code sets both the allowed media and the starting mode. 2195 allows video
            // only, 2192 photo only, and any other value allows both and starts in photo mode; a
            // missing extra reads as 0 and counts as any other value.
            2195 -> {
                this.cameraType = MediaQueryType.VideoQuery
                status = BucketScope.SingleBucket
            }
            2192 -> {
                this.cameraType = MediaQueryType.ImageQuery
                status = BucketScope.AllBuckets
            }
            else -> {
                this.cameraType = MediaQueryType.MixedMediaQuery
                status = BucketScope.AllBuckets
            }
        }
        // cropPhoto later reads this same output path back after a photo is taken.
        cameraController.setOutputPath(intent.getStringExtra("PIC_OUTPUT_PATH"))
    }

    /**
     * 绑定操作监听器
     */
    private fun bindListeners() {
        cameraSelector.setOnCameraTypeChangedListener {
            // Selector value 0 switches to video mode and any other value to photo mode; the
            // button background and camera setup are then rebuilt to match.
            if (it == 0) {
                sendEventWithRandom(cloneWithPage(babelStatics, "video"))
                status = BucketScope.SingleBucket
            } else {
                sendEventWithRandom(cloneWithPage(babelStatics, "photo"))
                status = BucketScope.AllBuckets
            }
            updateModeSwitchBackground()
            startPreview()
        }
        modeSwitchView.setOnClickListener {
            if (status == BucketScope.SingleBucket) {
                sendEventWithRandom(cloneWithPage(babelStatics, "shoot"))
                if (cameraController.isRecording()) {
                    // A manual stop is accepted only after more than 5 seconds. A shorter
                    // recording keeps running, and the user sees a yellow toast, placed
                    // differently on large screens, while a tips event is sent.
                    if (recordedTime > 5000000000L) {
                        stopRecording()
                    } else {
                        if (DeviceUtils2.isLargeScreen()) {
                            ToastUtils.showShortOffset(
                                "视频需要超过5秒",
                                0,
                                AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.largeScreenToastOffset) - ScreenUtils.getInstance().getScreenWidth() / 2,
                                AppContext.getContext().resources.getDimensionPixelSize(R.dimen.largeScreenToastSize),
                                "#FFF500"
                            )
                        } else {
                            ToastUtils.showShortOffset(
                                "视频需要超过5秒",
                                0,
                                ScreenUtils.getInstance().getScreenHeight() / 2 - AppContext.getContext().resources.getDimensionPixelOffset(
                                    R.dimen.toastOffset
                                ),
                                AppContext.getContext().resources.getDimensionPixelSize(
                                    R.dimen.toastSize
                                ),
                                "#FFF500"
                            )
                        }
                        sendEventWithRandom(
                            cloneWithPageAndBlock(
                                babelStatics,
                                "tips",
                                "FALSE"
                            )
                        )

                    }
                } else {
                    // Cleared before a new recording so the previous length cannot satisfy the
                    // 5-second check.
                    recordedTime = 0L
                    startRecording()
                }
            } else {
                // Photo taking is throttled through ClickThrottle with a 500 ms window.
                if (!ClickThrottle.isRapidClickWithin(500)) {
                    sendEventWithRandom(cloneWithPage(babelStatics, "take_picture"))
                    cameraController.takePhoto(::onPictureTaken)
                }
            }
        }
        flipButton.setOnClickListener {
            sendEventWithRandom(cloneWithPage(babelStatics, "flip"))
            // Restarts the camera with the facing toggled, keeping the current video or photo
            // setup.
            cameraController.startCamera(
                surfaceProvider = previewView,
                toggleFacing = true,
                single = status == BucketScope.SingleBucket
            )
        }
        backButton.setOnClickListener { view ->
            sendEventWithRandom(cloneWithPage(babelStatics, "back"))
            playFadeOutAndBack(view)
        }
    }

    /**
     * 初始化OrientationListener
     */
    private fun initOrientationListener() {
        orientationListener = object : OrientationEventListener(this) {
            // Example: an orientation of 90 degrees maps to ROTATION_270. An unknown orientation
            // (-1, device lying flat) falls into the else branch and gives ROTATION_0. The result
            // goes to setZoomLevel on every sensor change.
            override fun onOrientationChanged(orientation: Int) {
                // monitors orientation values to determine the target rotation value
                val rotation: Int = when (orientation) {
                    in 45..134 -> Surface.ROTATION_270
                    in 135..224 -> Surface.ROTATION_180
                    in 225..314 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }

                cameraController.setZoomLevel(rotation)
            }
        }.also { it.enable() }
    }

    /**
     * The delivered uri is not used; cropping reads the controller's configured output path
     * instead.
     */
    private fun onPictureTaken(uri: Uri) {
        cropPhoto()
    }

    /**
     * 拍照后跳转裁切界面
     */
    private fun cropPhoto() {
        // If no file uri can be built for the output path, nothing happens and the camera screen
        // stays open.
        MediaPickerUtils.getFileUri(
            this,
            cameraController.getOutputPath()
        )?.let { uri ->
            PhotoManager.startPhotoZoom(
                this,
                uri
            )
        }
    }

    /**
     * 录像结束后跳转视频编辑
     * @see VideoEditActivity.open()
     */
    private fun openVideoEdit(path: String) {
        // Recordings from this screen always open the editor with onlyCrop set to true; the
        // editor's result comes back through onActivityResult.
        VideoEditActivity.open(
            context = this,
            filePath = path,
            onlyCrop = true
        )
    }

    /**
     * 初始化View：按相机类型设置模式切换器与圆形进度条的可见性
     */
    private fun initView() {
        cameraSelector = findViewById(R.id.cameraSelector)
        // The selector is shown only when both media are allowed. The ring is shown whenever video
        // is possible, with a green stroke and draw mode 2.
        if (cameraType == MediaQueryType.MixedMediaQuery) {
            cameraSelector.visibility = View.VISIBLE
        } else {
            cameraSelector.visibility = View.INVISIBLE
        }
        if (cameraType == MediaQueryType.ImageQuery) {
            circlePercentView.visibility = View.INVISIBLE
        } else {
            circlePercentView.run {
                visibility = View.VISIBLE
                setStrokeAndColor(
                    resources.getDimension(R.dimen.circleStrokeWidth),
                    Color.parseColor("#00d059")
                )
                drawMode = 2
            }
        }
        previewView.scaleType = PreviewView.ScaleType.FIT_CENTER
        updateModeSwitchBackground()
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        // 状态栏区域高度
        val statusBarHeight: Int = ImmersionHelper.getNotchHeight(this)
        // The notch height is added to whatever top margin the layout already gives the back
        // button.
        val lp = backButton.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin += statusBarHeight
        backButton.layoutParams = lp
    }

    /**
     * 返回结果成功则透传结果并关闭，否则重置进度
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from both the crop screen and the video edit screen arrive here. A success is
        // forwarded to the caller; anything else keeps the user on the camera with the ring
        // cleared.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        } else {
            circlePercentView.progress = 0f
        }
    }

    /**
     * 返回时若正在录像，则录制结束后不再跳转视频编辑
     * @see backRequested
     */
    override fun onBackPressed() {
        // The flag is set after super runs, and its only effect is on what onRecordingSaved does
        // later.
        super.onBackPressed()
        if (status == BucketScope.SingleBucket) {
            if (cameraController.isRecording()) {
                backRequested = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Large screens are locked to sensor landscape and use their own layout; all other screens
        // are locked to sensor portrait.
        requestedOrientation = if (DeviceUtils2.isLargeScreen()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        setContentView(
            if (DeviceUtils2.isLargeScreen()) {
                ResourceIds.largeScreenLayout
            } else {
                ResourceIds.defaultLayout
            }
        )
        setRpage(pageTag)
        // The order matters: initParams sets the cameraType and status that initView uses, and
        // initView assigns the cameraSelector that bindListeners needs.
        initParams()
        initView()
        startPreview()
        bindListeners()
        initOrientationListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the controller's executor and turns off orientation callbacks, so no more
        // rotation updates reach the controller.
        cameraController.shutdownExecutor()
        orientationListener?.disable()
    }

    override fun onPause() {
        super.onPause()
        // In video mode, any active recording is stopped when the screen is paused.
        if (status == BucketScope.SingleBucket) {
            if (cameraController.isRecording()) {
                stopRecording()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setRecordingUi(showTimeAndFlip: Boolean) {
        if (showTimeAndFlip) {
            if (cameraType == MediaQueryType.MixedMediaQuery) {
                cameraSelector.visibility = View.VISIBLE
            }
            flipButton.visibility = View.VISIBLE
            timeText.visibility = View.INVISIBLE
        } else {
            if (cameraType == MediaQueryType.MixedMediaQuery) {
                cameraSelector.visibility = View.INVISIBLE
            }
            flipButton.visibility = View.INVISIBLE
            timeText.text = "00:00"
            timeText.visibility = View.VISIBLE
        }
    }

    private fun updateModeSwitchBackground() {
        // Photo mode gets the photo shoot background; video mode gets the video one.
        if (status == BucketScope.AllBuckets) {
            modeSwitchView.setBackgroundResource(R.drawable.photoShootBackground)
        } else {
            modeSwitchView.setBackgroundResource(R.drawable.videoShootBackground)
        }
    }

    private fun startPreview() {
        // Posted to the preview view's queue, so the camera starts after the current UI work
        // rather than directly inside onCreate or the selector callback.
        previewView.post { startCamera() }
    }

    /**
     * 开启相机
     * @see cameraController.startCamera
     */
    private fun startCamera() {
        // single is true only in video mode.
        if (status == BucketScope.SingleBucket) {
            cameraController.startCamera(
                surfaceProvider = previewView,
                single = true
            )
        } else {
            cameraController.startCamera(
                surfaceProvider = previewView,
                single = false
            )
        }
    }

    /**
     * 停止录像
     * @see cameraController.toggleVideoRecording
     */
    private fun stopRecording() {
        // Called with no listener. Used by the 30-second cap, by a manual stop after 5 seconds and
        // by onPause.
        cameraController.toggleVideoRecording(null)
    }

    companion object
}
