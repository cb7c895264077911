/*
 * Connects a CardSub10637ViewHolder to the views under its root view. The title view is stored on
 * the holder and made clickable, an EmptyView is stored with no listener, and six item views get
 * click and long-click listeners and are collected into itemViews. Every listener passes the event
 * to the holder's onClick or onLongClick, so the title and the items share one click handler.
 * unbind nulls the holder's three fields, detaches every listener, and throws if called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.EmptyView;

public class CardSub10637ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. unbind nulls it, and that null value is how a second unbind is detected.
   */
  private CardSub10637ViewHolder target;

  /**
   * clickView1 holds the title view, which has only a click listener. clickView2 to clickView7
   * hold the six item views, in the order that itemViews uses.
   */
  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  private View clickView6;

  private View clickView7;

  /**
   * target is final because the anonymous listeners capture it; source must contain every id
   * looked up below.
   */
  public CardSub10637ViewHolder_ViewBinding(final CardSub10637ViewHolder target, View source) {
    this.target = target;

    View view;
    // The title view is both stored and clickable, so it is found once and cast rather than looked
    // up twice.
    view = ViewFinder.findRequiredView(source, 2131362496, "field 'mCardTitle' and method 'onClick'");
    target.titleView = ViewFinder.castView(view, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
    clickView1 = view;
    // A debounced listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a fast double tap on the title reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // emptyView is looked up with a type and gets no listener, so unbind only nulls the field.
    target.emptyView = ViewFinder.findRequiredViewAsType(source, 2131363215, "field 'empty_play_rc_view'", EmptyView.class);
    // Each of the six item views gets both listeners, and its id matches the itemViews entry at
    // the same position.
    view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's boolean decides whether the long press is consumed; true stops Android from
    // also delivering a click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    clickView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    clickView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    clickView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    clickView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // itemViews looks up the six item ids again as BItemView in clickView order, so itemViews
    // index i is the view in clickView(i+2).
    target.itemViews = ViewFinder.collectViews(new BItemView[]{ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub10637ViewHolder target = this.target;
    // A repeated call throws here, before the already-nulled clickView fields can be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.emptyView = null;
    target.itemViews = null;

    // The title view had only a click listener, so only that one is removed. The six item views
    // below clear both of their listeners.
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2.setOnLongClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3.setOnLongClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4.setOnLongClickListener(null);
    clickView4 = null;
    clickView5.setOnClickListener(null);
    clickView5.setOnLongClickListener(null);
    clickView5 = null;
    clickView6.setOnClickListener(null);
    clickView6.setOnLongClickListener(null);
    clickView6 = null;
    clickView7.setOnClickListener(null);
    clickView7.setOnLongClickListener(null);
    clickView7 = null;
  }
}
