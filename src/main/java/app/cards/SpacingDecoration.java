/*
 * Sets RecyclerView item offsets by view type. Three groups of types get fixed offsets derived
 * from spacing, and this method sets no offsets for any other type.
 */
package app.cards;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * -1 means there is no separate last-row spacing, so the bottom uses spacing.
     */
    private int lastRowSpacing = -1;
    private int spacing;
    private boolean edgeFlag;

    public SpacingDecoration(int spacing, boolean edgeFlag) {
        this.spacing = spacing;
        this.edgeFlag = edgeFlag;
    }
    public SpacingDecoration(int spacing, boolean edgeFlag, int lastRowSpacing) {
        this.spacing = spacing;
        this.edgeFlag = edgeFlag;
        this.lastRowSpacing=lastRowSpacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int type = holder.getItemViewType();
        int position = parent.getChildAdapterPosition(view);

        // Only the adapter's final position counts as the last row, so in a multi-column grid only
        // that one item gets lastRowSpacing.
        boolean isLastRow = position == state.getItemCount() - 1;

        if (type == 999
                || type == 1003
                || type == 1002) {

            outRect.left = 0;
            // With spacing 20 this gives right 10 and bottom 5.
            outRect.right = spacing / 2;
            outRect.top = 0;
            outRect.bottom = spacing / 4;

        } else if (type == 998
                || type == 997
                || type == 1001
        ) {

            outRect.left = 0;
            outRect.right = spacing / 2;
            outRect.bottom = spacing;

        } else if (type == 1007
                || type == 1011
                || type == 1006
        ) {

            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            // lastRowSpacing applies only to this group.
            outRect.bottom = isLastRow && lastRowSpacing != -1 ? lastRowSpacing : spacing;
        }
    }
}
