/*
 * Keeps a horizontally scrolling strip of tabs in step with a ViewPager. When a page is selected,
 * selectTab sets the pager's current item, marks only the matching tab as selected and posts a
 * scroll that brings that tab into view. The pager's scroll and selection callbacks that reach
 * this view are passed on to an optional page listener, and selections also go to an optional
 * state listener. One pending scroll runnable is shared by scrollToChild and the window attach and
 * detach hooks. Measuring sets tabWidth from the tab count and may call selectTab again to
 * re-centre the current tab.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import org.teldetix.video.controller.PingbackController;
import org.velreren.android.res.StringRes;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;
import org.velreren.basecore.utils.ResourcesTool;

public class TabPageIndicator extends HorizontalScrollView implements
		PageIndicator {
	private static final CharSequence EMPTY_TEXT = "";

	/**
	 * Holds the last scroll posted by scrollToChild, so it can be cancelled before a newer one is
	 * posted and posted again after the view is reattached.
	 */
	Runnable pendingScroll;
	ViewPager viewPager;
	/**
	 * Derived in onMeasure: 40% of the width with three or more tabs, half the width with two, and
	 * -1 otherwise. For example, a width of 1000 with four tabs gives 400.
	 */
	int tabWidth;
	/**
	 * When true, the next onPageSelected skips the statistics events. onPageSelected resets it to
	 * false on every call, so it only ever covers a single selection.
	 */
	boolean suppressStat = false;

	VoteStateListener indicatorListener;

	private OnPageChangeListener pageChangeListener;
	TabSelectListener tabSelectListener;

	/**
	 * Starts at -1, so the first page selected always differs from it.
	 */
	private int lastSelectedPage = -1;

	private final View.OnClickListener tabClickListener = new ActionClickListener(
			this);
	private final View.OnClickListener tabFocusListener = new CloseClickListener(
			this);
	private final TabStrip tabContainer;
	private int currentPage;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);

		// The strip's width is wrap_content, so it can grow wider than this scroller and be
		// scrolled horizontally.
		tabContainer = new TabStrip(context, ResourcesTool.getResourceForAttr("player_episode_tab_style"));
		addView(tabContainer, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Fill viewport is turned on only for this one width mode value; in that mode a strip
		// narrower than the scroller is stretched to fill it.
		boolean lockedExpanded = widthMode == 1073741824;
		setFillViewport(lockedExpanded);

		// Set up tab widths according to how many children we have
		int childCount = tabContainer.getChildCount();
		// A tab width is derived only when there are at least two tabs and the width mode is one
		// of the two values checked. For example, a size of 900 gives 450 per tab with two tabs
		// and 360 with five.
		if ((childCount > 1)
				&& ((widthMode == 1073741824) || (widthMode == -2147483648))) {
			if (childCount > 2) {
				tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4F);
			} else {
				tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			tabWidth = -1;
		}

		// The widths before and after measuring are compared so the current tab is scrolled to
		// again only when the measured width actually changes.
		int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = getMeasuredWidth();

		if ((lockedExpanded) && (oldWidth != newWidth)) {
			// Recenter the tab display if we're at a
			//new (scrollable) layout width.
			selectTab(currentPage);
		}
	}

	/**
	 * The scroll goes onto the view's message queue instead of running inline. Any earlier pending
	 * scroll is removed first, so only the newest target is acted on.
	 */
	private void scrollToChild(int position) {
		View tabView = tabContainer.getChildAt(position);
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
		pendingScroll = new ScrollToTabRunnable(this, tabView);
		post(pendingScroll);
	}

	/**
	 * A scroll that was still pending at detach was removed from the queue by
	 * onDetachedFromWindow, so it is posted again here.
	 */
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pendingScroll != null)
			post(pendingScroll);
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingScroll != null)
			removeCallbacks(pendingScroll);
	}

	/**
	 * These callbacks only pass events on; the tabs themselves change only in onPageSelected.
	 */
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null){
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageChangeListener != null){
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * The order is: statistics events, then resetting suppressStat, then selectTab, then the page
	 * listener and the state listener.
	 */
	public void onPageSelected(int i) {
		if(!suppressStat){
			PingbackController.getInstance().sendPingback(20, null, "half_ply", null, "BFQ-xj-jstz");
			BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(StringRes.stat_landscape_label));
		}

		suppressStat = false;

		selectTab(i);

		if (pageChangeListener != null){
			pageChangeListener.onPageSelected(i);
		}
		if(indicatorListener != null){
			indicatorListener.onTabSelected(i);
		}
		// The page is recorded only when it differs from the last one and the pager's context is
		// an Activity.
		if (lastSelectedPage != i && viewPager != null && viewPager.getContext() != null && (viewPager.getContext() instanceof Activity)) {
			lastSelectedPage = i;
		}
		
	}

	/**
	 * Returns early when there is no pager. A position outside the tab range still sets the pager
	 * and currentPage, but leaves every tab unselected and posts no scroll.
	 */
	public void selectTab(int position) {
		if (this.viewPager == null)
			return;

		this.currentPage = position;
		this.viewPager.setCurrentItem(position);

		int tabCount = tabContainer.getChildCount();
		for (int tabPosition = 0; tabPosition < tabCount; tabPosition++) {
			View child = tabContainer.getChildAt(tabPosition);
			boolean isSelected = tabPosition == position;
			child.setSelected(isSelected);
			if (isSelected)
				scrollToChild(position);
		}
	}

}
