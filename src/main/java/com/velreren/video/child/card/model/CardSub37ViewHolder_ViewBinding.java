/*
 * Connects a CardSub37ViewHolder to its inflated layout. The constructor looks up each view by id
 * into the holder's fields and, for the buy button, marketing image and user row, attaches
 * debounced listeners that forward to the holder's onClick. unbind undoes all of it and may run
 * once; a second call throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class CardSub37ViewHolder_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a repeated unbind is detected.
	 */
	private CardSub37ViewHolder holder;
	/**
	 * Clickable views are kept apart from the holder's fields so unbind can still detach their
	 * listeners after clearing those fields.
	 */
	private View viewBottomBtn;
	private View viewUserInfoImg;
	private View viewUserLayout;

	public CardSub37ViewHolder_ViewBinding(final CardSub37ViewHolder target, View source) {
		this.holder = target;

		// findRequiredViewAsType throws if the id is missing from source or the view has another
		// type; the description string only names the field in that error.
		target.mVipRoot = Utils.findRequiredViewAsType(source, R.id.mVipRoot, "field 'mVipRoot'", RelativeLayout.class);
		target.mVipBottom = Utils.findRequiredViewAsType(source, R.id.mVipBottom, "field 'mVipBottom'", RelativeLayout.class);
		// The raw View is fetched first and cast separately because the same object is kept for
		// listener removal.
		View view = Utils.findRequiredView(source, R.id.mBottomBtn, "field 'mBottomBtn' and method 'onClick'");
		target.mBottomBtn = Utils.castView(view, R.id.mBottomBtn, "field 'mBottomBtn'", FontTextView.class);
		viewBottomBtn = view;
		// DebouncingOnClickListener drops clicks arriving in a quick burst, so only the first
		// reaches onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mBottomAds = Utils.findRequiredViewAsType(source, R.id.mBottomAds, "field 'mBottomAds'", FrescoImageView.class);
		target.mVipTipsImg = Utils.findRequiredViewAsType(source, R.id.mVipTipsImg, "field 'mVipTipsImg'",
			FrescoImageView.class);
		target.mVipTop = Utils.findRequiredViewAsType(source, R.id.mVipTop, "field 'mVipTop'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.mUserInfoImg, "field 'mUserInfoImg' and method 'onClick'");
		target.mUserInfoImg = Utils.castView(view, R.id.mUserInfoImg, "field 'mUserInfoImg'", FrescoImageView.class);
		viewUserInfoImg = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mVipInfo = Utils.findRequiredViewAsType(source, R.id.mVipInfo, "field 'mVipInfo'", FontTextView.class);
		view = Utils.findRequiredView(source, R.id.mUserLayout, "field 'mUserLayout' and method 'onClick'");
		target.mUserLayout = Utils.castView(view, R.id.mUserLayout, "field 'mUserLayout'", LinearLayout.class);
		viewUserLayout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mUserPortrait = Utils.findRequiredViewAsType(source, R.id.mUserPortrait, "field 'mUserPortrait'",
			FrescoImageView.class);
		target.mUserName = Utils.findRequiredViewAsType(source, R.id.mUserName, "field 'mUserName'", FontTextView.class);
		target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.mUserIcon, "field 'mUserIcon'", ImageView.class);
		target.mUserDate = Utils.findRequiredViewAsType(source, R.id.mUserDate, "field 'mUserDate'", FontTextView.class);
	}

	@Override
	public void unbind() {
		CardSub37ViewHolder target = this.holder;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.holder = null;

		// After this, any use of these fields by the holder fails with NullPointerException.
		target.mVipRoot = null;
		target.mVipBottom = null;
		target.mBottomBtn = null;
		target.mBottomAds = null;
		target.mVipTipsImg = null;
		target.mVipTop = null;
		target.mUserInfoImg = null;
		target.mVipInfo = null;
		target.mUserLayout = null;
		target.mUserPortrait = null;
		target.mUserName = null;
		target.mUserIcon = null;
		target.mUserDate = null;

		// Removing the listeners drops the views' references to the anonymous listeners, which
		// hold the target.
		viewBottomBtn.setOnClickListener(null);
		viewBottomBtn = null;
		viewUserInfoImg.setOnClickListener(null);
		viewUserInfoImg = null;
		viewUserLayout.setOnClickListener(null);
		viewUserLayout = null;
	}
}
