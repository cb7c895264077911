/*
 * Binds a CardSub604ViewHolder to its layout. The constructor finds the title view and four item
 * views under source, assigns them to the holder's fields, and sends each item's click and long
 * click to the holder's onClick and onLongClick. The item views are also kept here so that unbind
 * can take those listeners off. unbind may run only once; it nulls the holder's fields, clears
 * every listener set here and drops its own references.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvabex.cupid.R;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

public class CardSub604ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which lets a second unbind be detected.
   */
  private CardSub604ViewHolder target;

  /**
   * View for card_item0, kept only so unbind can remove its listeners; albumView1 to albumView3 do
   * the same for the other items.
   */
  private View albumView0;

  private View albumView1;

  private View albumView2;

  private View albumView3;

  /**
   * Each required lookup throws if its id is absent under source or the view is not of the
   * expected type, so all five ids must exist in the layout.
   */
  public CardSub604ViewHolder_ViewBinding(final CardSub604ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mCardTitle = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'mCardTitle'", PadCardTitleView.class);
    // The same view receives a debounced click listener and a long-click listener, and both pass
    // the tapped view to the holder so it can tell the items apart.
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
        // The holder's return value decides whether the long press is consumed.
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
    // The list is built in id order from card_item0 to card_item3, so mAlbumViewList index i is
    // the same object as albumView i; this order is what the holder's four-step loop and its
    // trailing-item clearing rely on.
    target.mAlbumViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.card_item0, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, R.id.card_item1, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, R.id.card_item2, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, R.id.card_item3, "field 'mAlbumViewList'", BItemView.class));
  }

  @Override
  public void unbind() {
    CardSub604ViewHolder target = this.target;
    // A second unbind throws here, before anything is cleared.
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
  }
}
