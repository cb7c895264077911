/*
 * Adds a fixed bottom gap under every list item and sets no other side. The gap size is read in
 * pixels once, when the decoration is created.
 */
package org.teldetix.video.cartoon;


import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources6.DrawableResourceIds;

public class NphoneDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottomSpacing;

    public NphoneDividerItemDecoration(Context context) {
        // Later changes to the dimension resource do not reach an existing instance.
        this.bottomSpacing = context.getResources().getDimensionPixelSize(R.dimen.itemBottomSpacing);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.bottom = this.bottomSpacing;
    }
}
