package app.util6

import android.view.View

/**
 * Sets a view's width, height or both, and leaves a dimension unchanged when it is passed as null.
 */
fun View.setLayoutSize(width: Int? = null, height: Int? = null) {
    val l = layoutParams
    if (width != null) l.width = width
    if (height != null) l.height = height
    layoutParams = l
}
