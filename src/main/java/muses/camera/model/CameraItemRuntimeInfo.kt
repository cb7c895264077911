/*
 * Immutable holder of a camera item's directories, type and resource file fields.
 */
package muses.camera.model

data class CameraItemRuntimeInfo(private val musesResId: String, val type: String?, val dir: String, val resDir: String, val resFile: String?, val resFileParam: String?)
