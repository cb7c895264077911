/*
 * Binds a CardSub645ViewHolder to two item views, each forwarding click and long click to the
 * holder, and gathers the same two views in order into its itemViews list. The private view fields
 * exist only so unbind can detach both listener kinds; unbind throws if run twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub645ViewHolder_ViewBinding implements Unbinder {
  private CardSub645ViewHolder target;

  private View view2131362001;

  private View view2131362005;

  public CardSub645ViewHolder_ViewBinding(final CardSub645ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // If the holder returns true, the long press is consumed and the click that would otherwise
    // follow is suppressed.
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
    // The lookups throw on a missing id or wrong type, so both views are present, at index 0 and
    // 1.
    target.itemViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class));
  }

  @Override
  public void unbind() {
    CardSub645ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemViews = null;

    // Each listener holds target, so clearing them lets the holder be released even if the views
    // outlive it.
    view2131362001.setOnClickListener(null);
    view2131362001.setOnLongClickListener(null);
    view2131362001 = null;
    view2131362005.setOnClickListener(null);
    view2131362005.setOnLongClickListener(null);
    view2131362005 = null;
  }
}
