/*
 * Gives each list item half of the `strokeSpacing` dimension on its left and right, the full value
 * below, and zero above. Horizontal neighbours are therefore separated by about one full spacing.
 */
package org.teldetix.video.cartoon;


import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources6.DrawableResourceIds;

public class UserTraceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public UserTraceItemDecoration(Context context) {
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.strokeSpacing);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.top = 0;
        // An odd spacing rounds down: 9 gives 4 per side.
        rect.left = this.spacing >> 1;
        rect.right = this.spacing >> 1;
        rect.bottom = this.spacing;
    }
}
