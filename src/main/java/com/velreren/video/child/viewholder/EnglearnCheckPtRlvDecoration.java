/*
 * Adds horizontal spacing around RecyclerView items from a 20dp resource. The first item gets the
 * full spacing on its left, the last gets it on its right, and each inner edge gets half, so two
 * neighbouring halves make one full gap.
 */
package com.velreren.video.child.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.teldetix.video.R;

public class EnglearnCheckPtRlvDecoration extends RecyclerView.ItemDecoration {

    private final int itemSpacing;

    public EnglearnCheckPtRlvDecoration(Context context) {
        itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_20);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == 0) {
            outRect.left = itemSpacing;
            outRect.right = itemSpacing >> 1;
        } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.right = itemSpacing;
            outRect.left = itemSpacing >> 1;
        } else {
            outRect.left = outRect.right = itemSpacing >> 1;
        }
    }
}
