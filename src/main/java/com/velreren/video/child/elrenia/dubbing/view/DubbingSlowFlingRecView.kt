/*
 * A RecyclerView whose flings start at one sixth of the requested velocity.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.Context
import android.util.AttributeSet
import com.velreren.video.child.baseview.BaseRecyclerView

/**
 * scroll fling 减速6倍
 */
class DubbingSlowFlingRecView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseRecyclerView(context, attrs) {
    /**
     * Integer division truncates toward zero, so 5000 becomes 833, -1000 becomes -166, and
     * anything between -5 and 5 becomes 0.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling(velocityX / 6, velocityY / 6)
    }
}
