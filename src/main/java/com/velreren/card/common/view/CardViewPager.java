/*
 * A ViewPager whose height can follow the current page and that passes touch events on only while
 * touchEnabled holds. When the adapter is a CardViewPagerAdapter, onMeasure asks it to measure the
 * current item and forces that height exactly.
 */
package com.velreren.card.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.velreren.basecore.card.adapter.CardViewPagerAdapter;

public class CardViewPager extends ViewPager{

    private boolean touchEnabled = true;

    public CardViewPager(Context context) {
        super(context);
    }

    public CardViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PagerAdapter pa = getAdapter();
        if(pa instanceof CardViewPagerAdapter){
            // A wrap-content height arrives as AT_MOST, and then the width is pinned so the item
            // is measured at the full offered width. For example, a width of AT_MOST 1080 becomes
            // EXACTLY 1080.
            boolean isWrapContent = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST);
            // This is the width offered by the parent in the current measure pass.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if(isWrapContent){
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            int height = ((CardViewPagerAdapter)pa).measureItemHeight(this, getCurrentItem(), widthMeasureSpec, heightMeasureSpec);
            // The adapter's height replaces whatever mode the parent gave, so ViewPager lays out
            // at exactly that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(touchEnabled){
            return super.onInterceptTouchEvent(ev);
        }else{
            // Not intercepting leaves the gesture to child views, so paging by swipe stops.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(touchEnabled){
            return super.onTouchEvent(ev);
        }else{
            // Not consuming the event lets it return to the parent instead of scrolling pages.
            return false;
        }
    }

}
