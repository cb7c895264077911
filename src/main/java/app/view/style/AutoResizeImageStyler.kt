/*
 * Runs the base image styling, then recomputes an AutoResizeImageView's resize mode from its
 * layout width and height.
 */
package app.view.style

import android.widget.ImageView
import com.velreren.qyui.view.AutoResizeImageView

class AutoResizeImageStyler : ImageStyler<ImageView>() {

    override fun renderView(v: ImageView, params: StyleParams) {
        super.renderView(v, params)
        if (v is AutoResizeImageView) {
            // A mode of -1 skips the recompute, so such a view keeps -1.
            if (v.getResizeMode() != -1) {
                val width: Int = v.layoutParams.width
                val height: Int = v.getLayoutParams().height
                val mode: Int = AutoResizeImageView.computeResizeMode(v, width, height)
                v.setResizeMode(mode)
            }
        }
    }
}
