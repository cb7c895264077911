/*
 * Gives each list item half the spacing on its left and right and the full spacing below it. Two
 * neighbouring items together are therefore separated by about one full spacing.
 */
package org.teldetix.video.cartoon;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public DividerItemDecoration(Context context) {
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.dividerSpacing);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // With spacing 15, `>> 1` gives 7 on each side, so neighbours end up 14 apart. Odd values
        // round down.
        rect.left = this.spacing >> 1;
        rect.right = this.spacing >> 1;
        rect.bottom = this.spacing;
    }
}
