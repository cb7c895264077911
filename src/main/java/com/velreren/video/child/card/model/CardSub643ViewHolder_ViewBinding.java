/*
 * Binds a CardSub643ViewHolder to a mask view, a clickable action view, and four item views that
 * forward both click and long click to the holder. The four item views are also collected in order
 * into itemViews, so list positions match the four listener blocks. The constructor keeps each
 * view that has a listener in a private field. unbind nulls the holder's fields, detaches every
 * listener, and throws if called again.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub643ViewHolder_ViewBinding implements Unbinder {
  private CardSub643ViewHolder target;

  private View view2131363988;

  private View view2131362001;

  private View view2131362005;

  private View view2131362007;

  private View view2131362008;

  public CardSub643ViewHolder_ViewBinding(final CardSub643ViewHolder target, View source) {
    this.target = target;

    View view;
    // Bound without a listener, so it needs no private field for unbind.
    target.maskView = Utils.findRequiredViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
    // Stored as a plain View in actionView with no cast, so any view type under this id can serve
    // as the click source.
    view = Utils.findRequiredView(source, 2131363988, "field 'mShowMore' and method 'onClick'");
    target.actionView = view;
    view2131363988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four ids appear again in the itemViews list below. Binding their listeners first and
    // then looking them up again yields the same view objects.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's boolean goes back to the framework. True consumes the long press, so no click
    // is delivered after it.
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
    view = Utils.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    view2131362007 = view;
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
    view2131362008 = view;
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
    // findRequiredViewAsType throws when an id is absent or is not a BItemView, so the list always
    // has four entries in this order. listFilteringNull has no null to drop here.
    target.itemViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class));
  }

  @Override
  public void unbind() {
    CardSub643ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maskView = null;
    target.actionView = null;
    target.itemViews = null;

    // Every listener captures target. Each one is detached and its view reference dropped, so the
    // views no longer keep the holder reachable through this binding.
    view2131363988.setOnClickListener(null);
    view2131363988 = null;
    view2131362001.setOnClickListener(null);
    view2131362001.setOnLongClickListener(null);
    view2131362001 = null;
    view2131362005.setOnClickListener(null);
    view2131362005.setOnLongClickListener(null);
    view2131362005 = null;
    view2131362007.setOnClickListener(null);
    view2131362007.setOnLongClickListener(null);
    view2131362007 = null;
    view2131362008.setOnClickListener(null);
    view2131362008.setOnLongClickListener(null);
    view2131362008 = null;
  }
}
