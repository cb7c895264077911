/*
 * Hosts a ListView as the content of a pull-to-refresh layout, with a skinned header above it and
 * a load-more footer below it. The constructor builds the header, the footer and then the list,
 * and registers a PullRefreshListener. The header's preferred height becomes the refresh
 * threshold, and the footer's height is passed to the indicator after each measure.
 * checkCanDoRefresh and checkCanDoLoadMore use the list's scroll position to decide whether a pull
 * may start, and performLoadMore marks the start before passing control to the base layout.
 */
package com.velreren.android.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velreren.android.ptr.footer.FooterViewNew;
import com.velreren.android.ptr.header.HeaderWithSkin;
import com.velreren.android.ptr.internal.PtrAbstractLayout;

public class PtrSimpleListView extends PtrAbstractLayout<ListView> {

	/**
	 * Listener supplied from outside; the ListView itself always gets a ListScrollListener at
	 * creation.
	 */
	AbsListView.OnScrollListener scrollListener;

	boolean refreshStarted = false;

	int firstVisibleOnRefresh = 0;

	private boolean hasMoreItems = true;

	int lastScrollPosition = -1;

	public PtrSimpleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createHeader(context);
		createFooter(context);
		createListView(context);
		initListeners();
		// Gives the skinned header the indicator so it can follow the pull state.
		if (headerView instanceof HeaderWithSkin) {
			((HeaderWithSkin) headerView).setState(indicator);
		}
	}

	public PtrSimpleListView(Context context) {
		this(context, null);
	}

	public PtrSimpleListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void createListView(Context context) {
		ListView listView = new ListView(context);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setLayoutParams(generateDefaultLayoutParams());
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setScrollingCacheEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setOverScrollMode(OVER_SCROLL_NEVER);
		Drawable bg = getBackground();
		if (bg != null) {
			listView.setBackgroundDrawable(bg);
		}
		setContentView(listView);
	}

	protected void createHeader(Context context) {
		HeaderWithSkin header = new HeaderWithSkin(context);
		LayoutParams headerLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		header.setLayoutParams(headerLp);
		setHeaderView(header);
		// A pull must pass the header's preferred height to count as a refresh.
		indicator.setRefreshThreshold(header.getPreferredHeight());
	}

	protected void createFooter(Context context) {
		footerView = new FooterViewNew(context);
		uiHandler.addHandler(footerView);
		ViewGroup.MarginLayoutParams footerLp = new ViewGroup.MarginLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footerView.setLayoutParams(footerLp);
		addView(footerView);
	}

	protected void initListeners() {
		uiHandler.addHandler(new PullRefreshListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read after the base measure so the indicator gets the footer height from this pass.
		indicator.setFooterHeight(footerView.getMeasuredHeight());
	}

	@Override
	protected boolean checkCanDoRefresh() {
		if (contentView == null || headerView == null) {
			return false;
		}

		if (contentView.getChildCount() == 0 || contentView.getChildAt(0) == null) {
			return false;
		}

		// At rest, a refresh may begin only when row 0 sits flush at the top and the header is not
		// below the content. Once the indicator has moved, this returns true so a pull already
		// under way can continue.
		if (indicator.isInStartPosition()) {
			boolean atTop = contentView.getFirstVisiblePosition() == 0
					&& contentView.getChildAt(0).getTop() == 0;
			boolean headerAtTop = headerView.getTop() <= contentView.getTop();

			return refreshEnabled && atTop && headerAtTop;
		}

		return true;
	}

	@Override
	protected boolean checkCanDoLoadMore() {
		if (contentView == null || contentView.getAdapter() == null) {
			return false;
		}

		if (!loadMoreEnabled || !hasMoreItems) {
			return false;
		}

		if (indicator.isInStartPosition()) {
			int lastPos = contentView.getAdapter().getCount() - 1;
			View lastChild = contentView.getChildAt(contentView.getChildCount() - 1);
			// The last child must end within the list's height, meaning the final row is fully in
			// view.
			boolean footerAtTop = lastChild != null && lastChild.getBottom() <= contentView.getHeight();
			boolean atBottom = contentView.getLastVisiblePosition() == lastPos
					&& footerAtTop;

			// Rejects lists that fit on one screen: with 10 items (lastPos 9) and rows 0 to 9
			// visible, 9 - 0 is not below 9, so load-more is refused; with rows 3 to 9 visible, 6
			// < 9 allows it.
			boolean hasMore = contentView.getLastVisiblePosition()
					- contentView.getFirstVisiblePosition() < lastPos;

			return atBottom && hasMore;
		} else {
			return true;
		}
	}

	@Override
	protected void performLoadMore() {
		if (contentView != null && contentView.getAdapter() != null) {
			refreshStarted = true;
			// Marks a refresh as started and resets the remembered first position before the base
			// class starts loading.
			firstVisibleOnRefresh = 0;
			super.performLoadMore();
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Only stores the listener; the ListView's own scroll listener is left unchanged.
		this.scrollListener = listener;
	}

}
