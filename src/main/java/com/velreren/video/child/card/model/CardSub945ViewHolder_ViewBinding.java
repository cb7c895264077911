/*
 * Connects a CardSub945ViewHolder to its card title, background image, content container and four
 * benefit views. Each benefit view gets a debounced click listener and a long-click listener that
 * forward to the holder's onClick and onLongClick. The same four views, typed as
 * PhoneBenefitsView, are collected into benefitsViews in benefits_1 to benefits_4 order. unbind
 * may run once; it nulls the holder fields and detaches all eight listeners.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.view.PhoneBenefitsView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub945ViewHolder_ViewBinding implements Unbinder {
  private CardSub945ViewHolder target;

  /**
   * benefits1View to benefits4View keep the raw views only so unbind can reach them after the
   * holder fields are cleared.
   */
  private View benefits1View;

  private View benefits2View;

  private View benefits3View;

  private View benefits4View;

  public CardSub945ViewHolder_ViewBinding(final CardSub945ViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleView = ViewFinder.findRequiredViewAsType(source, R.id.card_title_layout, "field 'cardTitleLayout'", PhoneCardTitle.class);
    target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
    // The container id is passed as a numeric literal instead of an R.id constant, so it must
    // match the resource id assigned to that view.
    target.contentLayout = ViewFinder.findRequiredViewAsType(source, 2131362489, "field 'container'", RelativeLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.benefits_1, "method 'onClick' and method 'onLongClick'");
    benefits1View = view;
    // All four benefits share one onClick; the holder tells them apart by the View passed to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Returning the holder's result unchanged lets it decide whether the long press is consumed; a
    // true result stops Android from also firing a click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.benefits_2, "method 'onClick' and method 'onLongClick'");
    benefits2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.benefits_3, "method 'onClick' and method 'onLongClick'");
    benefits3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.benefits_4, "method 'onClick' and method 'onLongClick'");
    benefits4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    // Positions 0 to 3 of the array are benefits_1 to benefits_4, the same views that received
    // listeners above.
    target.benefitsViews = ViewFinder.listOf(new PhoneBenefitsView[]{ViewFinder.findRequiredViewAsType(source, R.id.benefits_1, "field 'mBenefitsViewList'", PhoneBenefitsView.class), ViewFinder.findRequiredViewAsType(source, R.id.benefits_2, "field 'mBenefitsViewList'", PhoneBenefitsView.class), ViewFinder.findRequiredViewAsType(source, R.id.benefits_3, "field 'mBenefitsViewList'", PhoneBenefitsView.class), ViewFinder.findRequiredViewAsType(source, R.id.benefits_4, "field 'mBenefitsViewList'", PhoneBenefitsView.class)});
  }

  @Override
  public void unbind() {
    CardSub945ViewHolder target = this.target;
    // A repeated unbind call fails here; the benefit fields below would already be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.backgroundImage = null;
    target.contentLayout = null;
    target.benefitsViews = null;

    // Clearing both listeners releases the anonymous objects that hold the captured holder.
    benefits1View.setOnClickListener(null);
    benefits1View.setOnLongClickListener(null);
    benefits1View = null;
    benefits2View.setOnClickListener(null);
    benefits2View.setOnLongClickListener(null);
    benefits2View = null;
    benefits3View.setOnClickListener(null);
    benefits3View.setOnLongClickListener(null);
    benefits3View = null;
    benefits4View.setOnClickListener(null);
    benefits4View.setOnLongClickListener(null);
    benefits4View = null;
  }
}
