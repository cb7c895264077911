/*
 * Shows a looping carousel of views in a ViewPager by padding the real pages with copies. With
 * extraCount 2 there is one copy of the last item before the first real page and one copy of the
 * first item after the last, so realCount 3 gives pages 0 to 4 showing items 2, 0, 1, 2, 0.
 * toRealPosition maps pager positions back to item indices for listeners, the indicator and
 * clicks. setPages builds every page view up front through the factory and then installs the
 * adapter, while the drag callback and autoScrollTask jump between a copy and its real twin
 * without animation. Auto-play runs only with more than one item and pauses while the banner is
 * touched.
 */
package com.velreren.video.child.children_mall.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播Banner
 */
public class Banner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * View Pager
     */
    private BannerViewPager viewPager;

    /**
     * 轮播view适配器
     */
    private BannerViewFactory viewFactory;

    /**
     * 轮播view数据集合
     */
    private List<View> itemViews;

    /**
     * 轮播view数据实体数量
     */
    private int realCount;

    /**
     * 轮播view数量
     */
    private int totalCount;

    /**
     * 当前View位置
     */
    private int currentPosition;

    /**
     * 是否允许自动轮播
     */
    private boolean autoPlay = true;

    /**
     * 默认时间间隔
     */
    private long interval = 2500;

    /**
     * 指示器
     */
    private BannerIndicator indicator;

    /**
     * ItemView点击监听
     */
    private OnBannerClickListener clickListener;

    private PagerAdapter adapter;

    /**
     * Outside listener that receives page events translated to real item indices.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 需要多加载的View Pager数
     */
    private int extraCount = 2;

    /**
     * 第一个真实数据之前的View Pager数
     */
    private int leadingOffset;

    /**
     * Advances one page per interval while canAutoScroll holds; once it stops holding, nothing is
     * reposted and the loop ends.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (canAutoScroll()) {
                currentPosition++;

                // Stepping past the trailing copy, e.g. to 5 when realCount is 3 and leadingOffset
                // 1, jumps without animation to page 1, which shows the same item as page 4. It
                // reposts with no delay so the jump does not add an extra interval.
                if (currentPosition == realCount + leadingOffset + 1) {
                    viewPager.setCurrentItem(leadingOffset, false);
                    post(autoScrollTask);
                } else {
                    // Normal step: an animated move to the next page, then a wait of interval
                    // milliseconds.
                    viewPager.setCurrentItem(currentPosition);
                    postDelayed(autoScrollTask, interval);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemViews = new ArrayList<>();
        initViewPager(context);
    }

    private void initViewPager(Context context){
        viewPager = new BannerViewPager(context);
        // -1 is MATCH_PARENT, so the pager fills the banner in both directions.
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        viewPager.setClipToPadding(false);
        viewPager.a(this);
        addView(viewPager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-play resumes on attach only when autoPlay is on and there is more than one item.
        if (canAutoScroll()) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending steps are removed on detach, but only when canAutoScroll still holds.
        if (canAutoScroll()) {
            stopAutoPlay();
        }
    }

    /**
     * ViewPager滚动的过程中
     * @param positionOffset 当前页面偏移的百分比
     * @param positionOffsetPixels 当前页面偏移的像素位置
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Raw pager positions are converted so listeners and the indicator see only item indices,
        // e.g. page 0 reports item realCount - 1.
        int realPosition = toRealPosition(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
        }

        //设置指示器的索引(亮点）
        if (indicator != null){
            indicator.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * ViewPager滑动到指定的position位置
     * @param position 当前在什么页面
     */
    @Override
    public void onPageSelected(int position) {
        // A selection is treated as a jump from a copy to its twin, and not reported, when the
        // previous position was leadingOffset - 1, totalCount - leadingOffset + 1 (reached by
        // autoScrollTask), or the trailing copy being left. With realCount 3 these positions are
        // 0, 5 and 4.
        boolean isBoundary = currentPosition == (leadingOffset - 1)
                || currentPosition == totalCount - (leadingOffset - 1)
                || (position != currentPosition && totalCount - currentPosition == leadingOffset);
        // The position is stored before the early return so later boundary checks and auto-play
        // start from the page actually shown.
        currentPosition = position;
        if (isBoundary) {
            return;
        }
        int realPosition = toRealPosition(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(realPosition);
        }

        if (indicator != null){
            indicator.onPageSelected(realPosition);
        }
    }

    /**
     * ViewPager的滑动状态改变了
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }

        if (indicator != null){
            indicator.onPageScrollStateChanged(state);
        }

        //开始拖动时如果处于边界的占位页，跳转到对应的真实页面
        if (state == 1) {
            if (currentPosition == leadingOffset - 1) {
                viewPager.setCurrentItem(currentPosition + realCount, false);
            } else if (currentPosition == totalCount - leadingOffset) {
                viewPager.setCurrentItem(leadingOffset, false);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (realCount > 1){
            // With more than one item the parent is asked not to intercept, so horizontal swipes
            // stay with the pager.
            getParent().requestDisallowInterceptTouchEvent(true);   //请求父View不要拦截事件
        }

        if (canAutoScroll()){
            // Down pauses auto-play, and up, cancel or outside restart it, so the next automatic
            // move comes a full interval after release.
            switch (ev.getAction()){
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private void setupAdapter(int realCenterPosition) {
        if (null == adapter) {
            adapter = new BannerAdapter();
        }
        viewPager.setAdapter(adapter);
        // The pager opens on the real page for index, e.g. index 2 with leadingOffset 1 gives page
        // 3.
        currentPosition = leadingOffset + realCenterPosition;
        // Swiping is enabled only when there is more than one item.
        viewPager.setScrollable(realCount > 1);
        viewPager.setFirstLayoutToField(false);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(currentPosition);
        if (indicator != null) {
            indicator.setPageCount(realCount);
        }
        if (canAutoScroll()) {
            startAutoPlay();
        }
    }

    /**
     * 生成ViewPager的Item view
     */
    public void createItemViews(List<?> dataSet) {
        // Null or empty data, or no factory, leaves no views and zero counts, while leadingOffset
        // keeps its previous value.
        itemViews.clear();
        if (dataSet == null || dataSet.size() == 0 || viewFactory == null) {
            realCount = 0;
            totalCount = 0;
            return;
        }
        realCount = dataSet.size();
        // Half of the extra pages go before the first real item; e.g. extraCount 2 gives
        // leadingOffset 1, and with realCount 3 totalCount is 5.
        leadingOffset = extraCount / 2;
        totalCount = realCount + extraCount;
        for (int i = 0; i < totalCount; i++) {
            // The factory is called once per pager page, copies included, with the item's real
            // index and data, so page 0 gets a view for item realCount - 1.
            int realPosition = toRealPosition(i);
            View view = viewFactory.createView(getContext(), realPosition, dataSet.get(realPosition));
            itemViews.add(view);
        }
    }

    /**
     * 真实的位置
     * @param position 当前的position
     */
    private int toRealPosition(int position) {
        // Java's % keeps the sign of the dividend, so page 0 gives (0 - 1) % 3 = -1, corrected to
        // 2; with no items the result is 0.
        int realPosition = realCount==0 ? 0 : (position -leadingOffset) % realCount;
        return realPosition < 0 ? realPosition + realCount : realPosition;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public Banner setIndicator(BannerIndicator indicator, boolean needInVisibleWhenOne) {
        // Any existing indicator view is removed first. A null argument leaves the old object in
        // the field, and a new indicator's view is added only when needInVisibleWhenOne is true.
        if (this.indicator != null){
            removeView(this.indicator.getView());
        }
        if (indicator != null) {
            this.indicator = indicator;
            if (needInVisibleWhenOne) {
                addView(this.indicator.getView(), this.indicator.getParams());
            }
        }
        return this;
    }

    public Banner setViewFactory(BannerViewFactory viewFactory) {
        this.viewFactory = viewFactory;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public void setPagesAt(List<?> dataSet, int index){
        // Views must exist before setupAdapter, because the adapter reads itemViews by page index.
        createItemViews(dataSet);
        setupAdapter(index);
    }

    public void setPages(List<?> dataSet) {
        setPagesAt(dataSet, 0);
    }

    /**
     * 是否能自动轮播
     */
    public boolean canAutoScroll(){
        // A single item never auto-scrolls, whatever autoPlay holds.
        return autoPlay && realCount>1;
    }

    /**
     * 获取当前View Pager的位置
     */
    public int getCurrentPager(){
        return Math.max(toRealPosition(currentPosition), 0);
    }

    /**
     * 开启自动轮播
     */
    public void startAutoPlay(){
        // Clearing first means repeated calls never leave two copies of the task queued.
        stopAutoPlay();
        postDelayed(autoScrollTask, interval);
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoPlay(){
        removeCallbacks(autoScrollTask);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With one item only page 0 is exposed, and its view was built for item 0; with no
            // items the pager is empty.
            return realCount > 1 ?totalCount:realCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Views are prebuilt in createItemViews, so the page index selects an existing view
            // instead of creating one.
            View itemView = itemViews.get(position);
            if (clickListener != null) {
                // The click reports the real item index, so a tap on a copy page maps to the item
                // it shows.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int realPosition = toRealPosition(position);
                        clickListener.onBannerClick(v, realPosition);
                    }
                });
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so an identity comparison is enough.
            return view == object;
        }
    }
}
