/*
 * Turns an Align style into LinearLayout gravity after the inherited handling runs.
 */
package app.view.style

import android.view.Gravity
import android.widget.LinearLayout
import com.velreren.qyui.style.css.Align
import com.velreren.qyui.style.unit.Aligning

open class LinearAlignStyler<V : LinearLayout> : ViewGroupHolder<V>() {

    override fun onAlignChanged(view: V, align: Align?) {
        super.onAlignChanged(view, align)
        // A null align, or any value other than the five listed, leaves gravity as it was.
        if (align != null) {
            when (align.attribute) {
                Aligning.CENTER -> {
                    view.gravity = Gravity.CENTER
                }
                Aligning.LEFT -> {
                    // Left and right also centre children vertically, while CENTER centres both
                    // axes and TOP and BOTTOM give only a vertical gravity.
                    view.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                }
                Aligning.RIGHT -> {
                    view.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                }
                Aligning.TOP -> {
                    view.gravity = Gravity.TOP
                }
                Aligning.BOTTOM -> {
                    view.gravity = Gravity.BOTTOM
                }
                else -> {
                    // 支持更多的align
                }
            }
        }
    }
}
