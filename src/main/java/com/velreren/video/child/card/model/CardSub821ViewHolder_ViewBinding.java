/*
 * Attaches CardSub821ViewHolder to a title view and four merchandise item views. Each item view
 * receives a debounced click listener that forwards to the holder's onClick. The four views are
 * then gathered in the same order into merchViews, cast as PadMerchItemView. unbind() nulls title
 * and merchViews, detaches the four listeners and throws if the binding was already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.score.view.PadMerchItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub821ViewHolder_ViewBinding implements Unbinder {
  private CardSub821ViewHolder target;

  private View itemView1;

  private View itemView2;

  private View itemView3;

  private View itemView4;

  public CardSub821ViewHolder_ViewBinding(final CardSub821ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    View view;
    // Each item view is looked up untyped here for its listener and again typed below for the
    // list. Both lookups return the same view.
    view = Utils.findRequiredView(source, 2131364732, "method 'onClick'");
    itemView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131364733, "method 'onClick'");
    itemView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131364734, "method 'onClick'");
    itemView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131364735, "method 'onClick'");
    itemView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The list follows listener order, so index 0 of merchViews is itemView1. Required lookups
    // throw on a missing id, so the filter never has a null to drop.
    target.merchViews = Utils.listFilteringNull(new PadMerchItemView[]{Utils.findRequiredViewAsType(source, 2131364732, "field 'merchItemViews'", PadMerchItemView.class), Utils.findRequiredViewAsType(source, 2131364733, "field 'merchItemViews'", PadMerchItemView.class), Utils.findRequiredViewAsType(source, 2131364734, "field 'merchItemViews'", PadMerchItemView.class), Utils.findRequiredViewAsType(source, 2131364735, "field 'merchItemViews'", PadMerchItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub821ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.merchViews = null;

    // target is already null at this point, but the itemView fields still hold the views, so their
    // listeners can still be detached.
    itemView1.setOnClickListener(null);
    itemView1 = null;
    itemView2.setOnClickListener(null);
    itemView2 = null;
    itemView3.setOnClickListener(null);
    itemView3 = null;
    itemView4.setOnClickListener(null);
    itemView4 = null;
  }
}
