package app.time

import android.graphics.Bitmap
import android.net.Uri

/**
 * thumb is mutable so a bitmap can be set after the entity is built; lazyLoad defaults to false.
 */
data class MediaEntity constructor(
        val id: Long,
        val timeStamp: Long,
        val uri: Uri,
        val duration: Long,
        val path: String,
        var thumb: Bitmap?,
        val lazyLoad: Boolean = false
)
