/*
 * Shows items in a GridLayoutManager grid whose span count and item width are recomputed from
 * originColumn, the container width, the stored padding and itemGap. setAdapter wraps any
 * BaseMixAdapter in a GridAdapterWrapper. updateColumns pushes the column count to both the layout
 * manager and that wrapper, then forces a full rebind. onScale, setItemGap and setOriginColumn
 * trigger this recalculation. Padding works as in the flow layout: half the gap is taken off the
 * real padding and given back by the item decoration.
 */
package com.velreren.brivolio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.brivolio.widget.adapter.BaseMixAdapter;
import com.velreren.brivolio.widget.adapter.GridAdapterWrapper;
import com.velreren.brivolio.widget.base.BaseMixRecyclerView;

/**
 * 网格布局：
 * 根据originColumn来调整列数，
 * 根据容器宽度和gap计算item宽度，使每行Item占满。
 */
public class MixGridLayout extends BaseMixRecyclerView {

    private GridLayoutManager gridLayoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * The wrapper built in setAdapter; it is null until then, and updateColumns dereferences it.
     */
    protected GridAdapterWrapper adapter;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Requested column count, passed through LayoutMath.columnCount before it is used.
     */
    private int originColumn = 2;

    public MixGridLayout(Context context) {
        super(context);
    }

    public MixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyPadding() {
        super.setPadding(paddingLeft - itemGap / 2, paddingTop - itemGap / 2, paddingRight - itemGap / 2, paddingBottom - itemGap / 2);
    }

    @Override
    public void onScale(float scale) {
        super.onScale(scale);
        updateColumns();
    }

    @Override
    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        if (itemDecoration != null) {
            this.removeItemDecoration(itemDecoration);
        }
        this.itemDecoration = decor;
        super.addItemDecoration(decor);
    }

    public int getOriginColumn() { return originColumn; }

    @Override
    protected void init() {
        super.init();
        originColumn = 2;
        // The starting span count of 2 is replaced on the next updateColumns call.
        gridLayoutManager = new GridLayoutManager(getContext(), originColumn);
        setLayoutManager(gridLayoutManager);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(itemGap / 2, itemGap / 2, itemGap / 2, itemGap / 2);
            }
        });
    }

    public void updateColumns() {
        int realColumns = LayoutMath.columnCount(originColumn);
        int width = getContainerWidth();
        // Splits the width left after padding and inter-column gaps evenly; e.g. width 1080,
        // padding 16 on both sides, gap 10 and 3 columns give (1080 - 52) / 3 = 342, with integer
        // division dropping the remainder.
        setItemWidth((width - (paddingLeft + paddingRight + itemGap * (realColumns - 1))) / realColumns);
        gridLayoutManager.setSpanCount(realColumns);
        adapter.setColumns(realColumns);
        // Full rebind so every bound item picks up the new width and column count.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter also fails this check and throws.
        if (!(adapter instanceof BaseMixAdapter)) {
            throw new RuntimeException("需要使用BaseMixAdapter");
        }
        this.adapter = new GridAdapterWrapper<>((BaseMixAdapter) adapter);
        this.adapter.attachTo(this);
        super.setAdapter(this.adapter);
    }

    public void setHalfRow(boolean halfRow) {
        adapter.setHalfRow(halfRow);
    }

    @Override
    public void setItemGap(int itemGap) {
        this.itemGap = itemGap;
        applyPadding();
        // Guarded because updateColumns uses the adapter, which may not be set yet;
        // setOriginColumn has no such guard, so setAdapter must come before it.
        if (adapter != null) {
            updateColumns();
        }
    }

    public void setOriginColumn(int originColumn) {
        this.originColumn = originColumn;
        updateColumns();
    }

    public void setPadding(int padding) {
        this.paddingLeft = padding;
        this.paddingRight = padding;
        this.paddingTop = padding;
        this.paddingBottom = padding;
        applyPadding();
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        applyPadding();
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        applyPadding();
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        applyPadding();
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        applyPadding();
    }

}
