/*
 * Wires a CardSub670ViewHolder to a title and four benefit item views, forwarding debounced clicks
 * from all five to the holder's onClick. The title becomes the typed titleView field, while the
 * holder reaches the four items only through the benefitItems list built at the end of the
 * constructor. Each clicked view is also stored here so unbind can detach its listener after
 * clearing the holder's fields. unbind runs once and throws when repeated.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.BenefitsItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub670ViewHolder_ViewBinding implements Unbinder {
  private CardSub670ViewHolder target;

  /**
   * Kept only for unbind; the holder sees these items through benefitItems.
   */
  private View benefitsItem1View;

  private View benefitsItem2View;

  private View benefitsItem3View;

  private View benefitsItem4View;

  private View cardTitleView;

  /**
   * target is captured by the listeners, so they keep forwarding clicks until unbind removes them
   * from the views.
   */
  public CardSub670ViewHolder_ViewBinding(final CardSub670ViewHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.card_title, "field 'card_title' and method 'onClick'");
    target.titleView = ViewFinder.castView(view, R.id.card_title, "field 'card_title'", FontTextView.class);
    cardTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each item gets only a click listener here, with no long-click listener and no typed field.
    view = ViewFinder.findRequiredView(source, R.id.benefits_item_view_1, "method 'onClick'");
    benefitsItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.benefits_item_view_2, "method 'onClick'");
    benefitsItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.benefits_item_view_3, "method 'onClick'");
    benefitsItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.benefits_item_view_4, "method 'onClick'");
    benefitsItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same four ids are looked up again, checked as BenefitsItemView, and passed to
    // collectViews in order 1 to 4.
    target.benefitItems = ViewFinder.collectViews(ViewFinder.findRequiredViewAsType(source, R.id.benefits_item_view_1, "field 'mBenefitsViewList'", BenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.benefits_item_view_2, "field 'mBenefitsViewList'", BenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.benefits_item_view_3, "field 'mBenefitsViewList'", BenefitsItemView.class), ViewFinder.findRequiredViewAsType(source, R.id.benefits_item_view_4, "field 'mBenefitsViewList'", BenefitsItemView.class));
  }

  @Override
  public void unbind() {
    CardSub670ViewHolder target = this.target;
    // A null target is the already-unbound state, and a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.benefitItems = null;

    // Listeners are removed before the references are dropped; otherwise clicks would still reach
    // the holder captured in the constructor.
    cardTitleView.setOnClickListener(null);
    cardTitleView = null;
    benefitsItem1View.setOnClickListener(null);
    benefitsItem1View = null;
    benefitsItem2View.setOnClickListener(null);
    benefitsItem2View = null;
    benefitsItem3View.setOnClickListener(null);
    benefitsItem3View = null;
    benefitsItem4View.setOnClickListener(null);
    benefitsItem4View = null;
  }
}
