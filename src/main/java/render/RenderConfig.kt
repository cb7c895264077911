package render

import com.velreren.video.child.R

/**
 * View tag keys used by the style render layer.
 */
object RenderConfig {
    /**
     * Key under which a view keeps its StyleRenderRecord.
     */
    @JvmField
    val recordTagId: Int = R.id.style_render_record

    /**
     * Key of the tag that tells the text renderer to leave a view's typeface alone.
     */
    @JvmField
    val keepTypefaceTag: Int = R.id.style_keep_typeface
}
