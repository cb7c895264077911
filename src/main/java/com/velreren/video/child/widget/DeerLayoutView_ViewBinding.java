/*
 * Fills DeerLayoutView's fields with views from the inflated layout and routes taps on the deer,
 * task bubble, medal, level and card box to its onClick; ButterKnife.bind in initView finds this
 * class by its name. Each clickable view is kept in a field so that unbind can later detach its
 * listener. unbind may be called once: it nulls the target's fields and removes the listeners, and
 * a second call throws IllegalStateException.
 */
package com.velreren.video.child.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FrameAnimImageView;

public class DeerLayoutView_ViewBinding implements Unbinder {
	private DeerLayoutView target;

	/**
	 * findRequiredView fails when an id is missing from the layout, so every bound view must exist
	 * in view_deer_layout. The click listeners are debounced, which drops rapid repeated taps.
	 */
	public DeerLayoutView_ViewBinding(DeerLayoutView target, View source) {
		this.target = target;

		target.deer_layout = Utils.findRequiredViewAsType(source, R.id.deer_layout, "field 'deer_layout'", RelativeLayout.class);
		// The deer is both a field and a click source, so the raw view is also kept in deerView
		// for unbind.
		View view = Utils.findRequiredView(source, R.id.deer, "field 'deer' and method 'onClick'");
		target.deer = Utils.castView(view, R.id.deer, "field 'deer'", FrameAnimImageView.class);
		deerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.deer_task, "field 'deer_task' and method 'onClick'");
		target.deer_task = Utils.castView(view, R.id.deer_task, "field 'deer_task'", RelativeLayout.class);
		deerTaskView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.task_icon_left = Utils.findRequiredViewAsType(source, R.id.task_icon_left, "field 'task_icon_left'", FrescoImageView.class);
		target.task_icon_right = Utils.findRequiredViewAsType(source, R.id.task_icon_right, "field 'task_icon_right'", FrescoImageView.class);
		target.task_text = Utils.findRequiredViewAsType(source, R.id.task_text, "field 'task_text'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_medal, "field 'iv_medal' and method 'onClick'");
		target.iv_medal = Utils.castView(view, R.id.iv_medal, "field 'iv_medal'", FrescoImageView.class);
		medalView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_level, "field 'iv_level' and method 'onClick'");
		target.iv_level = Utils.castView(view, R.id.iv_level, "field 'iv_level'", FrescoImageView.class);
		levelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_card_box, "field 'iv_card_box' and method 'onClick'");
		target.iv_card_box = Utils.castView(view, R.id.iv_card_box, "field 'iv_card_box'", FrescoImageView.class);
		cardBoxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		// Copying target and clearing the field first makes a second call fail fast instead of
		// nulling the fields twice.
		DeerLayoutView target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.deer_layout = null;
		target.deer = null;
		target.deer_task = null;
		target.task_icon_left = null;
		target.task_icon_right = null;
		target.task_text = null;
		target.iv_medal = null;
		target.iv_level = null;
		target.iv_card_box = null;

		// Detaching the listeners releases the anonymous listener classes that hold target.
		deerView.setOnClickListener(null);
		deerView = null;
		deerTaskView.setOnClickListener(null);
		deerTaskView = null;
		medalView.setOnClickListener(null);
		medalView = null;
		levelView.setOnClickListener(null);
		levelView = null;
		cardBoxView.setOnClickListener(null);
		cardBoxView = null;
	}

	/**
	 * Set in the constructor and cleared in unbind; unbind relies on all five being non-null.
	 */
	private View deerView;
	private View deerTaskView;
	private View cardBoxView;
	private View levelView;
	private View medalView;
}
