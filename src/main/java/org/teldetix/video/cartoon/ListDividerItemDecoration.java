/*
 * Draws a divider drawable under each visible RecyclerView child and reserves matching space below
 * every item. getItemOffsets adds the drawable's intrinsic height as a bottom inset, and onDraw
 * paints the drawable across the parent's width minus its left and right padding.
 */
package org.teldetix.video.cartoon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.velreren.basecore.utils.ResourceUtils;

public class ListDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable dividerDrawable;

    public ListDividerItemDecoration(Context context) {
        // The drawable is looked up by resource name through ResourceUtils, and its intrinsic
        // height sets both the reserved gap and the painted height.
        dividerDrawable = context.getResources().getDrawable(ResourceUtils.getResId("cartoon_player_list_divider_bg"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView rv = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts below the child's bottom edge plus its bottom margin, for
            // example a child bottom of 200, a margin of 8 and a drawable height of 2 give bounds
            // from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerDrawable.getIntrinsicHeight();
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // leave room below each item for the divider
        outRect.set(0, 0, 0, dividerDrawable.getIntrinsicHeight());
    }

}
