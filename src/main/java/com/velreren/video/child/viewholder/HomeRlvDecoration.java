package com.velreren.video.child.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velreren.video.child.R;

/**
 * Gap between the cards of a home-style list: home_horizontal_space after each item of a
 * horizontal list, home_vertical_space below each item of a vertical one; none after the last.
 */
public class HomeRlvDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public HomeRlvDecoration(Context context) {
        horizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.home_horizontal_space);
        verticalSpace = context.getResources().getDimensionPixelOffset(R.dimen.home_vertical_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            outRect.right = horizontalSpace;
        } else {
            outRect.bottom = verticalSpace;
        }
    }
}
