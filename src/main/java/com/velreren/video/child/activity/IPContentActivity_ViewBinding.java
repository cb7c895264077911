/*
 * Looks up each view the activity needs by id, stores it in the matching field, and attaches
 * debounced click listeners; unbind clears all of these again. A back-button click calls
 * onViewClicked and then onClick, and onClick is the one that goes back. The all button calls only
 * onViewClicked.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.CircleRecyclerView;

public class IPContentActivity_ViewBinding implements Unbinder
{
	private IPContentActivity target;
	/**
	 * Kept so that unbind can detach the click listeners.
	 */
	private View btnBackView , btnAllView;

	public IPContentActivity_ViewBinding(final IPContentActivity target, View source) {
		this.target = target;

		View view;
		// Throws if the view is missing; the description string names the field and methods in the
		// error message.
		view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack', method 'onViewClicked', and method 'onClick'");
		target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
		this.btnBackView = view;
		// The debouncing listener ignores repeated clicks that arrive in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
				target.onClick(v);
			}
		});
		target.leftRoleList = Utils.findRequiredViewAsType(source, R.id.role_list, "field 'leftRoleList'", CircleRecyclerView.class);
		target.bgRoleLayout = Utils.findRequiredViewAsType(source, R.id.bg_role_layout, "field 'bgRoleLayout'", FrescoImageView.class);
		target.rightContentList = Utils.findRequiredViewAsType(source, R.id.content, "field 'rightContentList'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
		target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", ImageView.class);
		this.btnAllView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.ivUpBg = Utils.findRequiredViewAsType(source, R.id.iv_up_bg, "field 'ivUpBg'", ImageView.class);
		target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tvTopTitle'", TextView.class);
	}

	@Override
	public void unbind() {
		IPContentActivity target = this.target;
		// A second call finds target null and throws instead of clearing anything twice.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnBack = null;
		target.leftRoleList = null;
		target.bgRoleLayout = null;
		target.rightContentList = null;
		target.btnAll = null;
		target.ivUpBg = null;
		target.tvTopTitle = null;

		// Removing the listeners stops the views from holding the activity through the anonymous
		// listener classes.
		btnBackView.setOnClickListener(null);
		btnBackView = null;
		btnAllView.setOnClickListener(null);
		btnAllView = null;
	}
}
