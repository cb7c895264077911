/*
 * Clip selection action; only the clip name is stored, and index is just a constructor argument.
 */
package muses.camera.model

sealed class ClipAction {

    class ClipSelection(private val clipName: String, index: Int) : ClipAction()
}
