/*
 * Gives every RecordBgm list item the ps8 spacing on its left and right and half of that spacing
 * above and below.
 */
package com.velreren.video.child.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;

public class RecordBgmItemDecoration extends RecyclerView.ItemDecoration {


    private int spacing;

    public RecordBgmItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.ps8);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add half, so the gap between two items is twice spacing >> 1; with
        // spacing 17 each side gets 8 and the gap is 16.
        outRect.bottom = spacing >> 1;
        outRect.top = spacing >> 1;
        outRect.left = spacing;
        outRect.right = spacing;

    }
}
