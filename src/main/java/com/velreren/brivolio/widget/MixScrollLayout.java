/*
 * Shows items in one horizontally scrolling row with a LinearLayoutManager. updateItemWidth
 * derives itemWidth either as a percentage of the container width (after setItemWidthRatio) or
 * from a stored pixel width (after setOriginItemWidth). The fixed flag decides whether those
 * inputs first go through LayoutMath or are used as given. Each width change rebinds mixAdapter
 * when one is set, and onScale repeats the calculation.
 */
package com.velreren.brivolio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.brivolio.widget.base.BaseMixRecyclerView;

/**
 * 水平滚动布局
 */
public class MixScrollLayout extends BaseMixRecyclerView {

    private LinearLayoutManager linearLayoutManager;

    private int originItemWidth;
    /**
     * Percentage of the container width, used only while useRatio is true.
     */
    private int itemWidthRatio;
    private boolean useRatio;
    private boolean itemWidthFixed = false; // 默认不固定宽度

    public MixScrollLayout(Context context) {
        super(context);
    }

    public MixScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateItemWidth(){
        if(!this.itemWidthFixed){
            if(useRatio){
                int ratio = LayoutMath.percentOf(itemWidthRatio);
                itemWidth = getContainerWidth() * ratio / 100;
            }else{
                itemWidth = LayoutMath.pixelsOf(originItemWidth);
            }
        }else{
            if(useRatio){
                // In fixed mode the percentage is used as given: a container of 1000 with ratio 30
                // gives 300.
                itemWidth = getContainerWidth() * itemWidthRatio / 100;
            }else {
                itemWidth = originItemWidth;
            }
        }
        if(mixAdapter != null){
            mixAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScale(float scale){
        super.onScale(scale);
        updateItemWidth();
    }

    @Override
    public void init() {
        super.init();
        setClipToPadding(false); // 允许padding bound以内显示内容
        itemGap = ScreenTool.dpToPx(getContext(), 10.0F);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);

        this.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 gets no offset, so the first item starts at the padding edge; each
                // later item is pushed right by the full itemGap, 10dp unless changed.
                if(parent.getChildAdapterPosition(view)>0) {
                    outRect.set(itemGap, 0, 0, 0);
                }
            }
        });
    }

    public void setItemWidthFixed(boolean fixed){
        this.itemWidthFixed = fixed;
        updateItemWidth();
    }

    public void setItemWidthRatio(int ratio) {
        this.itemWidthRatio = ratio;
        this.useRatio = true;
        updateItemWidth();
    }

    /**
     * Sets only the horizontal padding; top and bottom become 0.
     */
    public void setLeftAndRightPadding(int padding) {
        super.setPadding(padding ,0 ,padding , 0);
    }

    public void setOriginItemWidth(int width) {
        this.originItemWidth = width;
        this.useRatio = false;
        updateItemWidth();
    }

}
