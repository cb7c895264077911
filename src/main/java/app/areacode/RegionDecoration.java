/*
 * Reserves space above some rows of the region list and draws a group header into that space. A
 * header goes above the first row, labelled with a fixed string resource, and above the first row
 * after the hot regions. Another goes wherever a row's regionFirstLetters differs from the row
 * before. getItemOffsets and onDraw test the same positions in the same order, so each header is
 * drawn only where room was made for it, and rows inside the hot section get neither.
 */
package app.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

import org.velreren.android.video.ui.account.R;

import passport.util.PBUtils;

/**
 * 区域列表Item间距计算及分组header绘制
 */

public class RegionDecoration extends RecyclerView.ItemDecoration {
    private List<Region> regions;
    private List<Region> hotRegions;
    private Context context;
    private int textSize;
    private Paint paint;
    private int color;
    private Rect textBounds;
    private int headerHeight;
    private float leftMargin;
    private int gap;

    public RegionDecoration(Context context, List<Region> regions, List<Region> hotRegions) {
        this.context = context;
        // Semi-transparent white in ARGB form, set on the paint before each header is drawn.
        this.color = 0x80ffffff;
        this.regions = regions;
        this.hotRegions = hotRegions;
        this.leftMargin = context.getResources().getDimension(R.dimen.psdk_area_selected_margin_left);
        paint = new Paint();
        textBounds = new Rect();
        // dp 转 px
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        // gap and textSize are both 10 dp, so at a display density of 3 this gives 30 + 30 = 60 px
        // of header space.
        headerHeight = gap + textSize;
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    // 根据位置判断Item上方是否需要留出header空间
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Positions outside the regions list, including the negative position of a row no longer
        // bound to the adapter, get no offset. In the last branch pos is greater than
        // hotRegions.size(), so pos - 1 is at least 0.
        if (this.regions != null && !this.regions.isEmpty() && pos <= this.regions.size() - 1 && pos >= 0) {
            if (pos == 0) {
                //列表首个header
                outRect.set(0, headerHeight + PBUtils.dipToPxWithContext(context, 8), 0, 0);
            } else if (pos < hotRegions.size()) {
                //热门 item 直接返回
            } else if (pos == hotRegions.size()) {
                //热门之后的首个header
                outRect.set(0, headerHeight, 0, 0);
            } else if (regions.get(pos).regionFirstLetters != null && !regions.get(pos).regionFirstLetters.equals(regions.get(pos - 1).regionFirstLetters)) {
                //首字母变化时的header
                outRect.set(0, headerHeight, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int pos = params.getViewAdapterPosition();
            if (this.regions != null && !this.regions.isEmpty() && pos <= this.regions.size() - 1 && pos >= 0) {
                if (pos == 0) {
                    //列表首个header
                    drawLetterHeader(c, view, params, pos);
                } else if (pos < hotRegions.size()) {
                    //热门 item 直接返回
                } else if (pos == hotRegions.size()) {
                    //热门之后的首个header
                    drawLetterHeader(c, view, params, pos);
                } else if (regions.get(pos).regionFirstLetters != null && !regions.get(pos).regionFirstLetters.equals(regions.get(pos - 1).regionFirstLetters)) {
                    //首字母变化时的header
                    drawLetterHeader(c, view, params, pos);
                }

            }
        }
    }

    /**
     * Position 0 takes its label from a string resource instead of regionFirstLetters. The
     * baseline starts at the row's top edge less its top margin, moves down by a quarter of
     * leftMargin and up by half of headerHeight (integer division), so the text lands inside the
     * offset reserved by getItemOffsets. x is leftMargin plus PBUtils.dipToPxWithContext(context,
     * 5).
     */
    private void drawLetterHeader(Canvas c, View view, RecyclerView.LayoutParams params, int pos) {
        paint.setColor(color);
        String letter = regions.get(pos).regionFirstLetters;
        if (pos == 0) {
            letter = context.getResources().getString(R.string.psdk_phone_register_common_region);
        }
        paint.getTextBounds(letter, 0, letter.length(), textBounds);
        c.drawText(letter, leftMargin + PBUtils.dipToPxWithContext(context, 5), view.getTop() - params.topMargin + leftMargin / 4 - headerHeight / 2, paint);
    }
}
