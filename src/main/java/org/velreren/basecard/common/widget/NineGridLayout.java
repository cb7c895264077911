/*
 * Lays out items in a grid of square cells, reading the gap, the single-item size, the layout mode
 * and the maximum count from XML attributes. onMeasure works out the cell size and the total
 * height from rowCount and columnCount. onLayout places each child in row-major order and then
 * asks the adapter to bind that child's item, so items are bound again on every layout pass.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.R;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.widget.NineGridAdapter;

public class NineGridLayout<T> extends ViewGroup {
    private List<T> data;
    private List<View> childViews = new ArrayList<>();

    private int layoutMode;
    private int itemSize;
    private int singleImageSize;
    private int spacing;
    private int rowCount;
    private int columnCount;
    private int maxCount;

    private NineGridAdapter<T> adapter;
    protected LayoutInflater inflater;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        spacing = (int) array.getDimension(R.styleable.NineGridLayout_imgGap, 0);
        // -1 means no special size for a single item.
        singleImageSize = array.getDimensionPixelSize(R.styleable.NineGridLayout_singleImgSize, -1);
        layoutMode = array.getInt(R.styleable.NineGridLayout_showStyle, 0);
        maxCount = array.getInt(R.styleable.NineGridLayout_maxSize, 9);
        array.recycle();
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height;
        if (CollectionUtils.isNotEmpty(data)) {
            // A lone item uses singleImgSize, capped to the content width.
            if (data.size() == 1 && singleImageSize != -1) {
                itemSize = singleImageSize > width ? width : singleImageSize;
            } else {
                itemSize = calculateItemSize(layoutMode, width);
            }
            // The height covers rowCount cells, the gaps between them and the vertical padding.
            height = rowCount * itemSize + (rowCount - 1) * spacing + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height);
        } else {
            // With no data the view is measured as a square as wide as the available width.
            setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), width + getPaddingLeft() + getPaddingRight());
        }

        for (int t = 0; t < getChildCount(); ++t) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
            View child = getChildAt(t);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    private int calculateItemSize(int layoutMode, int width) {
        int size;
        switch (layoutMode) {
            case 1:
                // Mode 1, and the default mode for any count other than 4, split the width evenly
                // into columnCount cells.
                size = (width - spacing * (columnCount - 1)) / columnCount;
                break;
            default:
                if (data.size() == 4) {
                    // With exactly four items the cells shrink to columnCount+1 slots. For
                    // example, with a width of 300, spacing 10 and 3 columns, four items get
                    // (300-30)/4 = 67 instead of (300-20)/3 = 93.
                    size = (width - spacing * columnCount) / (columnCount + 1);
                } else {
                    size = (width - spacing * (columnCount - 1)) / columnCount;
                }
                break;
        }
        return size;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int count = getChildCount();
        if (count == 0 || adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Nothing is placed unless there is exactly one child per adapter item, so children are
        // never paired with the wrong items.
        if (count != adapter.getCount()) {
            return;
        }
        int rowIndex;
        int columnIndex;
        int rowOffset;
        int columnOffset;

        for (int t = 0; t < count; ++t) {
            View child = getChildAt(t);

            // row and column of child t in the grid
            rowIndex = (t + 1) % columnCount == 0
                    ? (t + 1) / columnCount - 1
                    : (t + 1) / columnCount;
            columnIndex = (t + 1) % columnCount == 0
                    ? columnCount - 1
                    : ((t + 1) % columnCount) - 1;

            columnOffset = columnIndex * (itemSize + spacing) + getPaddingLeft();
            rowOffset = rowIndex * (itemSize + spacing) + getPaddingTop();
            child.layout(columnOffset, rowOffset, columnOffset + itemSize, rowOffset + itemSize);

            if (adapter != null) {
                T bean = adapter.getItem(t);
                adapter.bindView(child, bean);
            }
        }
    }
}
