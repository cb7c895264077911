/*
 * Places children left to right in rows and starts a new row when the next child would pass the
 * available width, within an optional row limit and the height the parent allows. onMeasure
 * rebuilds the shared rows list from scratch on each pass: it makes every child visible, measures
 * it, and packs it into FlowRow objects through moveToNextRow. It stops early when no more rows
 * fit. onLayout then positions each row in order and sets the children no row took to GONE. Once a
 * row fails to fit, the sticky noMoreSpace flag makes addView drop new children until
 * removeAllViews clears it.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.display.DensityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.globals.AppContext;

import logging.Logger;

public class FlowLayout extends LinearLayout {
    /**
     * Gap in pixels between children in a row and, with verticalSpacing, between rows.
     */
    private int horizontalSpacing = DEFAULT_SPACING;
    private int verticalSpacing = DEFAULT_SPACING;
    /**
     * Cleared by onMeasure; onLayout skips a pass while it is still set and the bounds are
     * unchanged.
     */
    boolean needsLayout = true;

    /**
     * Height left during measuring, reduced by each committed row's height plus vertical spacing.
     * It is Integer.MAX_VALUE when the height spec is UNSPECIFIED.
     */
    private int availableHeight;

    /**
     * When true, layoutChildren shares each row's leftover width among its children.
     */
    private boolean stretchChildren = false;

    /**
     * If set to true, we don't care how large the height of this layout gets - it is an unlimited amount.
     */
    private boolean unlimitedHeight = false;

    /**
     * Width used by the open row during measuring, counting a trailing horizontal gap after each
     * child placed.
     */
    private int currentRowWidth = 0;
    private final List<FlowRow> rows = new ArrayList<>();
    private FlowRow currentRow = null;

    /**
     * Set when moveToNextRow refuses a row; only removeAllViews resets it.
     */
    private boolean noMoreSpace;

    /** Max rows. Defaults to unlimited */
    private int maxRows = Integer.MAX_VALUE;

    private Set<View> addedViews = new HashSet<>();

    /**
     * 10dp in pixels, computed from the application context once when the class loads.
     */
    public static final int DEFAULT_SPACING = DensityUtils.dp(AppContext.getContext(), 10);

    public FlowLayout(Context context) {
        this(context, null);
    }


    public FlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content sizes inside the padding; rows are packed against widthSpecSize.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        resetRows();
        availableHeight = heightSpecMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : heightSpecSize;
        needsLayout = false;
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            // Children hidden by an earlier onLayout are shown again, because every pass repacks
            // from the start.
            child.setVisibility(VISIBLE);
            calculateChildDimensions(child, widthSpecMode, widthSpecSize, heightSpecMode, heightSpecSize);
            if (currentRow == null) {
                currentRow = new FlowRow();
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // Example with width 300, spacing 10 and children of 100: the first two fit at 100 and
            // 210, and the open width becomes 220. The third reaches 320, so the row is committed
            // and that child opens the next row at 110.
            currentRowWidth += childWidth;
            if (currentRowWidth <= widthSpecSize) {
                currentRow.addChild(child);
                currentRowWidth += horizontalSpacing;
                // Once the width plus the trailing gap reaches the edge, the row is closed at
                // once. Example: 100, then 190, gives 300, and with the gap 310.
                if (currentRowWidth >= widthSpecSize) {
                    boolean moved = moveToNextRow();
                    if (!moved) {
                        // Breaking leaves the remaining children unmeasured and unplaced; onLayout
                        // hides them.
                        break;
                    }
                }
            } else {
                // A child wider than the whole row goes alone into the empty row, which is then
                // closed.
                if (currentRow.getCount() == 0) {
                    currentRow.addChild(child);
                    boolean moved = moveToNextRow();
                    if (!moved) {
                        break;
                    }
                } else {
                    // The child doesn't fit beside the others, so the row is closed and the child
                    // starts the next one. If no row is left, this child and the rest are never
                    // placed.
                    boolean moved = moveToNextRow();
                    if (!moved) {
                        break;
                    }
                    currentRow.addChild(child);
                    currentRowWidth += childWidth + horizontalSpacing;
                }
            }
        }
        if (currentRow != null && currentRow.getCount() > 0) {
            // When moveToNextRow refused, currentRow was already added, so this check stops it
            // being counted twice.
            if (!rows.contains(currentRow)) {
                rows.add(currentRow);
            }
        }
        // The reported width is the spec size in every mode, not the width of the widest row.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        final int N = rows.size();
        for (int index = 0; index < N; index++) {
            FlowRow row = rows.get(index);
            height += row.maxHeight;
        }
        // Example: rows of 40 and 30 with spacing 10 and padding 5 at top and bottom give 40 + 30
        // + 10 + 10 = 90 before resolveSize.
        height += (verticalSpacing * Math.max(0, N - 1)) + getPaddingTop() + getPaddingBottom();
        // Reconcile our calculated size with the heightMeasureSpec
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A layout with unchanged bounds that comes before any measure pass is skipped.
        if (needsLayout && !changed) {
            return;
        }
        needsLayout = false;
        final int paddingLeft = getPaddingLeft();
        int y = getPaddingTop();
        final int count = rows.size();
        int currentIndex = 0;
        for (int i = 0; i < count; i++) {
            FlowRow row = rows.get(i);
            row.layoutChildren(paddingLeft, y);
            y += row.maxHeight + verticalSpacing;
            // Rows take children in child order, so the placed children are exactly the first
            // currentIndex ones.
            currentIndex += row.getCount();
        }
        int childCount = getChildCount();
        // Hide the children that did not fit into any row
        while (currentIndex < childCount) {
            View view = getChildAt(currentIndex);
            view.setVisibility(GONE);
            currentIndex++;
        }
    }

    private void calculateChildDimensions(View child, int widthSpecMode, int widthSpecSize, int heightSpecMode, int heightSpecSize) {
        // An EXACTLY size becomes AT_MOST for children, so a child may be smaller than the layout.
        // Other modes pass through with the same size.
        int childWidthMode = widthSpecMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthSpecMode;
        int childHeightMode = heightSpecMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightSpecMode;
        child.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, childWidthMode), MeasureSpec.makeMeasureSpec(heightSpecSize, childHeightMode));
    }

    /**
     * Commits currentRow and opens a new one. It returns false, and sets the sticky noMoreSpace
     * flag, once maxRows rows exist or the remaining height cannot take another row of the same
     * height. Example: height 200, rows 40 with spacing 10 leave 150, 100, 50, then 0, so four
     * rows fit. With a bounded height spec of size 0, only the first row is kept unless
     * unlimitedHeight is set.
     */
    private boolean moveToNextRow() {
        rows.add(currentRow);
        //根据测量的结果， 看下是不是超出最大限制
        boolean retValue = true;
        int maxHeight = currentRow.maxHeight + verticalSpacing;
        if ((rows.size() >= maxRows) || (availableHeight <= 0 && !unlimitedHeight)) {
            retValue = false;
        } else {
            availableHeight -= maxHeight;
            if (availableHeight < maxHeight && !unlimitedHeight) {
                retValue = false;
            } else {
                currentRow = new FlowRow();
                currentRowWidth = 0;
            }
        }
        if (!retValue) {
            noMoreSpace = true;
        }
        return retValue;
    }

    /**
     * Counts the children placed in rows by the last measure pass; later children are hidden.
     */
    public int getTotalChildCount() {
        int size = rows.size();
        int ret = 0;
        for (int index = 0; index < size; index++) {
            FlowRow row = rows.get(index);
            ret += row.getCount();
        }
        return ret;
    }

    /**
     * One row built during onMeasure. maxHeight is its tallest child and contentWidth the sum of
     * measured widths without gaps.
     */
    public class FlowRow {

        List<View> children;
        int maxHeight;
        int contentWidth;

        FlowRow() {
            maxHeight = 0;
            contentWidth = 0;
            children = new ArrayList<>();
        }

        /**
         * Add a child to this row.
         */
        public void addChild(View child) {
            addedViews.add(child);
            children.add(child);
            contentWidth += child.getMeasuredWidth();

            int childHeight = child.getMeasuredHeight();
            maxHeight = maxHeight < childHeight ? childHeight : maxHeight;

        }

        public int getCount() {
            return children.size();
        }

        /**
         * Layout out children within this row.
         *
         * @param x the x position to layout from
         * @param y the y position to layout from
         */
        public void layoutChildren(int x, int y) {
            int paddingPerChild = 0;
            int count = getCount();
            int widthSize = getMeasuredWidth();
            // Width left after the children and the gaps between them, inside the layout's
            // padding. onMeasure only joins children whose widths and gaps fit, so a negative
            // value comes from a single child wider than the row.
            int leftOver = widthSize - getPaddingLeft() - getPaddingRight() - contentWidth - ((count - 1) * horizontalSpacing);

            if (leftOver >= 0) {
                // Integer division happens first, so the +0.5 is lost in the cast: a leftOver of
                // 25 over 2 children gives 12.
                paddingPerChild = (int) (leftOver / count + 0.5);
            } else {
                // An overflowing row is placed only when it has a single child, which keeps its
                // measured size and is not stretched.
                if (count == 1) {
                    // if there is only one child, set left/top corner to x, y
                    View child = children.get(0);
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                }
                return;
            }

            for (int index = 0; index < count; index++) {
                View child = children.get(index);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                // Centres each child vertically in the row: a row of 40 and a child of 25 give 15
                // / 2 + 0.5 = 8 px of top offset.
                int heightPadding = (int) (((double) (maxHeight - childHeight) / 2) + 0.5);
                if (heightPadding < 0) {
                    heightPadding = 0;
                }

                int finalWidth = childWidth;
                if (stretchChildren) {
                    finalWidth = finalWidth + paddingPerChild;
                }
                // Writes the final width into the child's layout params.
                child.getLayoutParams().width = finalWidth;

                if (stretchChildren && (paddingPerChild > 0)) {
                    // Re-measures a stretched child at its new exact width so its content is
                    // arranged for the size it gets.
                    child.measure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                }
                child.layout(x, y + heightPadding, x + finalWidth, y + heightPadding + childHeight);

                x += finalWidth + horizontalSpacing;
            }
        }
    }

    private void requestRelayout() {
        requestLayout();
    }

    /**
     * Like the other spacing and row setters, this requests a layout only when the value changes.
     */
    public void setHorizontalSpacing(int horzontalSpacing) {
        if (this.horizontalSpacing != horzontalSpacing) {
            this.horizontalSpacing = horzontalSpacing;
            requestRelayout();
        }
    }

    public void setMaxRows(int maxRows) {
        if (this.maxRows != maxRows) {
            this.maxRows = maxRows;
            requestRelayout();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestRelayout();
        }
    }

    /**
     * {@link #addView(View)} will not work for any children added if they are out of the max rows
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup routes its other addView overloads through this one, so every add is dropped
        // once the layout is full.
        if (noMoreSpace) {
            Logger.log("Flowlayout", "add view failed, no more space");
            return;
        }
        super.addView(child, index, params);
    }

    private void resetRows() {
        // Clears the packing state so each measure pass builds its rows anew.
        rows.clear();
        addedViews.clear();
        currentRow = new FlowRow();
        currentRowWidth = 0;
    }

    @Override
    public void removeAllViews() {
        // Clears the sticky no-space flag so children can be added again.
        super.removeAllViews();
        noMoreSpace = false;
    }
}
