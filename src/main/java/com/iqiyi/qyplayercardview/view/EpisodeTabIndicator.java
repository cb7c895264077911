/*
 * Shows a horizontally scrolling strip of tabs that mirrors a ViewPager and keeps the two in sync.
 * setViewPager registers the indicator as the pager's page-change listener, and populateTabs
 * builds one text or icon tab per page. setCurrentTab moves the pager, marks the matching tab
 * selected and posts a scroll that brings the tab into view. onPageSelected also sends statistics
 * keyed on the card's internal name. The isProgrammatic flag decides whether a selection counts as
 * a tab click or a swipe, and this class only reads that flag and clears it. The selection is then
 * forwarded to the optional page and select listeners.
 */
package com.iqiyi.qyplayercardview.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iqiyi.qyplayercardview.R;

import org.teldetix.video.player.PlayerIdProvider;
import org.teldetix.video.player.PlayerInstanceManager;
import org.teldetix.video.statistic.EpisodeTabStatistics;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.utils.ResourcesHelper;
import com.velreren.video.child.utils.StringUtils;

public class EpisodeTabIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * A page with no title gets this empty title, which addTab then renders as an icon-only tab.
     */
    private static final CharSequence EMPTY_TITLE = "";
    private final EpisodeTabContainer tabStrip;
    /**
     * The pending scroll task is kept so a newer selection or a detach can cancel it, and an
     * attach can re-post it.
     */
    Runnable scrollRunnable;

    /**
     * Set in onMeasure to 40% of the width when there are more than two tabs, half the width for
     * exactly two, and -1 otherwise. For example, a width of 1000 with 3 tabs gives 400, and with
     * 2 tabs gives 500.
     */
    int tabWidth;
    private int selectedIndex;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabTouchListener touchListener;
    ViewPager viewPager;
    TabIndicatorCallback tabCallback;
    TabSelectListener selectListener;
    
    private boolean isDragging = false;
    /**
     * When true, the next onPageSelected is reported as a tab click instead of a swipe;
     * onPageSelected clears it every time.
     */
    boolean isProgrammatic = false;
    /**
     * Starts at -1, so the first selection, at index 0 or higher, counts as a rightward swipe.
     */
    private int lastPosition = -1;
    
    private final OnClickListener textTabClickListener = new TextTabClickListener(this);
    private final OnClickListener iconTabClickListener = new IconTabClickListener(this);
    int playerId = 0;

    public EpisodeTabIndicator(Context context) {
        this(context, null);
    }

    public EpisodeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        playerId = PlayerIdProvider.getInstance().getCurrentPlayerId();

        setHorizontalScrollBarEnabled(false);

        tabStrip = new EpisodeTabContainer(context, ResourcesHelper.getStyleResId("player_episode_tab_style"));
        addView(tabStrip, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width makes the strip fill the viewport, so the weighted tabs stretch across
        // it.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabStrip.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            // A value of -1 covers zero or one tab, or an unspecified width mode.
            tabWidth = -1;
        }

        int newWidthMeasureSpec = widthMeasureSpec;
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);

        final int newWidth = getMeasuredWidth();

        // When the exact width changes, the current tab is selected again so the scroll is
        // recomputed for the new layout.
        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentTab(selectedIndex);
        }
    }

    /**
     * Any scroll still queued is cancelled first, so only the latest selection scrolls. The new
     * task is posted so it runs after pending layout work.
     */
    private void scrollToTab(int tabIndex) {
        final View tabView = tabStrip.getChildAt(tabIndex);
        // 移除尚未执行的滚动任务
        if (scrollRunnable != null)
            removeCallbacks(scrollRunnable);
        scrollRunnable = new ScrollToTabRunnable(this, tabView);
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the queued task, so it is posted again here to still scroll a tab
        // selected while the view was detached.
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
     * An empty title produces an icon-only tab. Any other title produces a themed text tab, with
     * the icon drawn on its left when iconResId is non-zero. Both kinds get weight 1 and carry
     * their index for the click listeners.
     */
    private void addTab(int index, CharSequence title, int iconResId) {
        if (TextUtils.isEmpty(title)) {
            IconTabView iconView = new IconTabView(this, getContext());
            iconView.position = index;
            iconView.setFocusable(true);
            iconView.setOnClickListener(iconTabClickListener);
            iconView.setImageResource(iconResId);

            tabStrip.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        } else {
            TextTabView textView = new TextTabView(this, new ContextThemeWrapper(getContext(), R.style.Widget_EpisodeTabPageIndicator));
            textView.position = index;
            textView.setFocusable(true);
            textView.setOnClickListener(textTabClickListener);
            textView.setText(title.toString());

            if (iconResId != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            }

            tabStrip.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The card name and the collection flag are taken from whichever episode adapter the pager
     * holds. With any other adapter the name stays unknown, and only the generic swipe event can
     * be sent.
     */
    @Override
    public void onPageSelected(int position) {
    	// 曝光记录
		CardInternalNameEnum internalNameEnum = CardInternalNameEnum.unknown;
		boolean isContainerCollection = false;
		boolean isListContainerCollection = false;
    	
		if (viewPager != null && viewPager.getAdapter() instanceof EpisodeViewPageAdapter) {
			EpisodeViewPageAdapter adapter = (EpisodeViewPageAdapter) viewPager.getAdapter();
			
			if (adapter != null
					&& adapter.getRepository() != null
					&& adapter.getRepository().getCardInfo() != null
					&& adapter.getCardProvider() != null) {
				String nameStr = adapter.getRepository().getCardInfo().internal_name;
				// Flag 2048 is read from the card provider here and from getCard for the list
				// adapter. The old-program branches use only the list flag, and the collection
				// branches use only this one.
				isContainerCollection = adapter.getCardProvider().hasFlag(2048);

				internalNameEnum = StringUtils.isEmpty(nameStr)
						? CardInternalNameEnum.unknown
						: CardInternalNameEnum.valueOfwithDefault(nameStr);
			}
		} else if (viewPager != null && viewPager.getAdapter() instanceof ListEpisodeViewPageAdapter) {
			ListEpisodeViewPageAdapter adapter = (ListEpisodeViewPageAdapter) viewPager.getAdapter();
			
			if (adapter != null
					&& adapter.getRepository() != null
					&& adapter.getRepository().getCardInfo() != null) {
				String nameStr = adapter.getRepository().getCardInfo().internal_name;
				isListContainerCollection = adapter.getCard().hasFlag(2048);

				internalNameEnum = StringUtils.isEmpty(nameStr)
						? CardInternalNameEnum.unknown
						: CardInternalNameEnum.valueOfwithDefault(nameStr);
			}
		}
		
		// A swipe counts as rightward only when the new position exceeds lastPosition, so an equal
		// or smaller position counts as leftward. For example, going from lastPosition 2 to
		// position 3 is rightward, and from 2 to 1 is leftward.
		if (!isProgrammatic) {
			if (position > lastPosition) {// 曝光向右滑动拖动
				if (internalNameEnum == CardInternalNameEnum.play_old_program) {
	            	if (isListContainerCollection) {// 往期节目
						EpisodeTabStatistics.sendOldProgramSwipeRight(PlayerInstanceManager.getInstance(playerId).getPlayData(), playerId);
	            	}
				} else if (internalNameEnum == CardInternalNameEnum.play_collection) {
					if (isContainerCollection) {
						EpisodeTabStatistics.sendMultiCollectionSwipeRight(PlayerInstanceManager.getInstance(playerId).getPlayData(), playerId);// 多期合集
					} else {
						EpisodeTabStatistics.sendCollectionSwipeRight(PlayerInstanceManager.getInstance(playerId).getPlayData(), playerId);// 合集
					}
				}
			} else {// 曝光向左滑动拖动
				if (internalNameEnum == CardInternalNameEnum.play_old_program) {
	            	if (isListContainerCollection) {// 往期节目
						EpisodeTabStatistics.sendOldProgramSwipeLeft(PlayerInstanceManager.getInstance(playerId).getPlayData(), playerId);
	            	}
				} else if (internalNameEnum == CardInternalNameEnum.play_collection) {
					if (isContainerCollection) {
						EpisodeTabStatistics.sendMultiCollectionSwipeLeft(PlayerInstanceManager.getInstance(playerId).getPlayData(), playerId);// 多期合集
					} else {
						EpisodeTabStatistics.sendCollectionSwipeLeft(PlayerInstanceManager.getInstance(playerId).getPlayData(), playerId);// 合集
					}
				}
			}
		} else {
			// A programmatic selection reports a tab click for the same two card names instead of
			// a swipe direction.
			if (internalNameEnum == CardInternalNameEnum.play_old_program) {
				if (isListContainerCollection) {// 往期节目
					EpisodeTabStatistics.sendOldProgramTabClick(PlayerInstanceManager.getInstance(playerId).getPlayData(), playerId);
				}
			} else if (internalNameEnum == CardInternalNameEnum.play_collection) {
				if (isContainerCollection) {
					EpisodeTabStatistics.sendMultiCollectionTabClick(PlayerInstanceManager.getInstance(playerId).getPlayData(), playerId);// 多期合集
				} else {
					EpisodeTabStatistics.sendCollectionTabClick(PlayerInstanceManager.getInstance(playerId).getPlayData(), playerId);// 合集
				}
			}
		}
		
		// The generic swipe event goes out for every non-programmatic selection, whatever the card
		// name.
		if (!isProgrammatic) {
			EpisodeTabStatistics.sendTabSwipe(playerId);
		}
		
		// Cleared so that the next selection counts as a swipe unless the flag is set again.
		isProgrammatic = false;
		
        setCurrentTab(position);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        if (selectListener != null) {
            selectListener.onTabSelected(position);
        }
        
        // lastPosition advances only when the pager's context is an Activity. Otherwise it stays
        // at -1, and every swipe counts as rightward.
        if (lastPosition != position && viewPager != null && viewPager.getContext() != null && viewPager.getContext() instanceof Activity) {
        	lastPosition = position;
        }
    }

    /**
     * Passing the same pager does nothing. The old pager's listener is cleared before the new
     * adapter is checked, and a pager without an adapter throws IllegalStateException.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.setOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * Rebuilds every tab from the current adapter, so it must only run after setViewPager has set
     * a pager. Call it again whenever the page count or titles change.
     */
    public void populateTabs() {
        tabStrip.removeAllViews();

        final PagerAdapter adapter = viewPager.getAdapter();
        final TabIconPagerAdapter iconAdapter = adapter instanceof TabIconPagerAdapter ? (TabIconPagerAdapter) adapter : null;
        final int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            // Icons come only from adapters that implement TabIconPagerAdapter; other adapters
            // give 0, which means no icon.
            int iconResId = iconAdapter != null ? iconAdapter.getIconResId(i) : 0;
            addTab(i, title, iconResId);
        }

        // Clamps when the index is at or past count; index 0 is kept when there are no tabs.
        if (selectedIndex >= count && selectedIndex > 0) {
            selectedIndex = count - 1;
        }

        setCurrentTab(selectedIndex);

        requestLayout();
    }

    /**
     * Does nothing until a pager is set. Otherwise it records the index, moves the pager, and
     * updates each tab's selected state. The scroll is posted only when the position matches an
     * existing tab.
     */
    public void setCurrentTab(int position) {
        if (viewPager == null) {
            return;
        }

        selectedIndex = position;

        viewPager.setCurrentItem(position);

        final int tabCount = tabStrip.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabStrip.getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(position);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every move marks a drag. An UP after a drag notifies the touch listener once, while
        // CANCEL clears the drag without notifying. The event is always passed on to the scroll
        // view.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {
                if (isDragging && touchListener != null)
                    touchListener.onTouchReleased();
                isDragging = false;
            }
            break;
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setTouchListener(TabTouchListener releaseListener) {
        this.touchListener = releaseListener;
    }
}
