/*
 * Connects a CardSub602ViewHolder to its layout. The constructor finds a title view and seven item
 * views by id under source, and sends each item's taps and long presses to the holder's onClick
 * and onLongClick. It also collects the seven items, in order, into the holder's itemViews list.
 * unbind removes all of this and may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

public class CardSub602ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind nulls it, and null means the bindings are already
   * cleared.
   */
  private CardSub602ViewHolder target;

  /**
   * This field and item2 to item7 exist only so that unbind can reach the seven item views to take
   * their listeners off.
   */
  private View item1;

  private View item2;

  private View item3;

  private View item4;

  private View item5;

  private View item6;

  private View item7;

  public CardSub602ViewHolder_ViewBinding(final CardSub602ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing under source or if the view is not a PadCardTitleView; the
    // quoted text is used only in that error.
    target.titleView = Utils.findRequiredViewAsType(source, 2131362496, "field 'cardTitlePad'", PadCardTitleView.class);
    View view;
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    item1 = view;
    // The debounced listener ignores a tap that arrives before it has re-enabled itself on a later
    // main-thread post, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's boolean is returned as is: true consumes the long press, so no click follows
    // when the finger lifts.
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
    // Seventh item, bound exactly like the six before it. Any new item would need the same three
    // steps: a field, the listeners, and a list entry below.
    view = Utils.findRequiredView(source, 2131362012, "method 'onClick' and method 'onLongClick'");
    item7 = view;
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
    // Fetches the seven ids again, checked as BItemView, in the same order as item1 to item7. For
    // example, index 6 is the view held in item7. No lookup returns null, so the list keeps all
    // seven.
    target.itemViews = Utils.listFilteringNull(new BItemView[] { Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class), Utils.findRequiredViewAsType(source, 2131362012, "field 'mAlbumViewList'", BItemView.class) });
  }

  @Override

  public void unbind() {
    // The holder is kept in a local before target is nulled, so its fields can still be cleared. A
    // second call then fails at the check.
    CardSub602ViewHolder cardSub602ViewHolder = this.target;
    if (cardSub602ViewHolder != null) {
      this.target = null;
      cardSub602ViewHolder.titleView = null;
      cardSub602ViewHolder.itemViews = null;
      // The listeners capture the holder, so removing them drops the item views' path back to it.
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
      this.item7.setOnClickListener(null);
      this.item7.setOnLongClickListener(null);
      this.item7 = null;
      return;
    } 
    // Reached on a second call to unbind.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
