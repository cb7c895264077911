/*
 * Keeps the camera mode (an Int) in LiveData, shared through a static instance that getOrCreate
 * fills from the activity's ViewModelProvider and onCleared resets. Callers write it with setMode
 * and observe getModeData.
 */
package org.teldetix.video.camera

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import push.log.PushLogger

class CameraSelectViewModel : ViewModel() {

  companion object {

    // Single shared instance, reset when the view model is cleared
    private var instance : CameraSelectViewModel? = null

    fun getOrCreate(context: Context) : CameraSelectViewModel? {
      if(instance == null)
        // The cast throws if the context is not an AppCompatActivity, and once cached, the
        // instance is returned whatever context is passed later.
        instance = ViewModelProvider(context as AppCompatActivity)[CameraSelectViewModel::class.java]
      return instance
    }

  }

  override fun onCleared() {
    super.onCleared()
    instance = null
    PushLogger.debug("","videmodel clear ${instance}")
  }

  private val mode = MutableLiveData<Int?>()
  private val modeData: MutableLiveData<Int?> = mode

  fun setMode(i: Int) {
    mode.setValue(i)
  }

  fun getModeData(): MutableLiveData<Int?> {
    return modeData
  }
}
