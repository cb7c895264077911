/*
 * Binds a CardSub10032ViewHolder to its card layout: the constructor finds the title view and four
 * album views by id, routes their clicks and long clicks to the holder, and collects the album
 * views into itemViews. unbind clears those fields and listeners and may be called only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub10032ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private CardSub10032ViewHolder target;

  /**
   * Raw view references kept solely so unbind can detach the listeners set on them.
   */
  private View albumItemView1;

  private View albumItemView2;

  private View albumItemView3;

  private View albumItemView4;

  /**
   * A missing id or a wrong view class makes the Utils lookups throw IllegalStateException, so
   * construction either binds everything or fails.
   */
  public CardSub10032ViewHolder_ViewBinding(final CardSub10032ViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
    View view;
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumItemView1 = view;
    // The debounced listener ignores a second click that lands before its re-enable is posted
    // back, so a quick double tap runs target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Returning target.onLongClick's result matters: false means the press was not handled, and
    // the platform then also fires the click listener on release.
    view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    albumItemView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    albumItemView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    albumItemView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new android.view.View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // Looks up the four album ids a second time as BItemView, and each entry is the same View that
    // got listeners above. itemViews therefore has four entries in the order 2131362001,
    // 2131362005, 2131362007, 2131362008. No entry is null, because the required lookups throw
    // first.
    target.itemViews = Utils.listFilteringNull(new BItemView[]{
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class)
    });
  }

  @Override
  public void unbind() {
    CardSub10032ViewHolder target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.itemViews = null;

    // Both listeners are removed from each album view. The anonymous listeners hold the final
    // target, so leaving them in place would keep the holder reachable from the views.
    albumItemView1.setOnClickListener(null);
    albumItemView1.setOnLongClickListener(null);
    albumItemView1 = null;
    albumItemView2.setOnClickListener(null);
    albumItemView2.setOnLongClickListener(null);
    albumItemView2 = null;
    albumItemView3.setOnClickListener(null);
    albumItemView3.setOnLongClickListener(null);
    albumItemView3 = null;
    albumItemView4.setOnClickListener(null);
    albumItemView4.setOnLongClickListener(null);
    albumItemView4 = null;
  }
}
