/*
 * Records a file and its width and height as a DownloadMarker.
 */
package app.ai

import java.io.File

data class BitmapResult(val file: File, val width: Int, val height: Int) : DownloadMarker
