package com.velreren.brivolio.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.brivolio.transform.ScaleListener;
import com.velreren.brivolio.widget.LayoutMath;
import com.velreren.brivolio.widget.adapter.BaseMixAdapter;
import com.velreren.widget.util.ViewSizeUtils;

/**
 * Base of the mix recycler layouts (flow, grid, horizontal scroll): the gap between items, the
 * item width the layout works out (0: items keep their own width), and the mix adapter set on it,
 * which sizes every item view through this layout. A subclass sets its layout manager and item
 * decoration in init(), which every constructor calls.
 */
public abstract class BaseMixRecyclerView extends RecyclerView implements ScaleListener, MixLayoutCallback {

    protected int itemGap;
    protected int itemWidth;
    protected BaseMixAdapter mixAdapter;

    public BaseMixRecyclerView(Context context) {
        super(context);
        init();
    }

    public BaseMixRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseMixRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
    }

    /** Records the window's scale for the layout math; subclasses then resize their items. */
    @Override
    public void onScale(float ratio) {
        LayoutMath.setScale(ratio);
    }

    /** The width the items are laid out in: this view's own width (0 before it is measured). */
    @Override
    public int getContainerWidth() {
        return ViewSizeUtils.viewWidth(this);
    }

    /** Gives the item view the layout's item width, when one is worked out. */
    @Override
    public void setItemViewBound(View itemView) {
        if (itemWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = itemWidth;
        }
        itemView.setLayoutParams(lp);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemGap(int itemGap) {
        this.itemGap = itemGap;
        invalidateItemDecorations();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter instanceof BaseMixAdapter) {
            mixAdapter = (BaseMixAdapter) adapter;
            mixAdapter.attachTo(this);
        } else {
            mixAdapter = null;
        }
        super.setAdapter(adapter);
    }
}
