/*
 * Hosts the dubbing screen: it picks the orientation, binds the layout's views and reads the
 * DubbingVideoEntity passed in the intent. It then wires a DubbingPresenter to a list view and a
 * video view manager under one DubbingPageController. The controller is bound to the video before
 * the audio list is fetched, and the video is prepared last. Lifecycle callbacks send pause, stop
 * and destroy on to the presenter and controller. A companion object exposes a weak reference to
 * the most recently created instance.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.dubbing.DubbingConstants
import app.dubbing.DubbingPresenter
import app.dubbing.ui.DubbingListView
import app.dubbing.ui.DubbingPageController
import app.dubbing.ui.DubbingVideoViewMgr
import app.dubbing.ui.ExitConfirmDialog
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import com.velreren.video.child.elrenia.dubbing.model.DubbingVideoEntity
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.CommonAnimLoadingView
import java.lang.ref.WeakReference

class DubbingStartActivity : BaseNewActivity() {
    private lateinit var dubbingViewMgr: DubbingPageController
    private var dubbingPlayer: DubbingPresenter? = null

    private lateinit var backBtn: ImageView
    private lateinit var playerLoadingView: CommonAnimLoadingView
    private lateinit var playControlPanel: RelativeLayout
    private lateinit var videoContainer: RelativeLayout
    private lateinit var imgCover: FrescoImageView
    private lateinit var dubbingContentView: BaseRecyclerView
    private lateinit var dubbingReloadView: RelativeLayout
    private lateinit var rolePicker: DubbingRolePickerLayout

    /**
     * Moves both the video container and the back button down by the notch height so they sit
     * below the cutout and stay level with each other; assigning the layout params back makes the
     * new margin take effect.
     */
    override fun onCutoutReady() {
        super.onCutoutReady()
        val cutoutHeight = ImmersionHelper.getNotchHeight(this)
        val vcLp = videoContainer.layoutParams as ViewGroup.MarginLayoutParams
        vcLp.topMargin = cutoutHeight
        videoContainer.layoutParams = vcLp

        val baLp = backBtn.layoutParams as ViewGroup.MarginLayoutParams
        baLp.topMargin = cutoutHeight
        backBtn.layoutParams = baLp
    }

    /**
     * Back never finishes the page at once; it always goes through the confirmation dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        // When the throttle reports a rapid click within 500 ms, no dialog is opened, so quick
        // repeated presses cannot stack dialogs. Confirming finishes the activity, and the second
        // callback does nothing.
        if (ClickThrottle.isRapidClickWithin(500)) return
        val dialog = ExitConfirmDialog(this, babelStatics3, {
            finish()
        }, {})
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Large screens are held in landscape and all others in portrait; the sensor variants
        // still allow either side of that orientation.
        requestedOrientation = if (DeviceUtils2.isLargeScreen()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        setContentView(R.layout.DUBBING_GALLERY)

        // Bind views
        dubbingContentView = findViewById<BaseRecyclerView>(R.id.DUBBING_CONTENT_VIEW)!!
        dubbingReloadView = findViewById<RelativeLayout>(R.id.DUBBING_RELOAD_VIEW)!!
        videoContainer = findViewById<RelativeLayout>(R.id.DUBBING_VIDEO_CONTAINER)!!
        imgCover = findViewById<FrescoImageView>(R.id.DUBBING_VIDEO_COVER)!!
        playerLoadingView = findViewById<CommonAnimLoadingView>(R.id.DUBBING_PLAYER_LOADING_VIEW)!!
        playControlPanel = findViewById<RelativeLayout>(R.id.DUBBING_PLAY_CONTROL_PANEL)!!
        rolePicker = findViewById<DubbingRolePickerLayout>(R.id.DUBBING_ROLE_PICKER)!!
        backBtn = findViewById<ImageView>(R.id.DUBBING_BACK_ICON)!!
        backBtn.setOnClickListener { view ->
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "back"))
            playFadeOutAndBack(view)
        }

        // With no intent or no extra, an empty entity is used so setup still runs. The rpage comes
        // from its ids, e.g. activityId "12" and templateId "3" give "voiceing_12_3".
        val dubbingVideoEntity = intent?.getParcelableExtra<DubbingVideoEntity>(DubbingConstants.ACTION_START_DUBBING) ?: DubbingVideoEntity()
        setRpage("voiceing_${dubbingVideoEntity.activityId}_${dubbingVideoEntity.templateId}")
        putGameId("dhw_club")

        // Create the presenter and the views it drives
        val presenter = DubbingPresenter(this, babelStatics3, dubbingVideoEntity) { isLandscape -> setStatusBarEnabled(isLandscape) }
        // pageStatics is the same babelStatics3 object that the other views receive.
        val pageStatics = babelStatics3
        val dubbingListView = DubbingListView(dubbingContentView, dubbingReloadView, babelStatics3, presenter)
        val videoViewMgr = DubbingVideoViewMgr(this, videoContainer, imgCover, playerLoadingView, playControlPanel, babelStatics3)

        // Assemble page controller
        dubbingViewMgr = DubbingPageController(pageStatics, presenter, dubbingListView, videoViewMgr, rolePicker)
        dubbingPlayer = presenter
        dubbingViewMgr.bindVideo(dubbingVideoEntity)
        dubbingPlayer?.fetchAudioList()
        // A video is prepared only when both videoId and muteVideoMp3 are non-empty; otherwise the
        // page shows the bound entity and the fetched audio list without a prepared video.
        if (!TextUtils.isEmpty(dubbingVideoEntity.videoId) && !TextUtils.isEmpty(dubbingVideoEntity.muteVideoMp3)) {
            dubbingPlayer?.prepareVideo(dubbingVideoEntity.videoId, dubbingVideoEntity.muteVideoMp3)
        }
        // Only a weak reference is kept, so the static field does not keep a finished activity
        // alive; callers may get a reference whose target is null.
        activityRef = WeakReference<Activity>(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controller is released before the presenter. Nulling the presenter turns any later
        // safe calls on it into no-ops.
        dubbingViewMgr.release()
        dubbingPlayer?.release()
        dubbingPlayer = null
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground stops any recording in progress and marks the video as paused.
        dubbingPlayer?.stopRecording()
        dubbingViewMgr.setVideoPaused(true)
    }

    override fun onStop() {
        super.onStop()
        dubbingPlayer?.resetMark()
    }

    override fun isTimingEnabled(): Boolean = true

    companion object {
        private var activityRef: WeakReference<Activity>? = null
        val activity: WeakReference<Activity>?
            get() = activityRef
    }

}
