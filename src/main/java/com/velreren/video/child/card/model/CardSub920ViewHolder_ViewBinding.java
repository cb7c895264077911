/*
 * Connects a CardSub920ViewHolder to a coupon view, a card title and two merchandise views. The
 * merchandise views at new_label_1 and new_label_2 each get a debounced listener that forwards to
 * the holder's onClick. Both are also gathered, in that order, into the holder's merchandiseViews
 * array. unbind clears the three holder fields and detaches both listeners.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.nphone.view.NPhoneHorizontalCouponView;
import com.velreren.video.child.nphone.view.NPhoneNewMerchandiseView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub920ViewHolder_ViewBinding implements Unbinder {

  private CardSub920ViewHolder target;
  /**
   * Listener views for new_label_1 and new_label_2, held so unbind can detach them.
   */
  private View label1View;
  private View label2View;

  public CardSub920ViewHolder_ViewBinding(final CardSub920ViewHolder target, View source) {
    this.target = target;

    target.couponView = ViewFinder.findRequiredViewAsType(source, R.id.coupon, "field 'coupon'", NPhoneHorizontalCouponView.class);
    target.title = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
    View view;
    view = ViewFinder.findRequiredView(source, R.id.new_label_1, "method 'onClick'");
    label1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.new_label_2, "method 'onClick'");
    label2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each label id is looked up a second time here, typed as NPhoneNewMerchandiseView. The array
    // literal puts new_label_1 at index 0 and new_label_2 at index 1 before ViewFinder.filterNull
    // processes it.
    target.merchandiseViews = ViewFinder.filterNull(new NPhoneNewMerchandiseView[]{ViewFinder.findRequiredViewAsType(source, R.id.new_label_1, "field 'labels'", NPhoneNewMerchandiseView.class), ViewFinder.findRequiredViewAsType(source, R.id.new_label_2, "field 'labels'", NPhoneNewMerchandiseView.class)});
  }

  @Override
  public void unbind() {
    CardSub920ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponView = null;
    target.title = null;
    target.merchandiseViews = null;

    label1View.setOnClickListener(null);
    label1View = null;
    label2View.setOnClickListener(null);
    label2View = null;
  }
}
