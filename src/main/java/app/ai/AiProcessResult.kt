/*
 * Pairs an int behavior code with a DownloadMarker result.
 */
package app.ai

data class AiProcessResult(val behavior: Int, val result: DownloadMarker)
