/*
 * Connects CardSub818ViewHolder to a title view and four item views. Each item view gets two
 * listeners, a debounced click listener and a long-click listener, and both forward to the holder.
 * The same four views are then gathered in order into the holder's items list. unbind() nulls the
 * title and the list, detaches both kinds of listener from each item, and throws if it is
 * repeated.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PadBItemView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub818ViewHolder_ViewBinding implements Unbinder {
  private CardSub818ViewHolder target;

  /**
   * The four itemView fields hold the same views that end up in items. They are kept separately so
   * unbind can still detach listeners after the list field has been cleared.
   */
  private View itemView1;

  private View itemView2;

  private View itemView3;

  private View itemView4;

  public CardSub818ViewHolder_ViewBinding(final CardSub818ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    View view;
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    itemView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The long-click result is the holder's own return value, so the holder decides whether the
    // press is consumed. Returning false lets a normal click follow when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return target.onLongClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    itemView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return target.onLongClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    itemView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return target.onLongClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    itemView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return target.onLongClick(view);
      }
    });
    // Each id is looked up a second time, now cast to PadBItemView, so the list runs from item 1
    // to item 4. Every lookup is required and throws rather than returning null, so the null
    // filter keeps all four entries.
    target.items = Utils.listFilteringNull(new PadBItemView[]{Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", PadBItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", PadBItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", PadBItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", PadBItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub818ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.items = null;

    // Both kinds of listener must be removed from each view, because every anonymous listener
    // holds a reference to the holder.
    itemView1.setOnClickListener(null);
    itemView1.setOnLongClickListener(null);
    itemView1 = null;
    itemView2.setOnClickListener(null);
    itemView2.setOnLongClickListener(null);
    itemView2 = null;
    itemView3.setOnClickListener(null);
    itemView3.setOnLongClickListener(null);
    itemView3 = null;
    itemView4.setOnClickListener(null);
    itemView4.setOnLongClickListener(null);
    itemView4 = null;
  }
}
