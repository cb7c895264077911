/*
 * Binds a card holder whose root view takes debounced clicks, along with a polygon ability view, a
 * cover image and an icon image. The root is stored both in the holder and in this binding. That
 * lets unbind remove its listener after clearing the holder's fields, and unbind may run once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.growthplan.view.PolygonAbilityView;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub653ViewHolder_ViewBinding implements Unbinder {
  private CardSub653ViewHolder target;

  private View rootView;

  public CardSub653ViewHolder_ViewBinding(CardSub653ViewHolder target, View source) {
    this.target = target;

    View view;
    // R.id.root comes from the imported com.norvabex.cupid.R, not from this package, so the layout
    // must use that id.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClick'");
    // No castView is used, so the root is stored as a plain View.
    target.rootView = view;
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    // Throws if the id is missing or the view is not a PolygonAbilityView.
    target.polygonView = Utils.findRequiredViewAsType(source, 2131365530, "field 'polygon_ability_view'", PolygonAbilityView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, 2131362488, "field 'card_bg'", FrescoImageView.class);
    target.iconView = Utils.findRequiredViewAsType(source, 2131365533, "field 'polygon_view_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardSub653ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.polygonView = null;
    target.coverImage = null;
    target.iconView = null;

    // The binding's own copy is used here because target.rootView was just set to null.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
