// Stand-in: the karaoke video composer (voice segments mixed with the backing track over the
// backing video) is not available in this build; it composes nothing and never calls back.
package recording

import android.content.Context

class KtvComposer(private val context: Context) {

    interface ComposeListener {
        fun onComposed(outputPath: String)
    }

    fun compose(videoPath: String, bgmPath: String, segments: List<String>, listener: ComposeListener) {}

    fun release() {}
}
