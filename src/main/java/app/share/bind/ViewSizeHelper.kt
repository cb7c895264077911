/*
 * Resizes a view on phones to a 16:9 box derived from its measured height; tablets keep their
 * layout unchanged.
 */
package app.share.bind

import android.view.View
import app.util6.ScreenUtils

object ViewSizeHelper {
    @JvmStatic
    fun adjustViewSize(listener: ParentAssistListener?, view: View) {
        if (!ScreenUtils.getInstance().isTablet) {
            //高度取测量高度的0.7 宽高手动调整为16：9
            val mParams = view.layoutParams
            var height = (0.7f * view.measuredHeight).toInt().toFloat()
            mParams.height = height.toInt()
            // Dividing by 0.5625 (9/16) gives the width: a measured height of 1000px yields a
            // height of 700 and a width of 1244.
            height /= 0.5625f
            mParams.width = height.toInt()
            view.layoutParams = mParams
        }
    }
}
