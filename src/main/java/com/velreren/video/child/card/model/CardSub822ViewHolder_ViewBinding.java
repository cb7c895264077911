/*
 * Binds CardSub822ViewHolder to a title and seven clickable views, each with a debounced listener
 * that forwards to the holder's onClick. Only the first six are also cast to FrescoImageView and
 * gathered in order into imageViews. The seventh has no holder field and exists in this binding
 * only as a click target. unbind() nulls title and imageViews, detaches all seven listeners and
 * throws on a repeated call.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PadCardTitle;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub822ViewHolder_ViewBinding implements Unbinder {
  private CardSub822ViewHolder target;

  private View itemView1;

  private View itemView2;

  private View itemView3;

  private View itemView4;

  private View itemView5;

  private View itemView6;

  /**
   * itemView7 has no counterpart in imageViews, so this field is the only reference available for
   * detaching its listener.
   */
  private View itemView7;

  public CardSub822ViewHolder_ViewBinding(final CardSub822ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    View view;
    view = Utils.findRequiredView(source, 2131367986, "method 'onClick'");
    itemView1 = view;
    // Debouncing is shared across all listeners of this type. Rapid taps on different images still
    // produce just one onClick until the posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131367987, "method 'onClick'");
    itemView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131367988, "method 'onClick'");
    itemView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131367989, "method 'onClick'");
    itemView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131367990, "method 'onClick'");
    itemView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131367991, "method 'onClick'");
    itemView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // This click target lies outside the image set. The holder sees it only through onClick and
    // will not find it in imageViews.
    view = Utils.findRequiredView(source, 2131362496, "method 'onClick'");
    itemView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Six required lookups, so imageViews always holds six images in the order itemView1 to
    // itemView6. A missing id, or a view that is not a FrescoImageView, throws before the list is
    // assigned.
    target.imageViews = Utils.listFilteringNull(new FrescoImageView[]{Utils.findRequiredViewAsType(source, 2131367986, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131367987, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131367988, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131367989, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131367990, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131367991, "field 'labels'", FrescoImageView.class)});
  }

  @Override
  public void unbind() {
    CardSub822ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageViews = null;

    // All seven listeners are detached, including itemView7's, because each one captures the
    // holder.
    itemView1.setOnClickListener(null);
    itemView1 = null;
    itemView2.setOnClickListener(null);
    itemView2 = null;
    itemView3.setOnClickListener(null);
    itemView3 = null;
    itemView4.setOnClickListener(null);
    itemView4 = null;
    itemView5.setOnClickListener(null);
    itemView5 = null;
    itemView6.setOnClickListener(null);
    itemView6 = null;
    itemView7.setOnClickListener(null);
    itemView7 = null;
  }
}
