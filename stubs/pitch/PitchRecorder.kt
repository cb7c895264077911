// Stand-in: the microphone pitch-capture engine is not available in this build; it captures
// nothing and never calls its listener.
package pitch

class PitchRecorder(private val onPitch: (Float) -> Unit) {

    fun startCapture() {}

    fun release() {}
}
