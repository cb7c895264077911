/*
 * Looks up the views of a CardSub10659ViewHolder under a given root view, stores them in the
 * holder's fields and routes clicks on five of them to the holder's onClick. unbind reverses all
 * of this. The constructor must finish before unbind is called, and unbind may run only once per
 * instance, because a second call finds target null and throws. The four views that take clicks by
 * id are also gathered into merchandiseViews, so the list and the click handlers refer to the same
 * view objects.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.NewMerchandiseView;
import com.velreren.video.child.widget.PadCardTitleView;

public class CardSub10659ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the holder's fields. unbind sets it to null, which is also how a
   * repeated unbind is detected.
   */
  private CardSub10659ViewHolder target;

  /**
   * Each viewNNN field holds a view whose listener is set in the constructor, so unbind can remove
   * it. Without these fields the listeners, which capture target, would stay on the views.
   */
  private View view2131362496;

  private View view2131364750;

  private View view2131364751;

  private View view2131364752;

  private View view2131364753;

  public CardSub10659ViewHolder_ViewBinding(final CardSub10659ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the description if the id is absent
    // under source, and castView throws if the view is not a PadCardTitleView. A layout mismatch
    // therefore fails here rather than later as a null field.
    target.titleView = Utils.castView(view = Utils.findRequiredView(source, 2131362496, "field 'card_title' and method 'onClick'"), 2131362496, "field 'card_title'", PadCardTitleView.class);
    view2131362496 = view;
    // Clicks pass through DebouncingOnClickListener before target.onClick is called. It drops
    // further clicks until the re-enable runnable it posts on the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364750, "method 'onClick'");
    view2131364750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364751, "method 'onClick'");
    view2131364751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364752, "method 'onClick'");
    view2131364752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364753, "method 'onClick'");
    view2131364753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four ids are looked up again here, after their click listeners were attached.
    // listFilteringNull drops nulls, but required lookups never return null, so the list always
    // has four entries in id order.
    target.merchandiseViews = Utils.listFilteringNull(new NewMerchandiseView[] {
        Utils.findRequiredViewAsType(source, 2131364750, "field 'labels'", NewMerchandiseView.class), 
        Utils.findRequiredViewAsType(source, 2131364751, "field 'labels'", NewMerchandiseView.class), 
        Utils.findRequiredViewAsType(source, 2131364752, "field 'labels'", NewMerchandiseView.class), 
        Utils.findRequiredViewAsType(source, 2131364753, "field 'labels'", NewMerchandiseView.class)
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call throw "Bindings
    // already cleared." instead of touching released fields.
    CardSub10659ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleView = null;
    target.merchandiseViews = null;

    // Listeners are removed before the references are dropped, so after this the views no longer
    // call back into the holder.
    view2131362496.setOnClickListener(null);
    view2131362496 = null;
    view2131364750.setOnClickListener(null);
    view2131364750 = null;
    view2131364751.setOnClickListener(null);
    view2131364751 = null;
    view2131364752.setOnClickListener(null);
    view2131364752 = null;
    view2131364753.setOnClickListener(null);
    view2131364753 = null;
  }
}
