/*
 * Plays one video file in one of two modes picked by the TYPE extra. VIEW, the default, toggles
 * play and pause on tap; EDIT shows controls to pause and to confirm, which returns the path and
 * DELETE_AFTER_UPLOAD flag with RESULT_OK. onCreate picks the layout and orientation by screen
 * size, then finds views, reads extras, wires controls and starts looping playback, in that order
 * since each step uses fields the one before set. onPause and onResume share wasPlaying so that
 * only a video that was playing restarts.
 */
package org.teldetix.video.camera

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources7.ResourceIds
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.PingbackSender
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.ScreenUtils

class VideoEditActivity : BaseNewActivity() {

  private lateinit var control_layout: ConstraintLayout
  private lateinit var video_view: VideoView
  private lateinit var video_play_btn: ImageView
  private lateinit var preview_finish_btn: ImageView
  private lateinit var iv_toolbar_back: ImageView
  private lateinit var video_btn: ImageView
  /**
   * Taken from the intent only while still null.
   */
  private var videoPath: String? = null
  private var deleteAfterUpload: Boolean = false
  /**
   * Overwritten by readIntentExtras from the TYPE extra.
   */
  private var isViewMode: Boolean = true
  private var wasPlaying = false

  private fun findViews() {
    control_layout = findViewById(R.id.control_layout)
    video_view = findViewById(R.id.video_view)
    video_play_btn = findViewById(R.id.video_play_btn)
    preview_finish_btn = findViewById(R.id.preview_finish_btn)
    iv_toolbar_back = findViewById(R.id.iv_toolbar_back)
    video_btn = findViewById(R.id.video_btn)
  }

  private fun initView() {
    if (isViewMode) {
      control_layout.visibility = View.GONE

      video_view.setOnClickListener {
        if (video_view.isPlaying)pauseVideo()
        else playVideo()
      }
    } else {
      PingbackHelper.sendExposureEvent(PingbackSender.withRpage(babelStatics3, "club_preview"))
      video_play_btn.setOnClickListener {
        // Selected means paused: a tap while playing flips it to selected and pauses, and the next
        // tap clears it and resumes.
        video_play_btn.isSelected = !video_play_btn.isSelected
        if (video_play_btn.isSelected) {
          video_view.pause()
        } else {
          video_view.start()
        }
      }
      preview_finish_btn.setOnClickListener {
        Intent().let {
          // The result reuses the input keys, so the caller reads back the path and flag it passed
          // in.
          it.putExtra("VIDEO_PATH", videoPath)
          it.putExtra("DELETE_AFTER_UPLOAD", deleteAfterUpload)
          setResult(Activity.RESULT_OK, it)
          finish()
        }
      }
    }

    iv_toolbar_back.setOnClickListener {
      playFadeOutAndBack(it)
    }
  }

  private fun readIntentExtras() {
    if (videoPath == null) {
      videoPath = intent.getStringExtra("VIDEO_PATH")
    }
    deleteAfterUpload = intent.getBooleanExtra("DELETE_AFTER_UPLOAD", false)
    // A missing TYPE counts as VIEW; any other value, such as "EDIT", turns on the edit controls.
    isViewMode =
      (intent.getStringExtra("TYPE") ?: "VIEW") == "VIEW"
  }

  private fun pauseVideo() {
    video_view.pause()
    // The video button shows while paused and hides while playing.
    video_btn.visibility = View.VISIBLE
  }
  private fun playVideo() {
    video_view.start()
    video_btn.visibility = View.GONE
  }

  private fun prepareVideo() {
    // Looping is set once the player is prepared, so playback restarts at the end; start may be
    // called before that, and VideoView begins once ready.
    video_view.setOnPreparedListener {
      it.isLooping = true
    }
    video_view.setVideoPath(videoPath)
    video_view.start()
  }

  companion object {

    fun startForResult(mActivity: Activity, path: String?, deleteAfterUpload: Boolean) {
      // A null path returns without launching anything.
      if (path == null) return
      val intent = Intent(mActivity, VideoEditActivity::class.java)
      intent.putExtra("TYPE", "EDIT")
      intent.putExtra("VIDEO_PATH", path)
      intent.putExtra("DELETE_AFTER_UPLOAD", deleteAfterUpload)
      try {
        // The result goes to the caller's onActivityResult with request code 2194; if no activity
        // matches, the stack trace is printed and nothing opens.
        mActivity.startActivityForResult(intent, 2194)
      } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
      }
    }

    fun startViewer(mActivity: Activity, path: String?) {
      if (path == null) return
      val intent = Intent(mActivity, VideoEditActivity::class.java)
      intent.putExtra("TYPE", "VIEW")
      intent.putExtra("VIDEO_PATH", path)
      mActivity.startActivity(intent)
    }

  }

  override fun shouldSendPageStat(): Boolean = false

  override fun onCutoutReady() {
    super.onCutoutReady()
    // Push the back button below the notch, or the status bar when there is none
    var height = ImmersionHelper.getNotchHeight(this)
    // A notch height of zero or less falls back to the status bar height, which is added to the
    // existing margin: a top margin of 30 with no notch and a 60-pixel status bar becomes 90.
    if (height <= 0) {
      height = ScreenUtils.getInstance().getStatusBarHeight(this)
    }
    val layoutParams = iv_toolbar_back.layoutParams as RelativeLayout.LayoutParams
    layoutParams.topMargin += height
    iv_toolbar_back.layoutParams = layoutParams
  }

  override fun onBackPressed() {
    super.onBackPressed()
    setResult(Activity.RESULT_CANCELED)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(if (DeviceUtils2.isLargeScreen()) R.layout.activity_video_edit_pad else R.layout.activity_video_edit)
    requestedOrientation = if (DeviceUtils2.isLargeScreen()) {
      ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    } else {
      ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
    findViews()
    readIntentExtras()
    initView()
    prepareVideo()
  }

  override fun onPause() {
    super.onPause()
    // wasPlaying is set only when a video was playing, so onResume does not restart a video the
    // user had paused.
    if (video_view.isPlaying) {
      video_view.pause()
      wasPlaying = true
    }
  }

  override fun onResume() {
    super.onResume()
    if (wasPlaying) {
      video_view.start()
      wasPlaying = false
    }
  }

}
