/*
 * Declares a FrameLayout that reports a camera type change as an Int to one registered listener;
 * its three constructors pass straight through to FrameLayout.
 */
package org.teldetix.video.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class ICameraSelector : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(
        context: Context, attrs: AttributeSet?
    ) :
            super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet?, defAttr: Int
    ) :
            super(context, attrs, defAttr)

    abstract fun setOnCameraTypeChangedListener(listener: (Int) -> Unit)
}
