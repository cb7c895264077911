/*
 * Paints a strip in the card background colour just below each visible child, over the list
 * content. No item offsets are added, so the strip covers whatever lies beneath the child's bottom
 * margin.
 */
package com.velreren.video.child.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;

public class DealListSpaceDecorator extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int spaceHeight;

    public DealListSpaceDecorator(Context context) {
        divider = new ColorDrawable(context.getResources().getColor(R.color.card_bg_color));
        spaceHeight = context.getResources().getDimensionPixelOffset(R.dimen.card_item_space);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // The strip spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            // The strip starts below the child's bottom margin; for example, a child bottom of
            // 400, a margin of 10 and a spaceHeight of 16 give a strip from 410 to 426.
            int bottom = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin + childAt.getBottom();
            int height = spaceHeight + bottom;
            divider.setBounds(left, bottom, right, height);
            divider.draw(canvas);
        }
    }
}
