package app.ai

/**
 * An AI item result that is a string, passed through to the camera session as it is.
 */
data class StringResult(val value: String) : DownloadMarker
