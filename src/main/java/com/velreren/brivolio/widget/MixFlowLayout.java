/*
 * Lays items out in a RecyclerView driven by FlowLayoutManager and spaces them with itemGap. init
 * installs the layout manager and a decoration that gives every item half the gap on each side.
 * The padding setters store the requested edge padding, and applyPadding subtracts that same half
 * gap from it. The result is that outer items sit at the requested distance from the edges, while
 * neighbouring items sit a full gap apart.
 */
package com.velreren.brivolio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.brivolio.widget.base.BaseMixRecyclerView;
import com.velreren.brivolio.widget.layout.FlowLayoutManager;

/**
 * 充满一行自动换行布局
 */
public class MixFlowLayout extends BaseMixRecyclerView {

    private FlowLayoutManager layoutManager;
    /**
     * The decoration most recently added through addItemDecoration, kept so the next call can
     * remove it first.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    public MixFlowLayout(Context context) {
        super(context);
    }

    public MixFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: padding 16 and itemGap 10 give a real padding of 11 on each side; with the
     * decoration's offset of 5, the outer items end up 16 from the edge.
     */
    private void applyPadding() {
        super.setPadding(paddingLeft - itemGap / 2, paddingTop - itemGap / 2, paddingRight - itemGap / 2, paddingBottom - itemGap / 2);
    }

    @Override
    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        // Only one decoration is kept at a time, so adding another one from anywhere replaces the
        // gap decoration set up in init.
        if (itemDecoration != null) {
            this.removeItemDecoration(itemDecoration);
        }
        this.itemDecoration = decor;
        super.addItemDecoration(decor);
    }


    @Override
    protected void init() {
        super.init();
        layoutManager = new FlowLayoutManager();
        setLayoutManager(layoutManager);

        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(itemGap / 2, itemGap / 2, itemGap / 2, itemGap / 2);
            }
        });
    }

    /**
     * Applies one value to all four sides through applyPadding; this is an overload taking one
     * int, not the four-argument View.setPadding.
     */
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
