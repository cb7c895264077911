package com.velreren.video.child.elrenia.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even spacing for the club's work lists: in a grid (or staggered grid) every item gets half the
 * spacing on each side, so gaps between columns and rows equal spacing; in a list the items are
 * spacing apart.
 */
public class ClubItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public ClubItemDecoration(Context context, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int half = spacing / 2;
        if (manager instanceof StaggeredGridLayoutManager || manager instanceof GridLayoutManager) {
            outRect.set(half, half, half, half);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position <= 0) {
            outRect.setEmpty();
            return;
        }
        boolean vertical = !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        if (vertical) {
            outRect.set(0, spacing, 0, 0);
        } else {
            outRect.set(spacing, 0, 0, 0);
        }
    }
}
