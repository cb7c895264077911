/*
 * Connects a CardSub10031ViewHolder to the views inside its card layout. The constructor looks up
 * each child of source by resource id, stores the typed ones in the holder's fields, and hooks up
 * listeners that forward clicks and long clicks to the holder's onClick and onLongClick. unbind
 * undoes this: it clears the holder's fields, removes the listeners and drops the binding's own
 * view references. The constructor runs first and unbind may run only once; a second unbind throws
 * because target is already null.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub10031ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private CardSub10031ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener again; the holder sees this same view
   * through autoPlayLayout.
   */
  private View rlVideoView;

  /**
   * The six album views are held for the same reason, one field per id, numbered in the order the
   * constructor wires them.
   */
  private View albumItemView1;

  private View albumItemView2;

  private View albumItemView3;

  private View albumItemView4;

  private View albumItemView5;

  private View albumItemView6;

  /**
   * Each lookup goes through Utils.findRequired..., which throws IllegalStateException naming the
   * field or method if the id is missing from source or the view has the wrong class. A layout
   * that lacks any of these ids therefore fails here rather than leaving a null field.
   */
  public CardSub10031ViewHolder_ViewBinding(final CardSub10031ViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
    View view;
    // One lookup serves both the field and the listener: the same View object is cast into
    // autoPlayLayout and given the click handler.
    view = Utils.findRequiredView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
    target.autoPlayLayout = Utils.castView(view, 2131366314, "field 'rlVideo'", RelativeLayout.class);
    rlVideoView = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs, so a
    // fast double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here, each album id gets both a click and a long-click listener, all routed to the same
    // two holder methods. The View passed in is the only thing that tells the handlers which item
    // was touched.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumItemView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The boolean from target.onLongClick is passed straight back. True consumes the press, while
    // false lets the platform go on to deliver the normal click when the finger lifts.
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
    view = Utils.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    albumItemView5 = view;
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
    view = Utils.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    albumItemView6 = view;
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
    // The same six ids are looked up again, this time as BItemView, so itemViews holds the very
    // views that carry the listeners above, in this order: index 0 is id 2131362001 and index 5 is
    // 2131362011. The required lookups throw instead of returning null, so the null filter never
    // shortens the list here and it has six entries.
    target.itemViews = Utils.listFilteringNull(new BItemView[]{
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class)
    });
  }

  @Override
  public void unbind() {
    CardSub10031ViewHolder target = this.target;
    // target is cleared before anything else, so a second call throws at this check instead of
    // touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Holder fields are cleared first, then the listeners. Removing the listeners also breaks the
    // reference each anonymous listener keeps to the holder, so a view that outlives the holder
    // does not keep it reachable.
    target.titleView = null;
    target.autoPlayLayout = null;
    target.itemViews = null;

    // rlVideoView only got a click listener, so only that one is removed.
    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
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
    albumItemView5.setOnClickListener(null);
    albumItemView5.setOnLongClickListener(null);
    albumItemView5 = null;
    albumItemView6.setOnClickListener(null);
    albumItemView6.setOnLongClickListener(null);
    albumItemView6 = null;
  }
}
