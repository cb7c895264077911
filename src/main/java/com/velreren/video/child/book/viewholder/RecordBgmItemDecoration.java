/*
 * Gives each item in a RecyclerView a spacing offset read once from a dimension resource: half of
 * it above and below each item and the full value on the left and right.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.teldetix.video.VideoRes;

public class RecordBgmItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel size of bgm_item_spacing, fixed when the decoration is created.
     */
    private int spacing;

    public RecordBgmItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(
                VideoRes.DimenIds.bgm_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half spacing vertically, so adjacent items add up to one full spacing.
        outRect.bottom = spacing >> 1;
        // Shifting right by one halves and rounds down: a spacing of 15 gives 7 above and 7 below,
        // so two neighbours end up 14 apart.
        outRect.top = spacing >> 1;
        // The sides get the full spacing because they have no neighbour to share it with.
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
