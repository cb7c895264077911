/*
 * Connects a CardSub10627ViewHolder to the views under its root view. Two image views are stored
 * on the holder and made clickable. Five item views get click and long-click listeners and are
 * collected into itemViews, and three ImageViews are collected into bgImageViews with no listeners
 * at all. Every listener passes the event to the holder's onClick or onLongClick. unbind nulls the
 * holder's four fields and detaches every listener, and it throws if called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub10627ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. It stays non-null until unbind, which uses its null value to refuse a second
   * call.
   */
  private CardSub10627ViewHolder target;

  /**
   * clickView1 and clickView2 hold the two image views, which get only a click listener.
   * clickView3 to clickView7 hold the five item views, which get both listeners, in the same order
   * that itemViews lists them.
   */
  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  private View clickView5;

  private View clickView6;

  private View clickView7;

  /**
   * target is final because the anonymous listeners capture it; every id used below must be
   * present under source.
   */
  public CardSub10627ViewHolder_ViewBinding(final CardSub10627ViewHolder target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, so the same instance becomes both the holder's
    // padBgImage and a click target.
    view = ViewFinder.findRequiredView(source, 2131366023, "field 'rank_card_bg' and method 'onClick'");
    // castView types the view that was already found as FrescoImageView for the holder's field.
    target.padBgImage = ViewFinder.castView(view, 2131366023, "field 'rank_card_bg'", FrescoImageView.class);
    clickView1 = view;
    // Only a click listener is added here. These image views get no long-click handling, and
    // unbind mirrors that by clearing only the click listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The second image view follows the same find-then-cast pattern and is stored as btnBgImage.
    view = ViewFinder.findRequiredView(source, 2131364812, "field 'more_rank_list_bt' and method 'onClick'");
    target.btnBgImage = ViewFinder.castView(view, 2131364812, "field 'more_rank_list_bt'", FrescoImageView.class);
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The first item view is found here only as a plain View; it is typed as BItemView when
    // itemViews is built below.
    view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // target.onLongClick's result is passed back to Android, where true consumes the long press
    // and stops the click that would otherwise follow.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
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
    view = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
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
    view = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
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
    view = ViewFinder.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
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
    // itemViews lists the five item ids in the same order as clickView3 to clickView7, so
    // itemViews index i is the view in clickView(i+3).
    target.itemViews = ViewFinder.collectViews(new BItemView[]{ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class)});
    // bgImageViews collects three ImageViews that have no listeners, so unbind only nulls the list
    // and never touches these views.
    target.bgImageViews = ViewFinder.collectViews(new ImageView[]{ViewFinder.findRequiredViewAsType(source, 2131362020, "field 'mMaskImgList'", ImageView.class), ViewFinder.findRequiredViewAsType(source, 2131362021, "field 'mMaskImgList'", ImageView.class), ViewFinder.findRequiredViewAsType(source, 2131362022, "field 'mMaskImgList'", ImageView.class)});
  }

  @Override
  public void unbind() {
    CardSub10627ViewHolder target = this.target;
    // A repeated call finds target null and throws, before the null clickView fields can be
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.padBgImage = null;
    target.btnBgImage = null;
    target.itemViews = null;
    target.bgImageViews = null;

    // The two image views had only a click listener, so only that one is removed. The item views
    // below clear both of their listeners.
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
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
