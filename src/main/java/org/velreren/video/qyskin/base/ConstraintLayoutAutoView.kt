/*
 * A ConstraintLayout whose measure specs pass through a FontScaleHelper, which reads the view's
 * attributes once at construction.
 */
package org.velreren.video.qyskin.base

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ranking.base.FontScaleHelper

class ConstraintLayoutAutoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private var measureHelper = FontScaleHelper()

    init {
        measureHelper.readAttributes(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The helper's result replaces the incoming specs, with index 0 as the width spec and
        // index 1 as the height spec; if it returns null, super.onMeasure is not reached here.
        measureHelper.measure(widthMeasureSpec, heightMeasureSpec)?.apply {
            super.onMeasure(get(0), get(1))
        }
    }

}
