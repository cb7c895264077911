/*
 * Binds the balance screen's views to the activity's fields and sends clicks on both the back
 * button and the top-up button to onClick; unbind clears them again. The top-up button has no
 * field in the activity, so only its view is kept here so that its listener can be removed.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.SetTabLayout;

public class QidouAccountDetailedActivity_ViewBinding implements Unbinder
{
	private QidouAccountDetailedActivity target;
	/**
	 * Kept only so that unbind can detach the click listeners.
	 */
	private View topBarBackView, topupView;

	public QidouAccountDetailedActivity_ViewBinding(
			final QidouAccountDetailedActivity target, View source) {
		this.target = target;

		View view;
		target.pagerAccount = Utils.findRequiredViewAsType(source, R.id.pager_account, "field 'pagerAccount'", ViewPager.class);

		view = Utils.findRequiredView(source, R.id.top_bar_back_button_set, "field 'topBarBackButtonSet' and method 'onClick'");
		target.topBarBackButtonSet = Utils.castView(view, R.id.top_bar_back_button_set, "field 'topBarBackButtonSet'", ImageView.class);
		this.topBarBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.txtQidouAvailable = Utils.findRequiredViewAsType(source, R.id.txt_qidou_available, "field 'txtQidouAvailable'", TextView.class);
		target.qidouAccTabOne = Utils.findRequiredViewAsType(source, R.id.qidou_acc_tab_one, "field 'qidouAccTabOne'", FontTextView.class);
		target.qidouAccTabs = Utils.findRequiredViewAsType(source, R.id.qidou_acc_tabs, "field 'qidouAccTabs'", SetTabLayout.class);
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
		target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);

        // The top-up view is looked up only to attach its click listener; it is not assigned to
        // the activity.
        view = Utils.findRequiredView(source, R.id.btn_topup, "method 'onClick'");
        this.topupView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		QidouAccountDetailedActivity target = this.target;
		// A second call throws because target has already been cleared.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.pagerAccount = null;
		target.topBarBackButtonSet = null;
		target.txtQidouAvailable = null;
		target.qidouAccTabOne = null;
		target.qidouAccTabs = null;
		target.tv_title = null;
		target.rl_title = null;
		target.ll_record = null;

		// Both listeners are removed so the views no longer refer to the activity.
		topBarBackView.setOnClickListener(null);
		topBarBackView = null;
        topupView.setOnClickListener(null);
        topupView = null;
	}
}
