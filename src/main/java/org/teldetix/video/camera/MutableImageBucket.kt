/*
 * Mutable accumulator whose count grows while MediaLoadUtils groups image rows into albums.
 */
package org.teldetix.video.camera

import android.net.Uri

data class MutableImageBucket(
    val id: String,
    val name: String,
    val coverUri: Uri,
    var count: Int = 0
)
