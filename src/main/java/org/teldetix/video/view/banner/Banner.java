package org.teldetix.video.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping page carousel: each item of {@link #setPages(List)} becomes a page made by the
 * {@link BannerViewCreator}, an {@link IndicatorView} follows the current page, and with auto play
 * on the pages advance every {@link #AUTO_PLAY_INTERVAL} ms while the banner is attached. Page
 * positions handed to the listeners are positions in the data, not in the endless pager.
 */
public class Banner extends RelativeLayout {

    public static final long AUTO_PLAY_INTERVAL = 3000L;
    /** Copies of the data the pager runs through, so that it can be swiped either way for long. */
    private static final int LOOP_COPIES = 1000;

    private final ViewPager pager;
    private final List<Object> pages = new ArrayList<>();
    private final List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerViewCreator viewCreator;
    private OnPageItemClickListener itemClickListener;
    private IndicatorView indicator;
    private boolean autoPlay;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && pages.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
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
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new LoopAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                    l.onPageScrolled(toDataPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int dataPosition = toDataPosition(position);
                if (indicator != null) {
                    indicator.setCurrentPosition(dataPosition);
                }
                for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                    l.onPageSelected(dataPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag holds auto play; it goes on once the pager settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(autoPlayTask);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    restartAutoPlay();
                }
                for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setViewCreator(BannerViewCreator creator) {
        viewCreator = creator;
        notifyPagesChanged();
        return this;
    }

    public Banner setOnPageItemClickListener(OnPageItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListeners.clear();
        if (listener != null) {
            pageChangeListeners.add(listener);
        }
        return this;
    }

    /**
     * Hands the pages' dots to {@code indicatorView}; with {@code attachToBanner} the indicator is
     * also placed inside the banner, centred at its bottom (otherwise the layout holds it).
     */
    public Banner setIndicator(IndicatorView indicatorView, boolean attachToBanner) {
        if (indicator != null && indicator.getParent() == this) {
            removeView(indicator);
        }
        indicator = indicatorView;
        if (indicatorView != null) {
            if (attachToBanner && indicatorView.getParent() == null) {
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.addRule(CENTER_HORIZONTAL);
                lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
                addView(indicatorView, lp);
            }
            indicatorView.setIndicatorCount(pages.size());
            indicatorView.setCurrentPosition(getCurrentPosition());
        }
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setAutoPlay(boolean play) {
        autoPlay = play;
        restartAutoPlay();
        return this;
    }

    /** Shows {@code data}, one page an item, starting at its first item. */
    public Banner setPages(List<?> data) {
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        notifyPagesChanged();
        if (indicator != null) {
            indicator.setIndicatorCount(pages.size());
            indicator.setCurrentPosition(0);
        }
        restartAutoPlay();
        return this;
    }

    /** Position of the current page in the data; 0 with no data. */
    public int getCurrentPosition() {
        return toDataPosition(pager.getCurrentItem());
    }

    private int toDataPosition(int pagerPosition) {
        return pages.isEmpty() ? 0 : pagerPosition % pages.size();
    }

    private void notifyPagesChanged() {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Start in the middle of the copies, on the first item, so either direction can be swiped.
        int start = pages.size() > 1 ? pages.size() * (LOOP_COPIES / 2) : 0;
        pager.setCurrentItem(start, false);
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (autoPlay && pages.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size() > 1 ? pages.size() * LOOP_COPIES : pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int dataPosition = toDataPosition(position);
            View view = viewCreator != null
                    ? viewCreator.createView(container.getContext(), dataPosition, pages.get(dataPosition))
                    : new View(container.getContext());
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onPageItemClick(v, dataPosition);
                }
            });
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
