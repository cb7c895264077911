package com.velreren.qyui.flexbox.yoga

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.facebook.yoga.YogaNode

/**
 * Base of the flex-box layouts that lay their children out with a Yoga node. The style binders
 * write flex properties into [yogaNode]; measuring and layout belong to the concrete layout.
 */
abstract class AbsYogaLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * The node of this layout, or null while it has none.
     */
    abstract val yogaNode: YogaNode?
}
