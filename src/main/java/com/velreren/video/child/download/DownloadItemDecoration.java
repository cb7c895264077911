/*
 * Gives every RecyclerView item the same top and left inset, read once in pixels from a dimension
 * resource when the decoration is built. The right and bottom insets stay zero.
 */
package com.velreren.video.child.download;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 统一控制下载列表条目的上边距和左边距
 */

public class DownloadItemDecoration extends  RecyclerView.ItemDecoration{
    private int itemSpacing;

    public DownloadItemDecoration(Context activity) {
        itemSpacing = activity.getResources().getDimensionPixelSize(2131362043);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        outRect.top = itemSpacing;
        outRect.left = itemSpacing;

    }
}
