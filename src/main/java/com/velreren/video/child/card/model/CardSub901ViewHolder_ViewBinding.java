/*
 * Connects a CardSub901ViewHolder to a layout that holds an ad banner with its indicator and
 * container, a history title, two layout containers, a show-more text and five history item views.
 * The show-more text and every history item forward taps to the holder's onClick, and the history
 * items also forward long presses to its onLongClick. The five history ids are looked up again as
 * PhoneHomeHistoryItem and passed to the holder as historyItems. Raw views are kept in this object
 * so unbind can strip their listeners after clearing the holder's fields, and unbind throws if
 * called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PhoneHomeHistoryItem;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.IndicatorView;

public class CardSub901ViewHolder_ViewBinding implements Unbinder {
	private CardSub901ViewHolder target;

	/**
	 * Holds the same view as target.moreButton, kept untyped; the five historyItemView fields hold
	 * the history items only so unbind can remove their listeners.
	 */
	private View showMoreTxtView;
	private View historyItemView1;
	private View historyItemView2;
	private View historyItemView3;
	private View historyItemView4;
	private View historyItemView5;

	/**
	 * The anonymous listeners capture the final target, so the holder stays reachable from these
	 * views until unbind detaches them.
	 */
	public CardSub901ViewHolder_ViewBinding(final CardSub901ViewHolder target, View source) {
		this.target = target;

		target.banner = ViewFinder.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", Banner.class);
		target.indicator = ViewFinder.findRequiredViewAsType(source, R.id.ads_banner_indicator, "field 'adsBannerIndicator'", IndicatorView.class);
		target.bannerContainer = ViewFinder.findRequiredViewAsType(source, R.id.ads_banner_container, "field 'adsBannerContainer'", FrameLayout.class);
		target.titleText = ViewFinder.findRequiredViewAsType(source, R.id.history_area_title, "field 'historyAreaTitle'", FontTextView.class);
		target.historyContainer = ViewFinder.findRequiredViewAsType(source, R.id.history_area_layout, "field 'historyLayout'", LinearLayout.class);
		target.footerLayout = ViewFinder.findRequiredViewAsType(source, R.id.history_area_title_layout, "field 'historyTitleLayout'", RelativeLayout.class);
		// These locals shadow the fields; the this. assignments below are what store each view for
		// unbind.
		View historyItemView1;
		View historyItemView2;
		View historyItemView3;
		View historyItemView4;
		View historyItemView5;
		View view;
		// The show-more view gets a click handler only, with no long-click listener, unlike the
		// history items that follow.
		view = ViewFinder.findRequiredView(source, R.id.history_area_show_more, "field 'showMoreTxt' and method 'onClick'");
		target.moreButton = ViewFinder.castView(view, R.id.history_area_show_more, "field 'showMoreTxt'", FontTextView.class);
		showMoreTxtView = view;
		showMoreTxtView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Numbering is offset by one: historyItemView1 is home_rec_history_item_0 and
		// historyItemView5 is home_rec_history_item_4.
		historyItemView1 = ViewFinder.findRequiredView(source, R.id.home_rec_history_item_0, "method 'onClick' and method 'onLongClick'");
		this.historyItemView1 = historyItemView1;
		// DebouncingOnClickListener filters rapid repeat taps before target.onClick runs; since
		// the show-more text and all five items share that onClick, the holder can tell them apart
		// only by the view passed in.
		historyItemView1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The boolean from target.onLongClick goes back to Android as it is; true marks the long
		// press as handled.
		historyItemView1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		historyItemView2 = ViewFinder.findRequiredView(source, R.id.home_rec_history_item_1, "method 'onClick' and method 'onLongClick'");
		this.historyItemView2 = historyItemView2;
		historyItemView2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		historyItemView2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		historyItemView3 = ViewFinder.findRequiredView(source, R.id.home_rec_history_item_2, "method 'onClick' and method 'onLongClick'");
		this.historyItemView3 = historyItemView3;
		historyItemView3.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		historyItemView3.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		historyItemView4 = ViewFinder.findRequiredView(source, R.id.home_rec_history_item_3, "method 'onClick' and method 'onLongClick'");
		this.historyItemView4 = historyItemView4;
		historyItemView4.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		historyItemView4.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		historyItemView5 = ViewFinder.findRequiredView(source, R.id.home_rec_history_item_4, "method 'onClick' and method 'onLongClick'");
		this.historyItemView5 = historyItemView5;
		historyItemView5.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		historyItemView5.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		// The array order matches the ids, so index 0 is home_rec_history_item_0, the view also
		// stored as historyItemView1, and index 4 is home_rec_history_item_4.
		target.historyItems = ViewFinder.listOf(new PhoneHomeHistoryItem[]{ViewFinder.findRequiredViewAsType(source, R.id.home_rec_history_item_0, "field 'historyItemList'", PhoneHomeHistoryItem.class), ViewFinder.findRequiredViewAsType(source, R.id.home_rec_history_item_1, "field 'historyItemList'", PhoneHomeHistoryItem.class), ViewFinder.findRequiredViewAsType(source, R.id.home_rec_history_item_2, "field 'historyItemList'", PhoneHomeHistoryItem.class), ViewFinder.findRequiredViewAsType(source, R.id.home_rec_history_item_3, "field 'historyItemList'", PhoneHomeHistoryItem.class), ViewFinder.findRequiredViewAsType(source, R.id.home_rec_history_item_4, "field 'historyItemList'", PhoneHomeHistoryItem.class)});
	}

	@Override
	public void unbind() {
		CardSub901ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// this.target is cleared first, so the guard above catches any second call before the
		// holder is touched again.
		this.target = null;

		// Eight holder fields are nulled, matching the eight the constructor assigned.
		target.banner = null;
		target.indicator = null;
		target.bannerContainer = null;
		target.titleText = null;
		target.historyContainer = null;
		target.footerLayout = null;
		target.moreButton = null;
		target.historyItems = null;

		// Listener removal uses this object's own fields, which stay set until this point even
		// though the holder's fields are already null.
		showMoreTxtView.setOnClickListener(null);
		showMoreTxtView = null;
		// Each history item loses both its click and its long-click listener, mirroring the two
		// installed in the constructor.
		historyItemView1.setOnClickListener(null);
		historyItemView1.setOnLongClickListener(null);
		historyItemView1 = null;
		historyItemView2.setOnClickListener(null);
		historyItemView2.setOnLongClickListener(null);
		historyItemView2 = null;
		historyItemView3.setOnClickListener(null);
		historyItemView3.setOnLongClickListener(null);
		historyItemView3 = null;
		historyItemView4.setOnClickListener(null);
		historyItemView4.setOnLongClickListener(null);
		historyItemView4 = null;
		historyItemView5.setOnClickListener(null);
		historyItemView5.setOnLongClickListener(null);
		historyItemView5 = null;
	}
}
