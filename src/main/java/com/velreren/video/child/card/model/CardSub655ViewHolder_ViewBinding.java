/*
 * Binds a card holder with a day-count text, a refresh button and five item views. The refresh
 * button and the item views take debounced clicks only, each forwarded to the holder's onClick
 * with the clicked view; no long-click listener is set. The five item views are also gathered into
 * itemViews as GrowthPlanItemView in id order. The binding keeps its own references to every
 * clickable view so that unbind can detach them after nulling the holder fields, and unbind may
 * run once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.growthplan.view.GrowthPlanItemView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub655ViewHolder_ViewBinding implements Unbinder {
  private CardSub655ViewHolder target;

  /**
   * Same view object as target.refreshView, held so its listener can be removed after that field
   * is nulled.
   */
  private View getNewContentView;

  private View albumView1;

  private View albumView2;

  private View albumView3;

  private View albumView4;

  private View albumView5;

  public CardSub655ViewHolder_ViewBinding(CardSub655ViewHolder target, View source) {
    this.target = target;

    View view;
    target.dayTextView = Utils.findRequiredViewAsType(source, 2131362881, "field 'day_num'", FontTextView.class);
    view = Utils.findRequiredView(source, 2131363506, "field 'get_new_content_button' and method 'onClick'");
    // castView requires a FontTextView; any other type throws here.
    target.refreshView = Utils.castView(view, 2131363506, "field 'get_new_content_button'", FontTextView.class);
    getNewContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    // Only a click listener is bound on the item views, so unbind clears only that listener.
    view = Utils.findRequiredView(source, 2131362001, "method 'onClick'");
    albumView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362005, "method 'onClick'");
    albumView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362007, "method 'onClick'");
    albumView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362008, "method 'onClick'");
    albumView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    view = Utils.findRequiredView(source, 2131362009, "method 'onClick'");
    albumView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onClick(p);
      }
    });
    // The five ids follow the same order as albumView1 to albumView5, so itemViews index 0 is
    // albumView1; each view must be a GrowthPlanItemView.
    target.itemViews = Utils.listFilteringNull(new GrowthPlanItemView[]{Utils.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", GrowthPlanItemView.class), Utils.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", GrowthPlanItemView.class), Utils.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", GrowthPlanItemView.class), Utils.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", GrowthPlanItemView.class), Utils.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", GrowthPlanItemView.class)});
  }

  @Override
  public void unbind() {
    CardSub655ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTextView = null;
    target.refreshView = null;
    target.itemViews = null;

    // The holder fields are already nulled, so the stored copies are used to detach the listeners.
    getNewContentView.setOnClickListener(null);
    getNewContentView = null;
    albumView1.setOnClickListener(null);
    albumView1 = null;
    albumView2.setOnClickListener(null);
    albumView2 = null;
    albumView3.setOnClickListener(null);
    albumView3 = null;
    albumView4.setOnClickListener(null);
    albumView4 = null;
    albumView5.setOnClickListener(null);
    albumView5 = null;
  }
}
