/*
 * Connects a CardSub610ViewHolder to four item views found by id under source. Each item's taps
 * and long presses go to the holder's onClick and onLongClick. The four items are also collected,
 * in order, into the holder's itemViews list, which is its only view field set here. unbind undoes
 * this and works only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.widget.BItemView;

public class CardSub610ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the binding has already been cleared.
   */
  private CardSub610ViewHolder target;

  /**
   * item1 to item4 hold the four item views only so that unbind can remove their listeners.
   */
  private View item1;

  private View item2;

  private View item3;

  private View item4;

  public CardSub610ViewHolder_ViewBinding(final CardSub610ViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id is under source, so a layout missing any of the four items
    // fails while binding.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    item1 = view;
    // The debounced listener drops a tap that arrives before it re-enables itself on a later
    // main-thread post, so one fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Returning the holder's answer matters: true consumes the long press, and no click follows.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    item2 = view;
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
    view = Utils.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    item3 = view;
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
    view = Utils.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    item4 = view;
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
    // Looks up the same four ids again, checking each is a BItemView. Index 0 is the view in item1
    // and index 3 the one in item4. Lookups throw instead of returning null, so the list always
    // holds four.
    target.itemViews = Utils.listFilteringNull(new BItemView[] { Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class) });
  }

  @Override

  public void unbind() {
    // The holder is kept in a local and target is nulled first, so the list can still be cleared
    // and a repeated call reaches the exception below.
    CardSub610ViewHolder cardSub610ViewHolder = this.target;
    if (cardSub610ViewHolder != null) {
      this.target = null;
      cardSub610ViewHolder.itemViews = null;
      // Taking the listeners off releases the holder that each of them captured.
      this.item1.setOnClickListener(null);
      this.item1.setOnLongClickListener(null);
      this.item1 = null;
      this.item2.setOnClickListener(null);
      this.item2.setOnLongClickListener(null);
      this.item2 = null;
      this.item3.setOnClickListener(null);
      this.item3.setOnLongClickListener(null);
      this.item3 = null;
      this.item4.setOnClickListener(null);
      this.item4.setOnLongClickListener(null);
      this.item4 = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
