/*
 * Holds a splash ad video status with its optional file path, file name, fail reason and video
 * URL.
 */
package app.init

import com.velreren.video.child.init.SplashAdVideoStatus

data class SplashAdVideoDebugInfo(
    val status: SplashAdVideoStatus,
    val filePath: String?,
    val fileName: String?,
    val failReason: String?,
    val videoUrl: String?,
)
