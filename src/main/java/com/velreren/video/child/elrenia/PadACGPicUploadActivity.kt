package com.velreren.video.child.elrenia

import android.content.pm.ActivityInfo
import android.os.Bundle

/**
 * The club's publish page on large screens: the same page as [ACGPicUploadActivity], held in
 * landscape like the other pad pages.
 */
class PadACGPicUploadActivity : ACGPicUploadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        super.onCreate(savedInstanceState)
    }
}
