/*
 * Final step of the finish animation, run after ScaleDownRunnable's shrink ends: it removes the
 * record view from its parent row. If the removed view was the first child, the study tag moves to
 * the new first record. When the row is left empty, the holder switches to its no-data state. A
 * view with no parent, or any error, is hidden instead.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velreren.video.child.studyrecoard.RecentStudyAlbumView;

import logging.Logger2;

class RemoveViewRunnable implements Runnable {
    final ScaleDownRunnable scaleDownRunnable;

    RemoveViewRunnable(ScaleDownRunnable scaleDownRunnable) {
        this.scaleDownRunnable = scaleDownRunnable;
    }

    @Override
    public void run() {
        try {
            ViewParent parent = scaleDownRunnable.view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                boolean shouldSetFirstTag = false;
                // The position is read before removal, because after removeView the view no longer
                // has an index in the group.
                if (group.indexOfChild(scaleDownRunnable.view) == 0) {
                    shouldSetFirstTag = true;
                }
                
                group.removeView(scaleDownRunnable.view);
                
                if (shouldSetFirstTag && group.getChildCount() > 0) {
                    View nextView = group.getChildAt(0);
                    if (nextView instanceof RecentStudyAlbumView) {
                        ((RecentStudyAlbumView) nextView).setStudyTagVisible(true);
                    }
                }
                
                if (group.getChildCount() == 0) {
                    Logger2.info("CardSub841ViewHolder", "所有学习记录已完成并移除，切换到无数据状态");
                    scaleDownRunnable.holder.showNoDataState(scaleDownRunnable.card);
                }
            } else {
                scaleDownRunnable.view.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            Logger2.error("CardSub841ViewHolder", "remove view error: " + t.getMessage());
            scaleDownRunnable.view.setVisibility(View.GONE);
        }
    }
}
