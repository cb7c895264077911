/*
 * Carousel view that inflates the focus_view layout and shows FocusItem entries in a ViewPager.
 * setItems and setAutoPlay only store settings; refresh builds one full-size ImageView per item,
 * loads its image through ImageLoader, gives it a click listener carrying its index, fills the
 * adapter, shows page 0 and schedules auto-advance when there is more than one page. Settings made
 * after refresh take effect on the next refresh.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.basepay.res.IdRes2;
import com.iqiyi.basepay.res.LayoutRes;
import com.iqiyi.basepay.timer.Scheduler;
import com.iqiyi.basepay.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FocusView extends RelativeLayout {
    /**
     * 根布局
     */
    private View rootView;
    /**
     * 焦点图的滚动ViewPager
     */
    ViewPager viewPager;
    private FocusPagerAdapter pagerAdapter;

    /**
     * 是否自动轮播，以及轮播间隔（毫秒）
     */
    private boolean autoPlay = true;
    /**
     * Passed to Scheduler.schedule as the interval between auto-advance steps.
     */
    private int intervalMillis = 5000;
    
    /**
     * Focus view item 图片url、链接和title信息
     *
     */
    public static class FocusItem {
    
        public String imageUrl;
        public String linkUrl;
        public String title;
    
        public FocusItem() {
        }
    }
    
    /**
     * 所有的轮播图数据
     */
    List<FocusItem> items;
    
    public FocusView(Context context) {
        super(context);
        initView();
    }
    
    public FocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public FocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    public void initView(){
        // Inflating with this as the root attaches the layout to this view, so rootView is this
        // view.
        rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.focus_view, this);
        // Stays null when the layout lacks focus_pager; refresh checks for that.
        viewPager = (ViewPager)rootView.findViewById(IdRes2.focus_pager);
    }
    
    
    /**
     * 设置轮播图数据
     * @param items
     */
    public void setItems(List<FocusItem> items) {
        this.items = items;
    }
    
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
    
    private void startAutoPlay(List<View> pages) {
        // One page or autoplay turned off means no timer.
        if (pages != null && pages.size() > 1 && autoPlay) {
            // The task gets the main looper and the page list.
            Scheduler.schedule(1000, intervalMillis, 1000, new PendantChosenTask(this, Looper.getMainLooper(), pages));
        }
    }
    
    public void refresh() {
        if (viewPager != null) {
            // Old page views are cleared before the adapter is refilled.
            viewPager.removeAllViews();
            viewPager.addOnPageChangeListener(new FocusPageChangeListener(this));
        }

        //创建真实的View，即轮播图
        List<View> pages = createPages();

        if (pages != null && pages.size() > 0) {
            // The adapter is made once and reused; later refreshes only swap its pages.
            if (pagerAdapter == null) {
                pagerAdapter = new FocusPagerAdapter(pages);
            }
            pagerAdapter.setPages(pages);
            // Because the adapter returns POSITION_NONE, this notification drops every old page.
            pagerAdapter.notifyDataSetChanged();
            //使得pagerAdapter里的pages的第一页显示在viewPager里面
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            startAutoPlay(pages);
        }
    }
    
    /**
     * 生成轮播图
     */
    private List<View> createPages() {
        // Null or empty items give null, and refresh then skips the adapter and autoplay.
        if (this.items != null && this.items.size() > 0) {
            List<View> views = new ArrayList<View>();
            for (int j = 0; j < this.items.size(); j++) {
                ImageView imageView = new ImageView(getContext());
                // 设置图片填充整个ImageView
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                
                // The callback receives this view and the target ImageView.
                ImageLoader.loadImage(getContext(), this.items.get(j).imageUrl, true, new AvatarLoadCallback(this, imageView));
    
                // 为每个图片设置点击事件
                imageView.setOnClickListener(new PendantListCallback(this, j));
                // Index j goes to the click listener so a click can be matched to its item.
                views.add(imageView);
            }
            return views;
        }
        return null;
    }
    
}
