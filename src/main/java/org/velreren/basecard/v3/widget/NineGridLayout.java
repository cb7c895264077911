/*
 * A grid ViewGroup of square cells. The constructor reads gap, single-image size, style and
 * maximum from the attributes. onMeasure derives cellSize from the width and columnCount, sets its
 * height from rowCount, and measures each child exactly at cellSize. onLayout places the children
 * row by row and binds each one to the adapter item at its index in the same pass, so binding runs
 * on every layout. cellSize carries state from measure to layout, so layout relies on a prior
 * measure.
 */
package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.velreren.card.v3.R;

/**
 * Lays out its children as square cells in a grid, e.g. for an image gallery.
 *
 */
public class NineGridLayout<T> extends ViewGroup {
    /**
     * columnCount and rowCount are never set here; they must be non-zero before measure divides by
     * them, and layout is skipped while columnCount is zero.
     */
    private int imgGap;//两张图片的间隔
    private int cellSize;//一个cell的宽度
    private int columnCount;//列数
    private int rowCount;//行数
    private int maxSize;//最大图片上限

    private int singleImgSize;//一张图片时，直接给出图片建议显示大小（px）
    /**
     * Style 1 always divides by columnCount; any other value uses columnCount + 1 divisions for
     * exactly four items.
     */
    private int showStyle;//显示模式

    /** Adapter for child item. */
    private NineGridAdapter<T> adapter;

    private List<T> items;//所有Items
    private List<View> childViews = new ArrayList<>();

    /** Layout service, capable of generating view. */
    protected LayoutInflater layoutInflater;

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // The cast truncates, so 2.7px becomes 2, unlike getDimensionPixelSize, which rounds.
        imgGap = (int) typedArray.getDimension(R.styleable.NineGridLayout_imgGap, 0);//默认间隔为0
        // -1 means no limit for a single image; onMeasure checks for it.
        singleImgSize = typedArray.getDimensionPixelSize(R.styleable.NineGridLayout_singleImgSize, -1);//默认-1，即不对单张图片进行约束
        showStyle = typedArray.getInt(R.styleable.NineGridLayout_showStyle, 0);
        maxSize = typedArray.getInt(R.styleable.NineGridLayout_maxSize, 9);
        typedArray.recycle();

        layoutInflater = LayoutInflater.from(context);
    }

    public NineGridLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int realWidth = width - getPaddingLeft() - getPaddingRight();

        // With no items the view measures as a width-by-width square, padding included.
        if (null == items || items.size() <= 0) {
            setMeasuredDimension(width, width);
        } else {
            if (items.size() == 1 && singleImgSize != -1) {
                //一张图片时，用singleImgSize，来定ImageView和整个Item的大小
                cellSize = singleImgSize <= realWidth ? singleImgSize : realWidth;
            } else {
                switch (showStyle) {
                    case 0x01:
                        // Example: realWidth 300, gap 6, 3 columns give (300 - 12) / 3 = 96.
                        cellSize = (realWidth - imgGap * (columnCount - 1)) / columnCount;//确定cell大小
                        break;

                    default:
                        if (items.size() == 4) {
                            // With columnCount 2: (300 - 12) / 3 = 96, the same cell as a
                            // three-column grid.
                            cellSize = (realWidth - imgGap * columnCount) / (columnCount + 1);
                        } else {
                            cellSize = (realWidth - imgGap * (columnCount - 1)) / columnCount;//确定cell大小
                        }
                        break;
                }
            }

            // Example: 3 rows of 96 with gap 6 and no padding give 12 + 288 = 300.
            int height = imgGap * (rowCount - 1) + cellSize * rowCount + getPaddingTop() + getPaddingBottom();//确定自己的高度

            setMeasuredDimension(width, height);
        }


        //设置ImageView的宽高
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            // Both specs are identical and EXACTLY, which keeps every child square.
            int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            int cellMeasureSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            childView.measure(cellSpec, cellMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    //确定每个ImageView位置
    private void layoutChildren() {

        int childCount = getChildCount();

        // Skips layout when the child count differs from the adapter count, so no child is bound
        // to a wrong or missing item; columnCount > 0 guards the division below.
        if (childCount == 0 || adapter == null || adapter.getCount() ==  0
                || childCount != adapter.getCount() || columnCount <= 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Row-major order: i = 4 with 3 columns gives row 1, column 1, and left = 1 * (96 + 6)
            // + paddingLeft.
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            int left = columnNum * (cellSize + imgGap) + getPaddingLeft();
            int top = rowNum * (cellSize + imgGap) + getPaddingTop();
            int right = left + cellSize;
            int bottom = top + cellSize;
            childView.layout(left, top, right, bottom);

            if (null != this.adapter) {
                T item = adapter.getItem(i);
                // Binding runs on every layout pass, so bindView runs again on each relayout.
                adapter.bindView(childView, item);
            }
        }
    }

    public void setAdapter(NineGridAdapter<T> adapter) {
        // A null adapter is rejected with IllegalArgumentException, and the current adapter is
        // kept.
        if (null == adapter) {
            throw new IllegalArgumentException("adapter should not be null");
        }

        this.adapter = adapter;

        // attach runs after the field is set, so the adapter sees this layout with itself
        // installed.
        adapter.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }
}
