/*
 * Binds a CardSub13ViewHolder: a mask view, a label container, a clickable video container and
 * five item views that forward both clicks and long clicks to the holder. The five item ids are
 * looked up twice, first to attach listeners and then to build itemViews, so the list holds the
 * same views that raise the callbacks. Each view with a listener is kept in a field, so unbind can
 * detach its listeners after clearing the holder's fields. unbind may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

public class CardSub13ViewHolder_ViewBinding implements Unbinder {
  private CardSub13ViewHolder target;

  /**
   * Holds the video container separately from autoPlayContainer. unbind nulls the holder's field
   * first and still needs the view here to remove its listener.
   */
  private View view2131366314;

  private View view2131362001;

  private View view2131362005;

  private View view2131362007;

  private View view2131362008;

  private View view2131362009;

  public CardSub13ViewHolder_ViewBinding(final CardSub13ViewHolder target, View source) {
    this.target = target;

    View view;
    // The lookup throws IllegalStateException if the id is missing or the view is not a BMaskView.
    target.maskView = Utils.findRequiredViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
    // The same view is both stored as autoPlayContainer and given a click listener, which is why
    // the description names a field and a method.
    target.autoPlayContainer = Utils.castView(view = Utils.findRequiredView(source, 2131366314, "field 'rlVideo' and method 'onClick'"), 2131366314, "field 'rlVideo'", RelativeLayout.class);
    view2131366314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tagContainer = Utils.findRequiredViewAsType(source, 2131364503, "field 'll_label'", LinearLayout.class);
    // From here on, each item view gets a debounced click listener and a plain long-click
    // listener. Both forward to the holder.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The result of target.onLongClick is returned unchanged. Returning true tells Android the
    // long press was handled, so no click is performed when the press is released.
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
    view = Utils.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    view2131362009 = view;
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
    // The list follows id order, so itemViews.get(0) is the view with id 2131362001 and get(4) is
    // the one with 2131362009. Nulls are dropped, but required lookups never give null, so the
    // size is five.
    target.itemViews = Utils.listFilteringNull(new BItemView[] {
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class)
    });
  }

  @Override
  public void unbind() {
    CardSub13ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.maskView = null;
    target.autoPlayContainer = null;
    target.tagContainer = null;
    target.itemViews = null;

    // Both listeners on each item view are cleared. The anonymous listeners capture target and
    // would otherwise keep calling a holder whose fields are now null.
    view2131366314.setOnClickListener(null);
    view2131366314 = null;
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
    view2131362009.setOnClickListener(null);
    view2131362009.setOnLongClickListener(null);
    view2131362009 = null;
  }
}
