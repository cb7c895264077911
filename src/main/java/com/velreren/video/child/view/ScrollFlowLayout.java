/*
 * Lays out its visible children in at most two horizontal rows. onMeasure rebuilds the row list on
 * every pass: children fill the first row until the running width exceeds the available width,
 * then a second row starts, and after that each further child joins whichever row is narrower. The
 * height is the sum of the row heights plus spacing and padding. onLayout places each row's
 * children left to right, centred vertically in the row, using the Line objects built while
 * measuring.
 */
package com.velreren.video.child.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.pingback9.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.utils.DensityUtils;

public class ScrollFlowLayout extends LinearLayout {
    /**
     * Computed once when the class loads, from 10 dp through DensityUtils and the application
     * context; it is the starting value for both spacings.
     */
    public static final int DEFAULT_SPACING = DensityUtils.dp2px(AppContextHolder.getAppContext(), 10);

    private int mVerticalSpacing = DEFAULT_SPACING;
    private int mHorizontalSpacing = DEFAULT_SPACING;
    /**
     * Running width of all children measured in the current pass, spacing included; it is not
     * reset when the second row starts.
     */
    private int mCurrentLineWidth = 0;
    /**
     * Always holds at least one Line, because the constructor and reset both add one; onMeasure
     * reads index 0 without checking.
     */
    private final List<Line> mLines = new ArrayList<Line>(2);
    private int mMaxLines = Integer.MAX_VALUE;
    /**
     * Set once the second row exists and the running width overflows again; from then on children
     * are balanced between the two rows.
     */
    private boolean isLinesFull = false;


    public ScrollFlowLayout(Context context) {
        this(context, null);
    }

    public ScrollFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addLine();
    }

    private void addLine() {
        mLines.add(new Line());
    }

    /**
     * Sets the vertical spacing between lines.
     */
    public void setVerticalSpacing(final int verticalSpacing) {
        // Each setter requests a layout only when the value actually changes.
        if (mVerticalSpacing != verticalSpacing) {
            this.mVerticalSpacing = verticalSpacing;

            requestRelayout();
        }
    }

    /**
     * Sets the max lines value.
     */
    public void setMaxLines(final int maxLines) {
        if (mMaxLines != maxLines) {
            this.mMaxLines = maxLines;

            requestRelayout();
        }
    }

    /**
     * Sets the space between each element horizontally.
     */
    public void setHorizontalSpacing(final int horizontalSpacing) {
        if (mHorizontalSpacing != horizontalSpacing) {
            this.mHorizontalSpacing = horizontalSpacing;

            requestRelayout();
        }
    }

    private void requestRelayout() {
        requestLayout();
    }


    private void reset() {
        mLines.clear();
        mLines.add(new Line());
        mCurrentLineWidth = 0;
        isLinesFull = false;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        final int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Reset the layout
        reset();

        int lineCount = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // An EXACTLY parent size becomes AT_MOST for the children, so each child can measure
            // smaller than the full available width or height.
            child.measure(MeasureSpec.makeMeasureSpec(width, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode),
                    MeasureSpec.makeMeasureSpec(height, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode));
            mCurrentLineWidth += child.getMeasuredWidth();
            // Spacing is added after every child except the one at the last index.
            if (i != childCount - 1) {
                mCurrentLineWidth += mHorizontalSpacing;
            }
            // Example with width 300, children 100 wide and spacing 10: the running width is 110
            // after child 0 and 220 after child 1, so both join row one. Child 2 reaches 330 and
            // opens row two, and child 3 reaches 440 and sets isLinesFull.
            if (mCurrentLineWidth > width) {//超过一行时换新行
                if (mLines.size() < 2) {
                    mLines.add(new Line());
                } else {
                    isLinesFull = true;
                }
            }
            //           做换行判断，之后只需要在line中调用addChild
            if (!isLinesFull) {//开始时
                if (mLines.size() == 1) {
                    mLines.get(0).addChild(child);
                } else if (mLines.size() == 2) {
                    mLines.get(1).addChild(child);
                } else {
                    Log.e("xyzxyz", "mLines size:" + mLines.size());
                }
            } else if (mLines.size() == 2) {
                if (mLines.get(0).mWidth <= mLines.get(1).mWidth) {
                    mLines.get(0).addChild(child);
                } else {
                    mLines.get(1).addChild(child);
                }
            }
        }
        int maxLineWidth = mLines.get(0).mWidth;
        if (mLines.size() == 2) {
            maxLineWidth = Math.max(mLines.get(1).mWidth, maxLineWidth);
        }
        // measured needed height
        int heightNeeded = 0;
        lineCount = mLines.size();
        for (int i = 0; i < lineCount; i++) {
            heightNeeded += mLines.get(i).mHeight;
        }

        // Example: rows 40 px and 30 px high with 20 px spacing need 90 px plus vertical padding,
        // and resolveSize then fits that to the height spec.
        heightNeeded += mVerticalSpacing * (lineCount - 1) + getPaddingTop() + getPaddingBottom();
        // Width is the widest line plus horizontal padding and ignores the measure spec.
        setMeasuredDimension(maxLineWidth + getPaddingLeft() + getPaddingRight(), LinearLayout.resolveSize(
                heightNeeded, heightMeasureSpec));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Each row starts again at the left padding, and top moves down by the row's height plus
        // the vertical spacing.
        for (int i = 0; i < mLines.size(); i++) {
            mLines.get(i).layoutViews(left, top);
            top += mLines.get(i).mHeight + mVerticalSpacing;
            mLines.get(i).getViewCount();
        }
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    public class Line {
        private List<View> views = new ArrayList<View>();
        int mWidth = 0;
        int mHeight = 0;

        public void addChild(final View child) {
            views.add(child);
            // mWidth is the sum of the row's child widths plus one spacing between each pair, and
            // it is the value the balancing branch compares.
            mWidth += child.getMeasuredWidth();
            if (views.size() > 1) {//计算累加横坐标
                mWidth += mHorizontalSpacing;
            }
            int childHeight = child.getMeasuredHeight();
            mHeight = Math.max(mHeight, childHeight);

        }

        public int getViewCount() {
            return views.size();
        }

        public void layoutViews(int left, int top) {
            int count = getViewCount();
            if (count == 0) {
                return;
            }
            int averageWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mWidth - mHorizontalSpacing * (count - 1)) / count;
            for (int i = 0; i < count; i++) {
                View v = views.get(i);
                int w = v.getMeasuredWidth();
                int h = v.getMeasuredHeight();
                // Centres the child in the row with rounding: a 25 px child in a 40 px row gives
                // (40 - 25) / 2.0 + 0.5 = 8.0, so the offset is 8.
                int childTop = (int) ((mHeight - h) / 2.0 + 0.5);
                if (childTop < 0)
                    childTop = 0;
                v.getLayoutParams().width = w;
                v.layout(left, childTop + top, left + w, childTop + top + h);
                // left is this call's own parameter, so moving it forward does not affect the next
                // row.
                left += w + mHorizontalSpacing;
            }
        }

        @Override
        public String toString() {
            return String.format("views.size : %s, mWidth: %s", views.size(), mWidth);
        }


    }
}
