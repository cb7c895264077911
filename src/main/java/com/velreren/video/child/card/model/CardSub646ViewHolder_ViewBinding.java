/*
 * Binds a CardSub646ViewHolder to a background image, an action icon, a title, an overlay and four
 * item views. The background and the icon forward clicks to the holder's onClick. Each item view
 * forwards both clicks and long clicks, so onClick must tell sources apart by its view argument.
 * The four item views also form the holder's itemViews list, in id order. Every view given a
 * listener is kept in a private field so unbind can detach it, and unbind throws on a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.BItemView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub646ViewHolder_ViewBinding implements Unbinder {
  private CardSub646ViewHolder target;

  private View view2131366023;

  private View view2131364218;

  private View view2131362001;

  private View view2131362005;

  private View view2131362007;

  private View view2131362008;

  public CardSub646ViewHolder_ViewBinding(final CardSub646ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131366023, "field 'rank_card_bg' and method 'onClick'");
    // castView throws if this view is not a FrescoImageView, so the layout's view type and the
    // field type must agree.
    target.backgroundImage = Utils.castView(view, 2131366023, "field 'rank_card_bg'", FrescoImageView.class);
    view2131366023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131364218, "field 'jump_sec_page_bt' and method 'onClick'");
    target.actionIcon = Utils.castView(view, 2131364218, "field 'jump_sec_page_bt'", ImageView.class);
    view2131364218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title and overlay take no listener. They are not kept here, and unbind only nulls their
    // holder fields.
    target.metaText = Utils.findRequiredViewAsType(source, 2131362496, "field 'card_title'", FontTextView.class);
    // Overlay is stored as a plain View with no cast.
    target.overlay = Utils.findRequiredView(source, 2131366024, "field 'rank_card_bg_mask'");
    // The item view ids are bound here for listeners and looked up again for the list at the end,
    // giving the same objects in both places.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The holder's return value decides whether the long press is consumed; true stops the click
    // that would follow.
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
    // Four lookups in the same order as the listener blocks above. Each throws on a missing id or
    // wrong type, so the list always has four BItemView entries.
    target.itemViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class),
        Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class));
  }

  @Override
  public void unbind() {
    CardSub646ViewHolder target = this.target;
    // The first unbind clears target, so a repeat call fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's references lets the view tree be released while the holder object
    // itself is kept.
    target.backgroundImage = null;
    target.actionIcon = null;
    target.metaText = null;
    target.overlay = null;
    target.itemViews = null;

    // Each listener captures target. Detaching both listener kinds and dropping the view reference
    // leaves no path from the views back to the holder through this binding.
    view2131366023.setOnClickListener(null);
    view2131366023 = null;
    view2131364218.setOnClickListener(null);
    view2131364218 = null;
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
