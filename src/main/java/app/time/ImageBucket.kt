package app.time

import android.net.Uri

/**
 * Image folder summary with its item count and the uri of its cover.
 */
data class ImageBucket(
    val id: String,
    val name: String,
    val count: Int,
    val coverUri: Uri
)
