/*
 * Horizontally scrolling strip of episode tabs kept in step with a ViewPager. Page selections
 * arrive through onPageSelected, which does three things: it sends swipe or tab-click statistics
 * for the adapter's card type, marks the matching tab selected through selectTab, and forwards the
 * event to the optional page-change and tab-selection listeners. selectTab also moves the pager
 * and posts a scroll runnable that brings the chosen tab into view; only the latest runnable stays
 * pending, and it is re-posted on attach and removed on detach. onMeasure derives the tab width
 * from the offered width and the tab count. A fromTabClick flag that is true at selection time
 * makes that selection count as a click, and the flag is then cleared.
 */
package com.iqiyi.qyplayercardview.portraitv3.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.iqiyi.qyplayercardview.util.CardV3InternalName;
import com.iqiyi.qyplayercardview.view.EpisodeTabContainer;
import com.iqiyi.qyplayercardview.view.PageIndicator;

import org.teldetix.video.player.PlayerIdManager;
import org.teldetix.video.player.PlayerInstanceManager;
import org.teldetix.video.statistic.EpisodeStatistics;
import org.velreren.basecore.utils.ResourceIdHelper;
import com.velreren.video.child.utils.StringUtils;

public class EpisodeTabIndicator extends HorizontalScrollView implements
        PageIndicator {
    private static final CharSequence emptyText = "";
    private final View.OnClickListener tabClickHandler;
    private final View.OnClickListener tabNavClickHandler;
    private final EpisodeTabContainer tabContainer;
    ViewPager viewPager;
    Runnable scrollRunnable;
    /**
     * Width each tab should take, set in onMeasure; -1 when there are fewer than two tabs or the
     * width mode is unspecified.
     */
    int tabWidth;
    TabIndicatorListener indicatorListener;
    TabSelectionListener pageSelectListener;
        private OnPageChangeListener pageChangeListener;
    /**
     * Last index passed to selectTab while a pager was set; onMeasure selects it again after a
     * width change.
     */
    private int currentItem;
    /**
     * True once a move event has been seen in the current gesture; cleared on up or cancel.
     */
    private boolean touching = false;
    private TabTouchListener touchListener;

    /**
     * When true, the next onPageSelected counts as a tab click rather than a swipe; onPageSelected
     * always resets it to false.
     */
    boolean fromTabClick = false;
    /**
     * Previous position used to judge swipe direction; starting at -1 makes the first selection
     * count as forward, since any position 0 or above is greater.
     */
    private int lastSelected = -1;

    /**
     * Player instance whose statistics data accompanies every event sent from onPageSelected.
     */
    int playerId = 0;

    public EpisodeTabIndicator(Context context) {
        this(context, null);
    }

    public EpisodeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabClickHandler = new TabClickHandler(this);
        tabNavClickHandler = new TabNavClickHandler(this);
        // The player id is read once here and used by every statistics call afterwards.
        playerId = PlayerIdManager.getInstance().getCurrentPlayerId();
        setHorizontalScrollBarEnabled(false);

        // The container wraps its content width, so with many tabs it grows wider than this view
        // and can be scrolled.
        tabContainer = new EpisodeTabContainer(context,
                ResourceIdHelper.getStyleId("player_episode_tab_style"));
        addView(tabContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Filling the viewport only under an exact width lets a few tabs stretch to the full
        // width.
        boolean fillViewport = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(fillViewport);

        int tabCount = tabContainer.getChildCount();
        if (tabCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // Example: with an offered width of 1000 px, three or more tabs get 400 px each, while
            // exactly two tabs get 500 px each.
            if (tabCount > 2) {
				tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
				tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }

        // The measured width is compared across the base measure, so a change in the laid-out
        // width runs selectTab again and scrolls the selected tab back into view.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (fillViewport && oldWidth != newWidth) {
            selectTab(currentItem);
        }
    }

    private void scrollToTab(int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        // A pending scroll is cancelled first, so only the latest target tab is scrolled to.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        // Keeping the runnable in a field lets it be re-posted on attach and removed on detach.
        scrollRunnable = new TabScrollRunnable(this, tabView);
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll that was requested earlier is posted again once the view is attached.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Pager scroll callbacks are passed straight through to the registered page-change listener,
     * if there is one.
     */
    public void onPageScrollStateChanged(int arg0) {
        if (pageChangeListener != null)
            pageChangeListener.onPageScrollStateChanged(arg0);
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pageChangeListener != null)
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
    }

    public void onPageSelected(int position) {
        // The card type stays unknown, which sends no type-specific statistics, unless the adapter
        // is a ListEpisodeViewPageAdapter whose repository card has a non-empty alias name.
        CardV3InternalName showType = CardV3InternalName.unknown;

        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            String showTypeString = null;
            if (adapter instanceof ListEpisodeViewPageAdapter
                    && ((ListEpisodeViewPageAdapter) adapter).getRepository() != null
                    && ((ListEpisodeViewPageAdapter) adapter).getRepository()
                            .getCard() != null) {
                showTypeString = ((ListEpisodeViewPageAdapter) adapter)
                        .getRepository().getCard().alias_name;
            }

            if (!StringUtils.isEmpty(showTypeString)) {
                showType = CardV3InternalName.valueOfwithDefault(
                        showTypeString);
            }
        }

        if (!fromTabClick) {
            // A position above lastSelected sends a swipe-next event, and an equal or lower one
            // sends a swipe-previous event. Both are sent only for the old-program and collection
            // card types.
            if (position > lastSelected) {
                if (showType == CardV3InternalName.play_old_program) {
                    EpisodeStatistics.sendOldProgramSwipeNext(PlayerInstanceManager.getInstance(playerId).getStatisticsData(),
                            playerId);
                } else if (showType == CardV3InternalName.play_collection) {
                    EpisodeStatistics.sendCollectionSwipeNext(PlayerInstanceManager.getInstance(playerId).getStatisticsData(),
                            playerId);
                }
            } else {
                if (showType == CardV3InternalName.play_old_program) {
                    EpisodeStatistics.sendOldProgramSwipePrevious(PlayerInstanceManager.getInstance(playerId).getStatisticsData(),
                            playerId);
                } else if (showType == CardV3InternalName.play_collection) {
                    EpisodeStatistics.sendCollectionSwipePrevious(PlayerInstanceManager.getInstance(playerId).getStatisticsData(),
                            playerId);
                }
            }
        } else {
            // A selection caused by a tab click sends a click event instead of a directional swipe
            // event.
            if (showType == CardV3InternalName.play_old_program) {
                EpisodeStatistics.sendOldProgramTabClick(PlayerInstanceManager.getInstance(playerId).getStatisticsData(),
                        playerId);
            } else if (showType == CardV3InternalName.play_collection) {
                EpisodeStatistics.sendCollectionTabClick(PlayerInstanceManager.getInstance(playerId).getStatisticsData(),
                        playerId);
            }
        }

        // The generic swipe event goes out for every non-click selection, whatever the card type,
        // and the flag is then cleared so the next selection defaults to a swipe.
        if (!fromTabClick) {
            EpisodeStatistics.sendEpisodeSwipe(playerId);
        }
        fromTabClick = false;

        // The tab strip is updated before the listeners are told, so they see the new selection
        // already applied.
        selectTab(position);
        if (pageChangeListener != null)
            pageChangeListener.onPageSelected(position);
        if (pageSelectListener != null)
            pageSelectListener.onTabSelected(position);

        // lastSelected advances only when the pager's context is an Activity; otherwise later
        // directions are still judged against the older position.
        if (lastSelected != position) {
            if (viewPager != null && viewPager.getContext() != null
                    && viewPager.getContext() instanceof Activity) {
                lastSelected = position;
            }
        }
    }

    /**
     * Does nothing until a pager is set. It moves the pager to item, marks only that tab selected
     * and scrolls it into view; an item outside the tab range leaves every tab unselected and
     * posts no scroll.
     */
    public void selectTab(int item) {
        if (viewPager != null) {
            currentItem = item;
            viewPager.setCurrentItem(item);

            int tabCount = tabContainer.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                View child = tabContainer.getChildAt(i);
                final boolean isSelected = (i == item);
                child.setSelected(isSelected);
                if (isSelected) {
                    scrollToTab(item);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag-end is reported only on an up or cancel event that followed at least one move,
        // so plain taps don't trigger it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching
                        && touchListener != null) {
                    touchListener.onDragEnd();
                }
                touching = false;
                break;
        }
        // The event is always passed on to the scroll view's own handling, whether or not a
        // drag-end was reported.
        return super.onTouchEvent(ev);
    }
}
