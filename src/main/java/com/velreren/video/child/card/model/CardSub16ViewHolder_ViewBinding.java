/*
 * Binds a CardSub16ViewHolder: a BVerMaskView plus seven item views, each of which forwards
 * debounced clicks and long clicks to the holder. The seven ids are then looked up again to fill
 * itemViews, so the list and the listeners refer to the same view objects. Each view with
 * listeners is kept in a field, which unbind uses to remove both listeners after nulling the
 * holder's fields. A second unbind throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BVerMaskView;

public class CardSub16ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a repeated unbind throw.
   */
  private CardSub16ViewHolder target;

  /**
   * There is one field per item id, seven in all. unbind needs them because the holder's itemViews
   * list is cleared before the listeners are removed.
   */
  private View view2131362001;

  private View view2131362005;

  private View view2131362007;

  private View view2131362008;

  private View view2131362009;

  private View view2131362011;

  private View view2131362012;

  public CardSub16ViewHolder_ViewBinding(final CardSub16ViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing or the view is not a BVerMaskView, with
    // the given description in the message.
    target.verMaskView = Utils.findRequiredViewAsType(source, 2131363982, "field 'mMaskView'", BVerMaskView.class);
    // findRequiredView here asks only for a View. The BItemView type is checked when itemViews is
    // built, so a wrong type fails there, after listeners were already attached.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The result of target.onLongClick is returned to Android, and a true result consumes the long
    // press.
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
    // These two ids extend the five-item id sequence used in the CardSub13ViewHolder binding to
    // seven.
    view = Utils.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    view2131362011 = view;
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
    view2131362012 = view;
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
    // Entries follow the listener order, so itemViews.get(5) is the view with id 2131362011 and
    // get(6) is the one with 2131362012. The list always has seven entries because required
    // lookups never return null.
    target.itemViews = Utils.listFilteringNull(new BItemView[] {
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", BItemView.class), 
        Utils.findRequiredViewAsType(source, 2131362012, "field 'mAlbumViewList'", BItemView.class)
    });
  }

  @Override
  public void unbind() {
    CardSub16ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.verMaskView = null;
    target.itemViews = null;

    // Each item view has two listeners, so both are set to null before the field is dropped.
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
    view2131362011.setOnClickListener(null);
    view2131362011.setOnLongClickListener(null);
    view2131362011 = null;
    view2131362012.setOnClickListener(null);
    view2131362012.setOnLongClickListener(null);
    view2131362012 = null;
  }
}
