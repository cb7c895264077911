/*
 * Writes uploader debug and warning messages to logcat under one fixed tag, only while FeatureFlag
 * is enabled; each message is the caller's tag, a space, then the text.
 */
package app.uploader.log

import android.util.Log
import effects.FeatureFlag

object UploadLog {

    @JvmStatic
    fun debug(tag: String, log: String) {
        if (FeatureFlag.INSTANCE.isEnabled()) {
            Log.d("muses-uploader", "$tag $log")
        }
    }

    @JvmStatic
    fun warn(tag: String, log: String) {
        if (FeatureFlag.INSTANCE.isEnabled()) {
            Log.w("muses-uploader", "$tag $log")
        }
    }
}
