package app.view.style

import android.view.ViewGroup
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.style.render.RenderPolicy

/**
 * Params that are passed during rendering.
 */
class StyleParams(
    val styleSet: StyleSet,
    val policy: RenderPolicy = RenderPolicy.DEFAULT,
    val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
)
