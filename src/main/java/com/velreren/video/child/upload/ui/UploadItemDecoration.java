/*
 * Spaces RecyclerView items by one pixel size, read from resources in the constructor;
 * getItemOffsets picks which sides get it from the item's adapter position.
 */
package com.velreren.video.child.upload.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UploadItemDecoration extends RecyclerView.ItemDecoration{

    private int itemSpacing;

    public UploadItemDecoration(Context context) {
        itemSpacing = context.getResources().getDimensionPixelSize(2131362043);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.left = itemSpacing;
            outRect.right = itemSpacing;
        } else {
            // Example: position 0 gets left and right, positions 1 and 3 only right, and positions
            // 2 and 4 top and right.
            if (pos % 2 == 1) {
                outRect.right = itemSpacing;
            } else {
                outRect.top = itemSpacing;
                outRect.right = itemSpacing;
            }
        }
    }
}
