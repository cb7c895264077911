/*
 * Pad tab strip for choosing photo or video mode, driven by the shared CameraSelectViewModel. Tab
 * clicks only write the mode, and a LiveData observer tied to the host activity's lifecycle
 * updates the selected tab and forwards the mode to the registered callback. init inflates the
 * layout, binds the views, subscribes, and then marks the photo tab as the default.
 */
package org.teldetix.video.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.resources7.ResourceIds
import com.velreren.video.child.R
import com.velreren.video.child.view.FontTextView

class PadCameraSelectLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  ICameraSelector(context, attrs) {

  init {
    LayoutInflater.from(context).inflate(R.layout.layout_pad_camera_select, this)
    bindViews()
    setupListeners()
    selectPhotoTab()
  }

  private fun bindViews() {
    cameraTextVideo = requireViewById(R.id.camera_text_video)
    cameraTextPhoto = requireViewById(R.id.camera_text_photo)
  }

  /**
   * Stays null until setOnCameraTypeChangedListener is called, so mode changes before that only
   * update the tabs.
   */
  private var onChange: ((Int) -> Unit)?  = null

  override fun setOnCameraTypeChangedListener(onChange: (Int) -> Unit){
    this.onChange = onChange
  }

  private lateinit var cameraTextVideo: FontTextView
  private lateinit var cameraTextPhoto: FontTextView

  private fun setupListeners() {
    // The host context must be an AppCompatActivity. Mode 1 selects the photo tab, and any other
    // value, such as 0 from the video tab, selects video.
    CameraSelectViewModel.getOrCreate(context)?.getModeData()?.observe(
      context as AppCompatActivity
    ) { i ->
      when (i) {
        1 -> {
          selectPhotoTab()
        }
        else -> {
          selectVideoTab()
        }
      }
      // In the shown code the mode is set only through setMode(Int), so values stored there are
      // non-null and i!! holds for them.
      onChange?.invoke(i!!)
    }
    cameraTextPhoto.setOnClickListener {
      CameraSelectViewModel.getOrCreate(context)?.setMode(1)
    }

    cameraTextVideo.setOnClickListener {
      CameraSelectViewModel.getOrCreate(context)?.setMode(0)
    }
  }

  private fun selectPhotoTab() {
    cameraTextVideo.isSelected = false
    cameraTextPhoto.isSelected = true
  }

  private fun selectVideoTab() {
    cameraTextVideo.isSelected = true
    cameraTextPhoto.isSelected = false
  }
}
