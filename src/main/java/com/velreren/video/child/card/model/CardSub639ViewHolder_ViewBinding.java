/*
 * Binds a CardSub639ViewHolder to one container view and two item views, each of which forwards
 * both click and long click to the holder. The two item views are also collected into the holder's
 * itemViews list, in the same order they are bound above. unbind clears both holder fields and
 * removes both listener kinds from each item view; it throws if called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub639ViewHolder_ViewBinding implements Unbinder {
  private CardSub639ViewHolder target;

  private View view2131362001;

  private View view2131362005;

  public CardSub639ViewHolder_ViewBinding(final CardSub639ViewHolder target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, 2131367952, "field 'videoContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's result is returned unchanged. Returning true consumes the press, so no click
    // follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    view2131362005 = view;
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
    // The same two views are looked up again and cast to BItemView. listFilteringNull drops null
    // entries, but findRequiredViewAsType throws rather than return null, so the list holds both
    // views in this order.
    target.itemViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class));
  }

  @Override
  public void unbind() {
    CardSub639ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.itemViews = null;

    // Both listener kinds must be cleared, since each one captures target.
    view2131362001.setOnClickListener(null);
    view2131362001.setOnLongClickListener(null);
    view2131362001 = null;
    view2131362005.setOnClickListener(null);
    view2131362005.setOnLongClickListener(null);
    view2131362005 = null;
  }
}
