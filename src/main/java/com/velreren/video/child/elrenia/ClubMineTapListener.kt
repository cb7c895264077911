/*
 * On each single tap-up, hides the layer of the active work item holder, if any, then returns the
 * default result.
 */
package com.velreren.video.child.elrenia

import android.view.GestureDetector
import android.view.MotionEvent
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolder

class ClubMineTapListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        ClubMineWorkItemViewHolder.ActiveHolderRef.holder?.hideLayer()
        return super.onSingleTapUp(e)
    }
}
