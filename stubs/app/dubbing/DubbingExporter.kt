// Stand-in for the dubbing video exporter, which mixes the recorded lines, the mute audio track
// and an optional watermark into one video through a native media engine that can't be had here.
// Without the engine no video is produced, so the finished callback never fires.
package app.dubbing

import android.app.Activity
import com.velreren.video.child.elrenia.dubbing.model.AudioInfo

class DubbingExporter(private val activity: Activity, private val withWatermark: Boolean) {

    /** Mixes [lines] over [audioFile] and [videoFile] (with [markFile] when given); [onFinished] gets the output path. */
    fun exportVideo(
        lines: List<AudioInfo?>,
        audioFile: String?,
        videoFile: String?,
        markFile: String?,
        onFinished: (String) -> Unit
    ) = Unit

    /** Frees what the engine holds; with no engine there is nothing to free. */
    fun release() = Unit
}
