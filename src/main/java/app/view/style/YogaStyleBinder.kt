/*
 * Extends ViewGroupHolder's flex handling for Yoga layouts: after the superclass runs its part,
 * each flex style in the StyleSet is copied onto the view's Yoga node.
 */
package app.view.style

import com.velreren.qyui.flexbox.yoga.AbsYogaLayout
import com.velreren.qyui.style.StyleSet

open class YogaStyleBinder<V : AbsYogaLayout> : ViewGroupHolder<V>() {

    override fun applyFlex(view: V, styleSet: StyleSet) {
        super.applyFlex(view, styleSet)
        val node = view.yogaNode
        // Without a Yoga node, only the superclass handling runs.
        if (node != null) {
            // A style and its attribute must both be non-null; otherwise that node property keeps
            // its current value.
            styleSet.flexDirectionStyle?.let {direction ->
                direction.attribute?.let { node.setFlexDirection(it) }
            }
            styleSet.flexAlignContent?.let { direction ->
                direction.attribute?.let { node.setAlignContent(it) }
            }
            styleSet.flexAlignItem?.let { direction ->
                direction.attribute?.let { node.setAlignItems(it) }
            }
            styleSet.flexDisplayStyle?.let { direction ->
                direction.attribute?.let { node.setDisplay(it) }
            }
            styleSet.flexJustifyContentStyle?.let { direction ->
                direction.attribute?.let { node.setJustifyContent(it) }
            }
            styleSet.flexWrapStyle?.let { direction ->
                direction.attribute?.let { node.setWrap(it) }
            }
            styleSet.flexOverFlowStyle?.let { direction ->
                direction.attribute?.let { node.setOverflow(it) }
            }
        }
    }
}
