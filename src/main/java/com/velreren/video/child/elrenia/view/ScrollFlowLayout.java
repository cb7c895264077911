/*
 * Measures and lays out children in up to two rows inside a LinearLayout. onMeasure rebuilds the
 * row list from scratch and assigns each visible child by a running width counter. onLayout then
 * places the rows stored by the latest measure, so layout relies on a measure pass after any child
 * change. Once both rows count as full, each remaining child goes to whichever row is currently
 * narrower.
 */
package com.velreren.video.child.elrenia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.utils.DensityUtils;

import app.globals.AppContext;

public class ScrollFlowLayout extends LinearLayout {
    /**
     * Computed once at class initialization, from 10 dp converted through the application context.
     */
    public static final int DEFAULT_SPACING = DensityUtils.dp2px(AppContext.getAppContext(), 10.0F);

    private int horizontalSpacing = DEFAULT_SPACING;
    private int verticalSpacing = DEFAULT_SPACING;

    // 当前所在行的宽度
    private int currentLineWidth = 0;

    /**
     * 所有行
     */
    private final List<Line2> lines = new ArrayList<Line2>(2);

    private int maxLines = Integer.MAX_VALUE;

    /**
     * 两行是否全部摆满
     */
    private boolean lineFull = false;

    public ScrollFlowLayout(Context context) {
        this(context, null);
    }

    public ScrollFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A first line must exist before measurement, because onMeasure reads lines.get(0).
        addLine();
    }

    private void addLine() {
        lines.add(new Line2());
    }

    private void relayout() {
        requestLayout();
    }

    /**
     * Called at the start of every measure pass; measure can run several times, and without the
     * reset children would be appended again to the old lines.
     */
    private void resetLines() {
        lines.clear();
        lines.add(new Line2());
        currentLineWidth = 0;
        lineFull = false;
    }

    /**
     * Line class
     *
     */

    public class Line2 {
        int width = 0;
        int height = 0;
        List<View> views = new ArrayList<View>();

        /**
         * Spacing is added only from the second view on, so three views 30 px wide with spacing 10
         * give a width of 110; the line height is that of the tallest child.
         */
        public void addView2(View view) {
            views.add(view);
            width += view.getMeasuredWidth();

            if (views.size() > 1) {
                width += horizontalSpacing;
            }

            int h = view.getMeasuredHeight();
            height = Math.max(height, h);
        }

        public int getViewCount() {
            return views.size();
        }

        public void layoutViews(int l, int t) {
            int n = getViewCount();
            int spacing = n > 0 ? (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - width
                    - horizontalSpacing * (n - 1))
                    / n : 0;
            for (int index = 0; index < n; index++) {
                View view = views.get(index);
                final int childWidth = view.getMeasuredWidth();
                final int childHeight = view.getMeasuredHeight();
                // Centers the child vertically in its line with rounding; a line height of 40 and
                // a child of 25 give 15 / 2.0 + 0.5 = 8.
                int top = (int) ((height - childHeight) / 2.0 + 0.5);
                if (top < 0) top = 0;
                // Writes the measured width back into the child's layout params before placing it.
                view.getLayoutParams().width = childWidth;
                view.layout(l, t + top, l + childWidth, t + top + childHeight);
                l += childWidth;
                // Children are packed from the left with the fixed horizontal spacing between
                // them.
                l += horizontalSpacing;
            }
        }

        public String toString() {
            return String.format("views.size : %s, mWidth: %s", views.size(), width);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    public void setHorizontalSpacing(int space) {
        if (horizontalSpacing != space) {
            horizontalSpacing = space;
            relayout();
        }
    }

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            relayout();
        }
    }

    public void setVerticalSpacing(int space) {
        if (verticalSpacing != space) {
            verticalSpacing = space;
            relayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int index = 0; index < lines.size(); index++) {
            lines.get(index).layoutViews(left, top);
            // Each row starts below the previous one by that row's height plus the vertical
            // spacing.
            top = top + lines.get(index).height + verticalSpacing;
            lines.get(index).getViewCount();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightSize =
                MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        resetLines();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            // EXACTLY is relaxed to AT_MOST so a child can be smaller than the full padded size;
            // other modes pass through unchanged.
            int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(widthSize,
                    widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode);
            int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(heightSize,
                    heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode);
            child.measure(widthMeasureSpec2, heightMeasureSpec2);

            // The counter accumulates over all children and is not reset when the second line
            // opens; spacing is skipped only after the last child in the list.
            currentLineWidth += child.getMeasuredWidth();
            if (i != count - 1) {
                currentLineWidth += horizontalSpacing;
            }

            if (currentLineWidth > widthSize) {
                // 不够摆放了
                if (lines.size() < 2) {
                    addLine();
                } else {
                    lineFull = true;
                }
            }

            if (!lineFull) {

                // 开始摆放
                if (lines.size() == 1) {
                    lines.get(0).addView2(child);
                } else if (lines.size() == 2) {

                    lines.get(1).addView2(child);
                } else {
                    Log.e("ScrollFlowLayout", "mLines size:" + lines.size());
                }
            } else {
                if (lines.size() == 2) {
                    // only line0, line1
                    if (lines.get(0).width <= lines.get(1).width) {
                        lines.get(0).addView2(child);
                    } else {
                        lines.get(1).addView2(child);
                    }
                }
            }
        }

        // The measured content width is that of the wider line.
        int width = lines.get(0).width;
        if (lines.size() == 2) {
            width = Math.max(lines.get(1).width, width);
        }

        int height = 0;
        int n = lines.size();
        for (int index = 0; index < n; index++) {
            height += lines.get(index).height;
        }
        // Two lines of height 40 with vertical spacing 10 and no padding give 90, before
        // resolveSize applies the height spec.
        int totalheight = height + (n - 1) * verticalSpacing + (getPaddingTop() + getPaddingBottom());
        int totalwidth = width + getPaddingLeft() + getPaddingRight();

        // The width is the wider line plus horizontal padding, without resolveSize, so a child wider
        // than the available width can make the view wider than its parent.
        setMeasuredDimension(totalwidth, resolveSize(totalheight, heightMeasureSpec));
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

}
