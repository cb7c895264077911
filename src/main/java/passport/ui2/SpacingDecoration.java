/*
 * Adds spacing pixels to the right of every item except the last.
 */
package passport.ui2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import passport.util.PBUtils;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingDecoration(int spacing){
        PBUtils.dipToPx(25.0F);
        this.spacing = spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State state) {
        // no spacing after the last item
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // With no adapter, itemCount is 0, and the NO_POSITION (-1) from getChildAdapterPosition
        // equals itemCount - 1, so the view gets no spacing.
        if(position == itemCount - 1){
            return;
        }
        outRect.right = spacing;
    }
}
