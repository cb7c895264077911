package app.dubbing.ui

import com.velreren.video.child.elrenia.dubbing.model.RoleMarkEntity

/**
 * The role (watermark) picker of the dubbing page: its cover, whether it is shown, and the marks
 * it offers.
 */
interface MarkListener {
    fun showCover(imgCover: String, needEncode: Boolean)
    fun isRolePickerShown(): Boolean
    fun showRoles(data: MutableList<RoleMarkEntity>)
}
