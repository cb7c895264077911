/*
 * Binds CardSub820ViewHolder. A coupon view and a title are stored directly. Six further views
 * each get a debounced click listener that calls the holder's onClick, and those same six views
 * are collected in id order into merchandiseViews. The labelView fields keep references only for
 * unbind, which nulls the three holder fields, strips the six listeners and refuses a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.CouponView;
import com.velreren.video.child.view.NewMerchandiseView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub820ViewHolder_ViewBinding implements Unbinder {
  private CardSub820ViewHolder target;

  /**
   * labelView1 to labelView6 map one-to-one and in order onto the six entries of merchandiseViews.
   */
  private View labelView1;

  private View labelView2;

  private View labelView3;

  private View labelView4;

  private View labelView5;

  private View labelView6;

  public CardSub820ViewHolder_ViewBinding(final CardSub820ViewHolder target, View source) {
    this.target = target;

    target.couponView = Utils.findRequiredViewAsType(source, 2131362830, "field 'coupon'", CouponView.class);
    target.title = Utils.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    View view;
    // Located as a plain View here just to attach the listener. The typed NewMerchandiseView
    // lookup of the same id happens later, when the list is built.
    view = Utils.findRequiredView(source, 2131364750, "method 'onClick'");
    labelView1 = view;
    // Every label shares target.onClick, so the only way to tell which label was pressed is the
    // View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131364751, "method 'onClick'");
    labelView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131364752, "method 'onClick'");
    labelView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131364753, "method 'onClick'");
    labelView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131364754, "method 'onClick'");
    labelView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131364755, "method 'onClick'");
    labelView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Six required lookups in label order. None of them can yield null, so the list always has six
    // elements, and index i corresponds to labelView(i+1).
    target.merchandiseViews = Utils.listFilteringNull(new NewMerchandiseView[]{Utils.findRequiredViewAsType(source, 2131364750, "field 'labels'", NewMerchandiseView.class), Utils.findRequiredViewAsType(source, 2131364751, "field 'labels'", NewMerchandiseView.class), Utils.findRequiredViewAsType(source, 2131364752, "field 'labels'", NewMerchandiseView.class), Utils.findRequiredViewAsType(source, 2131364753, "field 'labels'", NewMerchandiseView.class), Utils.findRequiredViewAsType(source, 2131364754, "field 'labels'", NewMerchandiseView.class), Utils.findRequiredViewAsType(source, 2131364755, "field 'labels'", NewMerchandiseView.class)});
  }

  @Override
  public void unbind() {
    CardSub820ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponView = null;
    target.title = null;
    target.merchandiseViews = null;

    // Removing the listeners drops the holder reference that each anonymous listener captured.
    labelView1.setOnClickListener(null);
    labelView1 = null;
    labelView2.setOnClickListener(null);
    labelView2 = null;
    labelView3.setOnClickListener(null);
    labelView3 = null;
    labelView4.setOnClickListener(null);
    labelView4 = null;
    labelView5.setOnClickListener(null);
    labelView5 = null;
    labelView6.setOnClickListener(null);
    labelView6 = null;
  }
}
