/*
 * Shows pages from a BaseMixPagerAdapter, wrapped in a LoopPagerAdapter, in an UltraViewPager with
 * neighbouring pages visible at the sides. canFitFixedWidth chooses between two modes. When a
 * fixed-width page plus its margins fits, pages keep that width and side padding centres them.
 * Otherwise, pages span the container minus a fixed side padding. applyLayoutPadding and
 * setItemViewBound both follow that choice, so padding and page size stay consistent, and onScale
 * and attaching to a window re-run the padding step.
 */
package com.velreren.brivolio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import logging.AppLogger;

import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.widget.util.ViewSizeUtils;
import com.velreren.brivolio.transform.ScaleListener;
import com.velreren.brivolio.widget.adapter.BaseMixPagerAdapter;
import com.velreren.brivolio.widget.adapter.LoopPagerAdapter;
import com.velreren.brivolio.widget.base.MixLayoutCallback;

import org.velreren.basecore.widget.ultraviewpager.UltraViewPager;
import org.velreren.context.QyContext;

public class MixViewPagerLayout extends UltraViewPager implements ScaleListener, MixLayoutCallback {
    /**
     * Page height as a fraction of page width.
     */
    private static float ASPECT_RATIO = 0.5625f;
    private static final int FIXED_WIDTH = ScreenTool.dpToPx(QyContext.getAppContext(), 440.0F);
    private static final int PAGE_MARGIN = ScreenTool.dpToPx(QyContext.getAppContext(), 5.0F);
    private static final int SIDE_PADDING = ScreenTool.dpToPx(QyContext.getAppContext(), 16.0F);
    protected float ratio;

    public MixViewPagerLayout(Context context) {
        super(context);
        init();
    }

    public MixViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MixViewPagerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private boolean canFitFixedWidth() {
        // Example: at a density of 2.0 the fixed page is 880 px wide, so the check needs a
        // container wider than 900 px.
        int pageWidth = FIXED_WIDTH + PAGE_MARGIN * 2;
        return pageWidth < getContainerWidth();
    }

    private void applyLayoutPadding(){
        if (canFitFixedWidth()) {
            int parentWidth = getContainerWidth();
            if (parentWidth > 0) {
                // Centres the fixed-width page: a 1200 container with an 880 page leaves 160 on
                // each side. A container width of 0 leaves the previous padding in place.
                int padding = (parentWidth - FIXED_WIDTH) / 2;
                if (padding > 0) {
                    setPadding(padding, 0, padding, 0);
                }
            }
        } else {
            setPadding(SIDE_PADDING, 0, SIDE_PADDING, 0);
        }
        setPageMargin(PAGE_MARGIN);
    }

    @Override
    public void onScale(float ratio){
        this.ratio = ratio;
        applyLayoutPadding();
    }

    public int getContainerWidth() {
        int parentWidth = ViewSizeUtils.viewWidth(this);
        AppLogger.debug("MixViewPagerLayout","getContainerWidth():"+parentWidth);
        return parentWidth;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ratio holds the last value passed to onScale; here the screen width is passed, and the
        // call is skipped when that same value is already stored.
        if(ratio != ViewSizeUtils.screenWidth(getContext())){
            onScale(ViewSizeUtils.screenWidth(getContext()));
        }
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (!(adapter instanceof BaseMixPagerAdapter)) {
            throw new RuntimeException("MixViewPagerLayout需要使用BaseMixPagerAdapter");
        }
        BaseMixPagerAdapter baseMixPagerAdapter = (BaseMixPagerAdapter) adapter;
        baseMixPagerAdapter.attachTo(this);
        super.setAdapter(new LoopPagerAdapter(baseMixPagerAdapter));
        setCurrentItem(50000);
    }

    public void setItemViewBound(View itemView) {
        ViewGroup.LayoutParams vlp = itemView.getLayoutParams();
        // Views without layout params get ViewPager.LayoutParams so that width and height can be
        // set below.
        if (vlp == null) {
            vlp = new ViewPager.LayoutParams();
            itemView.setLayoutParams(vlp);
        }
        if (canFitFixedWidth()) {
            vlp.width = FIXED_WIDTH;
        } else {
            vlp.width = getContainerWidth() - SIDE_PADDING * 2;
        }
        // Example: a page 880 wide gets a height of 495.
        vlp.height = (int) (vlp.width * ASPECT_RATIO);
        itemView.requestLayout();
    }

    protected void init() {
        setOffscreenPageLimit(3); // 预设3张pager
        setAutoMeasureHeight(true); // 根据页面内容实际高度自适应
        setClipToPadding(false); // 允许padding bound以内显示内容
        setClipChildren(false); // 允许子View超出自身边界绘制
        applyLayoutPadding();
    }
}
