/*
 * Draws a divider under each visible row of a RecyclerView and reserves a 60dp title band above
 * the row at layout position 1. getItemOffsets creates that band by giving only that row a top
 * inset of mTitleHeight. onDraw then paints into the same band for the same position: a second
 * divider and a grey caption read from the common-region string resource. Both methods test the
 * same position value, so the caption always lands in space the layout has already set aside.
 */
package org.velreren.android.video.ui.account.areacode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

import org.velreren.android.video.ui.account.R;

public class CustomItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Region> mCustomDatas;
    /**
     * Height of the title band in pixels, converted from 60dp with the display metrics; at density
     * 3.0 this gives 180px.
     */
    private int mTitleHeight;
    private static int mTitleFontSize;
    private Paint mPaint;
    private static int COLOR_TITLE_FONT = Color.parseColor("#999999");
    private Rect mBounds;
    /**
     * Horizontal x coordinate, in pixels, where the caption text starts; it is read from a
     * dimension resource rather than from the parent's padding.
     */
    private float marginLeft;

    public CustomItemDecoration(Context context, List<Region> datas, int divideId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCustomDatas = datas;
        mPaint = new Paint();
        mBounds = new Rect();
        marginLeft = context.getResources().getDimension(R.dimen.psdk_area_selected_margin_left);
        mTitleHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        mTitleFontSize = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        Resources res = context.getResources();
        mDivider = res.getDrawable(divideId);

        mPaint.setTextSize(mTitleFontSize);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Dividers span the parent's padded width. They are positioned from each child's own
        // bounds, so only children currently laid out are decorated.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The divider sits just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);

            // Position 1 is the row that getItemOffsets gave the top inset, so the band drawn here
            // matches the space reserved there.
            if (params.getViewLayoutPosition() == 1) {
                drawTitleArea(c, left, right, child, params);
            }
        }
    }

    private void drawTitleArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params) {

        // child.getTop() minus topMargin is the lower edge of the reserved band, so this divider
        // separates the band from the row beneath it.
        final int top = child.getTop() - params.topMargin;
        final int bottom = top + mDivider.getIntrinsicHeight();
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);

        mPaint.setColor(COLOR_TITLE_FONT);


        String word = mContext.getResources().getString(R.string.psdk_phone_register_common_region);
        mPaint.getTextBounds(word, 0, word.length(), mBounds);
        // The baseline is placed roughly in the vertical middle of the band, using integer
        // division. With a 180px band and 40px text bounds, the baseline sits 90 - 20 = 70px above
        // the band's lower edge.
        c.drawText(word, marginLeft, child.getTop() - params.topMargin - (mTitleHeight / 2 - mBounds.height() / 2)
                , mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        if (params.getViewLayoutPosition() == 1) {
            // Only the top inset is set, and only for position 1; every other row keeps the zero
            // offsets left by super.
            outRect.set(0, mTitleHeight, 0, 0);
        }

    }


}
