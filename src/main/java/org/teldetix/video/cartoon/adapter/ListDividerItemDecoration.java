/*
 * Draws a drawable divider under each visible child of a RecyclerView and reserves room for it
 * below every item. getItemOffsets adds the divider's intrinsic height under each item, and onDraw
 * paints the divider into that gap across the parent's width inside its padding.
 */
package org.teldetix.video.cartoon.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.velreren.basecore.utils.ResourcesTool;

public class ListDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;


    public ListDividerItemDecoration(Context context) {
        // The divider drawable is resolved by resource name through ResourcesTool, not by a
        // generated id.
        divider = context.getResources().getDrawable(ResourcesTool.getResourceIdForDrawable("cartoon_player_episode_item_divider_bg"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = parent.getChildAt(i);
            RecyclerView recyclerView = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
            // The divider starts below the item's bottom margin: bottom 200, margin 8 and
            // intrinsic height 2 give bounds from 208 to 210.
            int top = item.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, and it equals the divider height, which leaves exactly
        // the gap onDraw fills.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
