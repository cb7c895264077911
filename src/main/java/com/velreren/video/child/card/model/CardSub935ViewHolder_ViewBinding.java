/*
 * Binds four merchandise item views and a second-row container into a CardSub935ViewHolder, and
 * sends taps on the four items to the holder's onClick. Each item is found once as a plain View,
 * cast for its holder field, and also kept in a clickView field so unbind can detach its listener.
 * Only clicks are wired here; no long-click handling is attached.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.score.view.PhoneMerchItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub935ViewHolder_ViewBinding implements Unbinder {
  private CardSub935ViewHolder target;

  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  public CardSub935ViewHolder_ViewBinding(final CardSub935ViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, 2131364732, "field 'merchItem1' and method 'onClick'");
    // The cast reuses the View just found instead of looking it up again, so firstItemView and
    // clickView1 are the same object.
    target.firstItemView = ViewFinder.castView(view, 2131364732, "field 'merchItem1'", PhoneMerchItemView.class);
    clickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131364733, "field 'merchItem2' and method 'onClick'");
    target.secondItemView = ViewFinder.castView(view, 2131364733, "field 'merchItem2'", PhoneMerchItemView.class);
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131364734, "field 'merchItem3' and method 'onClick'");
    target.thirdItemView = ViewFinder.castView(view, 2131364734, "field 'merchItem3'", PhoneMerchItemView.class);
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findView(source, 2131364735, "field 'merchItem4' and method 'onClick'");
    target.fourthItemView = ViewFinder.castView(view, 2131364735, "field 'merchItem4'", PhoneMerchItemView.class);
    clickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The second row is bound as a plain View with no listener, so unbind only nulls it.
    target.moreItemsContainer = ViewFinder.findView(source, 2131366532, "field 'secondRow'");
  }

  @Override
  public void unbind() {
    CardSub935ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so a repeated unbind throws above instead of
    // calling setOnClickListener on clickView fields that are already null.
    this.target = null;

    target.firstItemView = null;
    target.secondItemView = null;
    target.thirdItemView = null;
    target.fourthItemView = null;
    target.moreItemsContainer = null;

    // Only setOnClickListener is cleared, because the constructor attached no long-click listeners
    // to these four views.
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4 = null;
  }
}
