package shareadapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of a share list. Without arguments it puts a fixed gap between the
 * cells of a single row; with a column count it lays a grid: spaceX between the columns and
 * spaceY above every row but the first.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_GAP_DP = 20;

    private final int spaceX;
    private final int spaceY;
    private final int spanCount;

    public ItemSpacingDecoration() {
        this(-1, 0, 0);
    }

    public ItemSpacingDecoration(int spaceX, int spaceY, int spanCount) {
        this.spaceX = spaceX;
        this.spaceY = spaceY;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (spanCount <= 0) {
            int gap = spaceX >= 0 ? spaceX
                    : Math.round(DEFAULT_GAP_DP * view.getResources().getDisplayMetrics().density);
            outRect.left = position == 0 ? 0 : gap;
            return;
        }
        int column = position % spanCount;
        // Each column gives up an equal share of the gaps so that all cells keep the same width.
        outRect.left = column * spaceX / spanCount;
        outRect.right = spaceX - (column + 1) * spaceX / spanCount;
        outRect.top = position >= spanCount ? spaceY : 0;
    }
}
