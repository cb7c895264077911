/*
 * Binds a CardSub603ViewHolder to its inflated layout. The constructor looks up the title view and
 * six item views under source, stores them in the holder's fields, and sends each item's click and
 * long click back to the holder. The six item views are also kept here so that unbind can detach
 * those listeners later. unbind may run only once per binding: it clears the holder's view fields,
 * removes every listener set here and drops its own references.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvabex.cupid.R;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

public class CardSub603ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private CardSub603ViewHolder target;

  /**
   * View for card_item0, kept only so unbind can remove the listeners set on it; the fields for
   * items 1 to 5 follow the same pattern.
   */
  private View albumView0;

  private View albumView1;

  private View albumView2;

  private View albumView3;

  private View albumView4;

  private View albumView5;

  /**
   * Each required lookup throws if its id is missing under source or the view has the wrong type,
   * so a layout without all seven ids cannot be bound.
   */
  public CardSub603ViewHolder_ViewBinding(final CardSub603ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mCardTitle = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'mCardTitle'", PadCardTitleView.class);
    // The same view gets a debounced click listener and a plain long-click listener, and both pass
    // the clicked view to the holder, which tells the items apart by v.
    view = Utils.findRequiredView(source, R.id.card_item0, "method 'onClick' and method 'onLongClick'");
    albumView0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The holder's result is returned unchanged, so the holder decides whether the long press
        // is consumed.
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_item1, "method 'onClick' and method 'onLongClick'");
    albumView1 = view;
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
    view = Utils.findRequiredView(source, R.id.card_item2, "method 'onClick' and method 'onLongClick'");
    albumView2 = view;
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
    view = Utils.findRequiredView(source, R.id.card_item3, "method 'onClick' and method 'onLongClick'");
    albumView3 = view;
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
    view = Utils.findRequiredView(source, R.id.card_item4, "method 'onClick' and method 'onLongClick'");
    albumView4 = view;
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
    view = Utils.findRequiredView(source, R.id.card_item5, "method 'onClick' and method 'onLongClick'");
    albumView5 = view;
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
    // The list is built in id order from card_item0 to card_item5, so index i matches view
    // card_item i; these are the same objects already stored in albumView0 to albumView5.
    target.mAlbumViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.card_item0, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, R.id.card_item1, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, R.id.card_item2, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, R.id.card_item3, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, R.id.card_item4, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, R.id.card_item5, "field 'mAlbumViewList'", BItemView.class));
  }

  @Override
  public void unbind() {
    CardSub603ViewHolder target = this.target;
    // A repeated unbind throws here before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardTitle = null;
    target.mAlbumViewList = null;

    // The anonymous listeners capture target, so they are removed to stop the views from calling
    // into the holder and from keeping it reachable.
    albumView0.setOnClickListener(null);
    albumView0.setOnLongClickListener(null);
    albumView0 = null;
    albumView1.setOnClickListener(null);
    albumView1.setOnLongClickListener(null);
    albumView1 = null;
    albumView2.setOnClickListener(null);
    albumView2.setOnLongClickListener(null);
    albumView2 = null;
    albumView3.setOnClickListener(null);
    albumView3.setOnLongClickListener(null);
    albumView3 = null;
    albumView4.setOnClickListener(null);
    albumView4.setOnLongClickListener(null);
    albumView4 = null;
    albumView5.setOnClickListener(null);
    albumView5.setOnLongClickListener(null);
    albumView5 = null;
  }
}
