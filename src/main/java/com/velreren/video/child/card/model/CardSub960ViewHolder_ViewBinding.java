/*
 * Binds a card holder that shows eight album item views under a title. Each item view is looked up
 * once to attach a debounced click listener and a long-click listener, both forwarding to the
 * holder. Each is looked up again to build the holder's itemViews list in the same order. unbind
 * must run at most once: it nulls the holder's fields, then uses the eight kept view references to
 * remove both listeners from each item.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub960ViewHolder_ViewBinding implements Unbinder {
  private CardSub960ViewHolder target;

  /**
   * albumItem1 to albumItem8 keep the eight item views so unbind can remove their listeners. The
   * holder only reaches them through itemViews, which unbind nulls first.
   */
  private View albumItem1;

  private View albumItem2;

  private View albumItem3;

  private View albumItem4;

  private View albumItem5;

  private View albumItem6;

  private View albumItem7;

  private View albumItem8;

  /**
   * Lookups run in a fixed order, and the first missing or wrongly typed view throws. The holder
   * then keeps only the fields assigned before that point.
   */
  public CardSub960ViewHolder_ViewBinding(final CardSub960ViewHolder target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PhoneCardTitle.class);
    // Only listeners are bound in this block; the view itself reaches the holder later through
    // itemViews.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumItem1 = view;
    // All eight items share the holder's onClick and onLongClick, so the View passed in is the
    // only thing that tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's return value decides whether the long press is consumed; returning false leaves
    // the item free to fire its click on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    // The next seven blocks repeat the same wiring for the remaining item ids, with one kept
    // reference per id.
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    albumItem2 = view;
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
    albumItem3 = view;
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
    albumItem4 = view;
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
    albumItem5 = view;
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
    albumItem6 = view;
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
    view = Utils.findRequiredView(source, 2131362012, "method 'onClick' and method 'onLongClick'");
    albumItem7 = view;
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
    view = Utils.findRequiredView(source, 2131362013, "method 'onClick' and method 'onLongClick'");
    albumItem8 = view;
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
    // findRequiredViewAsType throws rather than returning null, so listFilteringNull drops nothing
    // here and itemViews always holds eight views, in id order. Index 0 is the view albumItem1
    // holds and index 7 the one albumItem8 holds. These are the same views that got listeners
    // above.
    target.itemViews = Utils.listFilteringNull(new PhoneBItemView[]{Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", PhoneBItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", PhoneBItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", PhoneBItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", PhoneBItemView.class), Utils.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", PhoneBItemView.class), Utils.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", PhoneBItemView.class), Utils.findRequiredViewAsType(source, 2131362012, "field 'mAlbumViewList'", PhoneBItemView.class), Utils.findRequiredViewAsType(source, 2131362013, "field 'mAlbumViewList'", PhoneBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub960ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind stops at the check above.
    this.target = null;

    target.titleView = null;
    target.itemViews = null;

    // Listeners come off through the kept references, since itemViews on the holder is already
    // null by this point.
    albumItem1.setOnClickListener(null);
    albumItem1.setOnLongClickListener(null);
    albumItem1 = null;
    albumItem2.setOnClickListener(null);
    albumItem2.setOnLongClickListener(null);
    albumItem2 = null;
    albumItem3.setOnClickListener(null);
    albumItem3.setOnLongClickListener(null);
    albumItem3 = null;
    albumItem4.setOnClickListener(null);
    albumItem4.setOnLongClickListener(null);
    albumItem4 = null;
    albumItem5.setOnClickListener(null);
    albumItem5.setOnLongClickListener(null);
    albumItem5 = null;
    albumItem6.setOnClickListener(null);
    albumItem6.setOnLongClickListener(null);
    albumItem6 = null;
    albumItem7.setOnClickListener(null);
    albumItem7.setOnLongClickListener(null);
    albumItem7 = null;
    albumItem8.setOnClickListener(null);
    albumItem8.setOnLongClickListener(null);
    albumItem8 = null;
  }
}
