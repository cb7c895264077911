/*
 * Capturing state hierarchy; its only case carries a private integer duration.
 */
package muses.camera.model

sealed class CapturingState {

    data class CapturingData(private val duration: Int) : CapturingState()
}
