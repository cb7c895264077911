/*
 * Wires a CardSub845ViewHolder to its layout. A title, a background image and a content layout go
 * into holder fields. Eight benefit item views each get a click listener and a long-click listener
 * that forward to the holder. The same eight ids are looked up again as PadBenefitsItemView and
 * gathered into the holder's benefitItems. The raw item views stay in this object's fields because
 * unbind needs them to detach the listeners after the holder's references are cleared, and a
 * repeat unbind throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadBenefitsItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub845ViewHolder_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and cleared at the start of unbind; null here marks the binding as
	 * already released.
	 */
	private CardSub845ViewHolder target;

	/**
	 * Untyped handles to the eight benefit items, looked up by the same ids as target.benefitItems
	 * and kept only so unbind can remove the listeners installed on them.
	 */
	private View benefitView1;
	private View benefitView2;
	private View benefitView3;
	private View benefitView4;
	private View benefitView5;
	private View benefitView6;
	private View benefitView7;
	private View benefitView8;

	/**
	 * target is final because the anonymous listeners below capture it, so each item view keeps
	 * the holder reachable until unbind detaches its listeners.
	 */
	public CardSub845ViewHolder_ViewBinding(final CardSub845ViewHolder target, View source) {
		this.target = target;

		target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.cardTitleLayout, "field 'cardTitleLayout'", PadCardTitle.class);
		target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
		target.contentLayout = ViewFinder.findRequiredViewAsType(source, R.id.viewgroup, "field 'container'", RelativeLayout.class);
		// These locals shadow the fields of the same name, so each lookup is stored with an
		// explicit this. assignment; the unqualified names in the listener setup refer to the
		// locals.
		View benefitView1;
		View benefitView2;
		View benefitView3;
		View benefitView4;
		View benefitView5;
		View benefitView6;
		View benefitView7;
		View benefitView8;
		// The label passed with the id names both handler methods because this one view receives
		// two listeners.
		benefitView1 = ViewFinder.findRequiredView(source, R.id.pad_benefit_item1, "method 'onClick' and method 'onLongClick'");
		this.benefitView1 = benefitView1;
		// Taps pass through DebouncingOnClickListener, which filters rapid repeats before doClick
		// runs; all eight items call the same target.onClick, so the holder tells them apart only
		// by the view v.
		benefitView1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Returns the holder's boolean unchanged; under Android's long-click contract, true marks
		// the press as consumed.
		benefitView1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		benefitView2 = ViewFinder.findRequiredView(source, R.id.pad_benefit_item2, "method 'onClick' and method 'onLongClick'");
		this.benefitView2 = benefitView2;
		benefitView2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		benefitView2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		benefitView3 = ViewFinder.findRequiredView(source, R.id.pad_benefit_item3, "method 'onClick' and method 'onLongClick'");
		this.benefitView3 = benefitView3;
		benefitView3.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		benefitView3.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		benefitView4 = ViewFinder.findRequiredView(source, R.id.pad_benefit_item4, "method 'onClick' and method 'onLongClick'");
		this.benefitView4 = benefitView4;
		benefitView4.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		benefitView4.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		benefitView5 = ViewFinder.findRequiredView(source, R.id.pad_benefit_item5, "method 'onClick' and method 'onLongClick'");
		this.benefitView5 = benefitView5;
		benefitView5.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		benefitView5.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		benefitView6 = ViewFinder.findRequiredView(source, R.id.pad_benefit_item6, "method 'onClick' and method 'onLongClick'");
		this.benefitView6 = benefitView6;
		benefitView6.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		benefitView6.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		benefitView7 = ViewFinder.findRequiredView(source, R.id.pad_benefit_item7, "method 'onClick' and method 'onLongClick'");
		this.benefitView7 = benefitView7;
		benefitView7.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		benefitView7.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		// Item 8 is the last; a ninth item would need its own field, a block like this one, an
		// entry in the array below and two listener removals in unbind.
		benefitView8 = ViewFinder.findRequiredView(source, R.id.pad_benefit_item8, "method 'onClick' and method 'onLongClick'");
		this.benefitView8 = benefitView8;
		benefitView8.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		benefitView8.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return target.onLongClick(v);
			}
		});
		// Each id is resolved again, this time typed as PadBenefitsItemView. The array lists item1
		// to item8 in order, so index 0 is pad_benefit_item1 and index 7 is pad_benefit_item8.
		target.benefitItems = ViewFinder.listOf(new PadBenefitsItemView[]{ViewFinder.findRequiredViewAsType(source, R.id.pad_benefit_item1, "field 'mBenefitsViewList'", PadBenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.pad_benefit_item2, "field 'mBenefitsViewList'", PadBenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.pad_benefit_item3, "field 'mBenefitsViewList'", PadBenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.pad_benefit_item4, "field 'mBenefitsViewList'", PadBenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.pad_benefit_item5, "field 'mBenefitsViewList'", PadBenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.pad_benefit_item6, "field 'mBenefitsViewList'", PadBenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.pad_benefit_item7, "field 'mBenefitsViewList'", PadBenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.pad_benefit_item8, "field 'mBenefitsViewList'", PadBenefitsItemView.class)});
	}

	@Override
	public void unbind() {
		CardSub845ViewHolder target = this.target;
		// The guard and the clearing of this.target come before any other step, so a second call
		// throws without repeating any cleanup.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// These four fields match the four the constructor assigned on the holder.
		target.titleView = null;
		target.backgroundImage = null;
		target.contentLayout = null;
		target.benefitItems = null;

		// Both listeners are removed before the field is nulled; nulling first would make the next
		// call throw NullPointerException and leave the listeners, and the captured holder,
		// attached to the view.
		benefitView1.setOnClickListener(null);
		benefitView1.setOnLongClickListener(null);
		benefitView1 = null;
		benefitView2.setOnClickListener(null);
		benefitView2.setOnLongClickListener(null);
		benefitView2 = null;
		benefitView3.setOnClickListener(null);
		benefitView3.setOnLongClickListener(null);
		benefitView3 = null;
		benefitView4.setOnClickListener(null);
		benefitView4.setOnLongClickListener(null);
		benefitView4 = null;
		benefitView5.setOnClickListener(null);
		benefitView5.setOnLongClickListener(null);
		benefitView5 = null;
		benefitView6.setOnClickListener(null);
		benefitView6.setOnLongClickListener(null);
		benefitView6 = null;
		benefitView7.setOnClickListener(null);
		benefitView7.setOnLongClickListener(null);
		benefitView7 = null;
		benefitView8.setOnClickListener(null);
		benefitView8.setOnLongClickListener(null);
		benefitView8 = null;
	}
}
