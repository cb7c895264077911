/*
 * Consumes every touch it gets, so handling goes no further.
 */
package com.velreren.video.child.search

import android.view.MotionEvent
import android.view.View

internal object EmptyTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
