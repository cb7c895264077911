/*
 * Wires a CardSub903ViewHolder to a card title and six album item views. Every album item forwards
 * taps to the holder's onClick and long presses to its onLongClick. The same six ids are resolved
 * again as PhoneBItemView and handed to the holder as itemViews. This object keeps the raw item
 * views so unbind can remove both listeners from each after clearing the holder's two fields, and
 * unbind can run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub903ViewHolder_ViewBinding implements Unbinder {
	private CardSub903ViewHolder target;

	/**
	 * Untyped handles to the six album items, used only to detach listeners in unbind.
	 */
	private View albumView1;
	private View albumView2;
	private View albumView3;
	private View albumView4;
	private View albumView5;
	private View albumView6;

	/**
	 * target must be final because the listener classes below capture it, so each album view keeps
	 * the holder referenced until unbind runs.
	 */
	public CardSub903ViewHolder_ViewBinding(final CardSub903ViewHolder target, View source) {
		this.target = target;

		target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.cardTitleLayout, "field 'cardTitleLayout'", PhoneCardTitle.class);
		// These locals have the same names as the fields; the this. assignment after each lookup
		// is what makes the view available to unbind.
		View albumView1;
		View albumView2;
		View albumView3;
		View albumView4;
		View albumView5;
		View albumView6;
		// The label passed with the id names both handler methods, since this view gets two
		// listeners.
		albumView1 = ViewFinder.findRequiredView(source, R.id.album_item1, "method 'onClick' and method 'onLongClick'");
		this.albumView1 = albumView1;
		// DebouncingOnClickListener filters rapid repeat taps; all six items call the same
		// target.onClick, so the holder tells them apart by v.
		albumView1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Passes the holder's boolean straight through; true tells Android the long press was
		// consumed.
		albumView1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		albumView2 = ViewFinder.findRequiredView(source, R.id.album_item2, "method 'onClick' and method 'onLongClick'");
		this.albumView2 = albumView2;
		albumView2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		albumView2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		albumView3 = ViewFinder.findRequiredView(source, R.id.album_item3, "method 'onClick' and method 'onLongClick'");
		this.albumView3 = albumView3;
		albumView3.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		albumView3.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		albumView4 = ViewFinder.findRequiredView(source, R.id.album_item4, "method 'onClick' and method 'onLongClick'");
		this.albumView4 = albumView4;
		albumView4.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		albumView4.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		albumView5 = ViewFinder.findRequiredView(source, R.id.album_item5, "method 'onClick' and method 'onLongClick'");
		this.albumView5 = albumView5;
		albumView5.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		albumView5.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		// album_item6 is the last item; a seventh would need its own field, a block like this one,
		// an array entry below and two listener removals in unbind.
		albumView6 = ViewFinder.findRequiredView(source, R.id.album_item6, "method 'onClick' and method 'onLongClick'");
		this.albumView6 = albumView6;
		albumView6.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		albumView6.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		// Array index i holds album_item(i+1), so index 0 is album_item1 and index 5 is
		// album_item6.
		target.itemViews = ViewFinder.listOf(new PhoneBItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.album_item1, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item2, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item3, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item4, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item5, "field 'mAlbumViewList'", PhoneBItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.album_item6, "field 'mAlbumViewList'", PhoneBItemView.class)});
	}

	@Override
	public void unbind() {
		CardSub903ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;
		target.itemViews = null;

		// Both listeners are removed before the field is nulled; reversing that order would throw
		// NullPointerException and leave the listeners attached.
		albumView1.setOnClickListener(null);
		albumView1.setOnLongClickListener(null);
		albumView1 = null;
		albumView2.setOnClickListener(null);
		albumView2.setOnLongClickListener(null);
		albumView2 = null;
		albumView3.setOnClickListener(null);
		albumView3.setOnLongClickListener(null);
		albumView3 = null;
		albumView4.setOnClickListener(null);
		albumView4.setOnLongClickListener(null);
		albumView4 = null;
		albumView5.setOnClickListener(null);
		albumView5.setOnLongClickListener(null);
		albumView5 = null;
		albumView6.setOnClickListener(null);
		albumView6.setOnLongClickListener(null);
		albumView6 = null;
	}
}
