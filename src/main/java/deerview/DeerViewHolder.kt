package deerview

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.iqiyi.video.adview.R
import com.velreren.video.child.imageloader.FrescoImageView

/**
 * The views of the deer search layout (new_view_deer_layout / npad_new_view_deer_layout): the deer
 * image and its small icon, the two guides, the close button of the guide, and the task title.
 */
class DeerViewHolder(
    private val root: View
) {
    private val deerImage: FrescoImageView by lazy { root.findViewById(R.id.comment_icon_right) }
    private val smallIcon: FrescoImageView? by lazy { root.findViewById(R.id.cl_deer_small) }
    private val guideView: View? by lazy { root.findViewById(R.id.cancel) }
    private val deerGuideImage: FrescoImageView by lazy { root.findViewById(R.id.deer_guide_image) }
    private val taskGuideImage: FrescoImageView by lazy { root.findViewById(R.id.task_guide_image) }
    private val titleLayout: RelativeLayout by lazy { root.findViewById(R.id.rl_tts) }
    private val titleText: TextView by lazy { root.findViewById(R.id.title_text) }
    private val titleIcon: FrescoImageView by lazy { root.findViewById(R.id.title_icon) }
    private val contentLayout: View by lazy { root.findViewById(R.id.content_layout) }

    fun deerImage(): FrescoImageView = deerImage

    fun smallIcon(): FrescoImageView? = smallIcon

    fun guideView(): View? = guideView

    fun deerGuideImage(): FrescoImageView = deerGuideImage

    fun taskGuideImage(): FrescoImageView = taskGuideImage

    fun titleLayout(): RelativeLayout = titleLayout

    fun titleText(): TextView = titleText

    fun titleIcon(): FrescoImageView = titleIcon

    fun contentLayout(): View = contentLayout
}
