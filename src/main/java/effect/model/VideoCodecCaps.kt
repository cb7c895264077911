package effect.model

/**
 * What the device's AVC encoder supports: the width, height and bitrate ranges it reports.
 */
data class VideoCodecCaps(
    val minWidth: Int,
    val maxWidth: Int,
    val minHeight: Int,
    val maxHeight: Int,
    val minBitrate: Int,
    val maxBitrate: Int
)
