/*
 * Adds spacing pixels above every RecyclerView item except the one at layout position 0, which
 * gets no top offset.
 */
package app.vip.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public TopSpacingDecoration(int spacing) {
        this.spacing = spacing;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top of outRect is set; the other sides are left as given.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
    }
}
