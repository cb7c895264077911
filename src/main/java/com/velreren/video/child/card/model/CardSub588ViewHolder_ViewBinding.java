/*
 * Attaches a CardSub588ViewHolder to its item layout. The constructor finds a mask view and six
 * item views by id under source and stores them on the holder. It sends each item's taps and long
 * presses to the holder's onClick and onLongClick. It also gathers the six items, in a fixed
 * order, into the holder's itemViews list. unbind undoes all of this and works only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

public class CardSub588ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that this binding fills; unbind sets it to null, and a null value marks the binding as
   * already cleared.
   */
  private CardSub588ViewHolder target;

  /**
   * This field and item2 to item6 keep the six item views only so that unbind can take their
   * listeners off again.
   */
  private View item1;

  private View item2;

  private View item3;

  private View item4;

  private View item5;

  private View item6;

  public CardSub588ViewHolder_ViewBinding(final CardSub588ViewHolder target, View source) {
    this.target = target;

    // Throws if no view with this id exists under source or if that view is not a BMaskView; the
    // quoted text only names the field in that error.
    target.maskView = Utils.findRequiredViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
    View view;
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    item1 = view;
    // The debouncing listener drops a second tap that arrives before it re-enables itself on a
    // later main-thread post, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Passing back the holder's result matters: true marks the long press as consumed, so no click
    // fires when the finger lifts.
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
    view = Utils.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    item5 = view;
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
    view = Utils.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    item6 = view;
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
    // Looks up the same six ids again, this time checking that each is a BItemView. Index 0 is the
    // view held in item1, and so on up to index 5 for item6. Each lookup throws instead of
    // returning null, so the filtered list always holds all six.
    target.itemViews = Utils.listFilteringNull(new BItemView[] { Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class) });
  }

  @Override

  public void unbind() {
    // The holder is kept in a local so its fields can still be cleared after target is nulled.
    // Nulling target first sends a second call to the exception below.
    CardSub588ViewHolder cardSub588ViewHolder = this.target;
    if (cardSub588ViewHolder != null) {
      this.target = null;
      cardSub588ViewHolder.maskView = null;
      cardSub588ViewHolder.itemViews = null;
      // The listeners capture the holder, so removing them stops the item views from keeping it
      // reachable.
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
      this.item5.setOnClickListener(null);
      this.item5.setOnLongClickListener(null);
      this.item5 = null;
      this.item6.setOnClickListener(null);
      this.item6.setOnLongClickListener(null);
      this.item6 = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
