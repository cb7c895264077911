/*
 * Binds a CardSub641ViewHolder to a clickable title, which forwards to the holder's onClick, and
 * to four VipMerchandiseView children gathered into its merchandiseViews list. Only the title gets
 * a listener, so it is the only view this class keeps for unbind to clear.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipMerchandiseView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub641ViewHolder_ViewBinding implements Unbinder {
  private CardSub641ViewHolder target;

  private View view2131362496;

  public CardSub641ViewHolder_ViewBinding(final CardSub641ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362496, "field 'card_title' and method 'onClick'");
    target.card_title = Utils.castView(view, 2131362496, "field 'card_title'", FontTextView.class);
    view2131362496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list follows the four ids in the order written. A missing id or wrong view type throws,
    // so the list holds four views.
    target.merchandiseViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, 2131368109, "field 'merchandiseViews'", VipMerchandiseView.class),
        Utils.findRequiredViewAsType(source, 2131368110, "field 'merchandiseViews'", VipMerchandiseView.class),
        Utils.findRequiredViewAsType(source, 2131368111, "field 'merchandiseViews'", VipMerchandiseView.class),
        Utils.findRequiredViewAsType(source, 2131368112, "field 'merchandiseViews'", VipMerchandiseView.class));
  }

  @Override
  public void unbind() {
    CardSub641ViewHolder target = this.target;
    // Clearing target first makes a repeat unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_title = null;
    target.merchandiseViews = null;

    view2131362496.setOnClickListener(null);
    view2131362496 = null;
  }
}
