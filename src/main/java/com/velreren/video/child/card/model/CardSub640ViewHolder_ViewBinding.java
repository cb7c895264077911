/*
 * Binds a CardSub640ViewHolder to a title view and six image views, each clickable, all routing to
 * the holder's one onClick. The six image views are bound twice: once for their click listener and
 * once as FrescoImageView entries of the holder's imageViews list. Both passes use the same id
 * order, so list index 0 to 5 follows the order of the six listener blocks. Each clicked view is
 * kept in a private field so unbind can remove its listener, and unbind throws if run a second
 * time.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub640ViewHolder_ViewBinding implements Unbinder {
  private CardSub640ViewHolder target;

  /**
   * Title view, kept both as the holder's card_title and here so its listener can be removed.
   */
  private View view2131362496;

  private View view2131367986;

  private View view2131367987;

  private View view2131367988;

  private View view2131367989;

  private View view2131367990;

  private View view2131367991;

  public CardSub640ViewHolder_ViewBinding(final CardSub640ViewHolder target, View source) {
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
    // First of six views bound here only for a click. They get a typed reference later, through
    // the list built at the end of the constructor.
    view = Utils.findRequiredView(source, 2131367986, "method 'onClick'");
    view2131367986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131367987, "method 'onClick'");
    view2131367987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131367988, "method 'onClick'");
    view2131367988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131367989, "method 'onClick'");
    view2131367989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131367990, "method 'onClick'");
    view2131367990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131367991, "method 'onClick'");
    view2131367991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Built after the listeners, so the same view objects appear in the list.
    // findRequiredViewAsType throws on a missing id or a view that is not a FrescoImageView, so
    // the list always has six entries.
    target.imageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, 2131367986, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367987, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367988, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367989, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367990, "field 'labels'", FrescoImageView.class),
        Utils.findRequiredViewAsType(source, 2131367991, "field 'labels'", FrescoImageView.class));
  }

  @Override
  public void unbind() {
    CardSub640ViewHolder target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_title = null;
    // Only the list reference is dropped here. The six views themselves are released through the
    // private fields below.
    target.imageViews = null;

    // Each listener captures target, so removing them stops the views from holding on to the
    // holder after unbind.
    view2131362496.setOnClickListener(null);
    view2131362496 = null;
    view2131367986.setOnClickListener(null);
    view2131367986 = null;
    view2131367987.setOnClickListener(null);
    view2131367987 = null;
    view2131367988.setOnClickListener(null);
    view2131367988 = null;
    view2131367989.setOnClickListener(null);
    view2131367989 = null;
    view2131367990.setOnClickListener(null);
    view2131367990 = null;
    view2131367991.setOnClickListener(null);
    view2131367991 = null;
  }
}
