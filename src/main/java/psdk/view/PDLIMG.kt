/*
 * ImageView that reads a dark and a light image resource from its XML attributes and hands both to
 * PBUtils.setImageResourceByMode to choose one. Only the constructors given an AttributeSet read
 * the attributes; the context-only constructor sets no image.
 */
package psdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import org.velreren.android.video.ui.account.R
import passport.util.PBUtils

class PDLIMG : ImageView {
    constructor(context: Context?) : super(context)

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PDLIMG, defStyleAttr, defStyleRes)
        // A missing attribute yields resource id 0.
        PBUtils.setImageResourceByMode(this, ta.getResourceId(R.styleable.PDLIMG_dark_image_src, 0), ta.getResourceId(R.styleable.PDLIMG_light_image_src, 0))
        // The TypedArray is recycled only after both ids are read, and must not be touched
        // afterward.
        ta.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs, defStyleAttr, 0)
    }
}
