/*
 * Connects the popup's fields to views in its inflated layout and routes close button clicks to
 * onViewClick, in the class that ButterKnife.bind looks up by the target's class name. Each lookup
 * throws if the id is missing or the view has the wrong type, and the quoted description names the
 * field in the message. unbind works only once: it nulls every field and removes the click
 * listener, and a second call throws.
 */
package com.velreren.video.child.book.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.widget.BookRightBuyBtn;
import com.velreren.video.child.view.FontTextView;

public class PanelRightPopupForBookDetail_ViewBinding implements Unbinder {
	private PanelRightPopupForBookDetail target;

	/**
	 * The close button view is kept so that unbind can remove its click listener.
	 */
	private View viewBtnUnflod;

	public PanelRightPopupForBookDetail_ViewBinding(
			final PanelRightPopupForBookDetail target, View source) {
		this.target = target;

		View view;
		view = butterknife.internal.Utils.findRequiredView(source, R.id.btnUnflod,
				"field 'btnUnflod' and method 'onViewClick'");
		target.btnUnflod = butterknife.internal.Utils.castView(view, R.id.btnUnflod, "field 'btnUnflod'",
				ImageView.class);
		viewBtnUnflod = view;
		// ButterKnife's debouncing listener ignores further clicks until it re-enables itself, so
		// a rapid double tap calls onViewClick once.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClick(v);
			}
		});
		target.titleArea =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titleArea, "field 'titleArea'",
				FontTextView.class);
		target.detailAuthor =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.detailAuthor,
				"field 'detailAuthor'", FontTextView.class);
		target.detailTagGroup =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.detailTagGroup,
				"field 'detailTagGroup'", LinearLayout.class);
		target.txtRecommandRate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtRecommandRate,
				"field 'txtRecommandRate'", FontTextView.class);
		target.ratingRecomand =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ratingRecomand,
				"field 'ratingRecomand'", RatingBar.class);
		target.layoutRecommandRate =  butterknife.internal.Utils.findRequiredViewAsType(source,
				R.id.layoutRecommandRate, "field 'layoutRecommandRate'", RelativeLayout.class);
		target.txtBasicInfo =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtBasicInfo,
				"field 'txtBasicInfo'", FontTextView.class);
		target.detailDesc =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.detailDesc,
				"field 'detailDesc'", FontTextView.class);
		target.viewFloatBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewFloatBtn,
				"field 'viewFloatBtn'", BookRightBuyBtn.class);
		target.editor_recommand_group =  butterknife.internal.Utils.findRequiredViewAsType(
				source, R.id.editor_recommand_group, "field 'editor_recommand_group'", LinearLayout.class);
	}

	/**
	 * this.target is cleared before the fields, so any later call fails the null check and throws.
	 */
	@Override
	public void unbind() {
		PanelRightPopupForBookDetail target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnUnflod = null;
		target.titleArea = null;
		target.detailAuthor = null;
		target.detailTagGroup = null;
		target.txtRecommandRate = null;
		target.ratingRecomand = null;
		target.layoutRecommandRate = null;
		target.txtBasicInfo = null;
		target.detailDesc = null;
		target.viewFloatBtn = null;
		target.editor_recommand_group = null;

		// Removing the listener drops the anonymous listener's reference to the popup held by the
		// view.
		viewBtnUnflod.setOnClickListener(null);
		viewBtnUnflod = null;
	}
}
