/*
 * Pairs a downloaded image's local file path with a metadata string that may be null.
 */
package aiimage.descviewmodel

data class ClubAiImageDownloadedImage(
    val localPath: String,
    val aigcMetadata: String?,
)
