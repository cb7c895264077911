/*
 * Wires CardSub600ViewHolder to its layout: the constructor looks up the title, the ad banner and
 * the four slots b0 to b3 by id, stores them in the holder's fields, and attaches debounced click
 * listeners and long-click listeners that forward to the holder. unbind reverses this once,
 * nulling the holder's fields and removing every listener.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.R;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

public class CardSub600ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a cleared binding is recognised.
   */
  private CardSub600ViewHolder target;

  /**
   * Slot views are kept here, apart from the holder's list, so unbind can still detach their
   * listeners after the holder's fields are nulled.
   */
  private View firstItemView;

  private View secondItemView;

  private View thirdItemView;

  private View fourthItemView;

  /**
   * Each findRequired call throws when the id is absent from source; the quoted text only names
   * the field or method in that error.
   */
  public CardSub600ViewHolder_ViewBinding(final CardSub600ViewHolder target, View source) {
    this.target = target;

    target.mCardTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mCardTitle'", PadCardTitleView.class);
    target.home_history_ad = Utils.findRequiredViewAsType(source, R.id.home_history_ad, "field 'home_history_ad'", SimpleDraweeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.b0, "method 'onClick' and method 'onLongClick'");
    firstItemView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's result is returned as is, so it decides whether the long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.b1, "method 'onClick' and method 'onLongClick'");
    secondItemView = view;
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
    view = Utils.findRequiredView(source, R.id.b2, "method 'onClick' and method 'onLongClick'");
    thirdItemView = view;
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
    view = Utils.findRequiredView(source, R.id.b3, "method 'onClick' and method 'onLongClick'");
    fourthItemView = view;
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
    // The list keeps b0 to b3 in this order, which is the index the holder uses for sizing and
    // binding; these are the same views that got the listeners above.
    target.mAlbumViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.b0, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.b1, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.b2, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.b3, "field 'mAlbumViewList'", BItemView.class));
  }

  @Override
  public void unbind() {
    CardSub600ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardTitle = null;
    target.home_history_ad = null;
    target.mAlbumViewList = null;

    // Each anonymous listener captured target, so removing them drops the views' reference to the
    // holder.
    firstItemView.setOnClickListener(null);
    firstItemView.setOnLongClickListener(null);
    firstItemView = null;
    secondItemView.setOnClickListener(null);
    secondItemView.setOnLongClickListener(null);
    secondItemView = null;
    thirdItemView.setOnClickListener(null);
    thirdItemView.setOnLongClickListener(null);
    thirdItemView = null;
    fourthItemView.setOnClickListener(null);
    fourthItemView.setOnLongClickListener(null);
    fourthItemView = null;
  }
}
