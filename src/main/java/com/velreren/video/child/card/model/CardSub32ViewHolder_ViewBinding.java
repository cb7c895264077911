/*
 * Connects a CardSub32ViewHolder to the views under a root view. It fills the holder's mask view
 * and a four-entry item list, and gives four album views both click and long-click handlers that
 * pass the event on to the holder. Unlike the other album-card bindings, it has no auto-play
 * container. unbind clears the two holder fields and detaches all eight listeners, and it throws
 * if the binding is already cleared.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub32ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value here means unbind has already run.
   */
  private CardSub32ViewHolder target;

  /**
   * albumView1 to albumView4 keep the four album views in lookup order so unbind can remove their
   * listeners.
   */
  private View albumView1;

  private View albumView2;

  private View albumView3;

  private View albumView4;

  /**
   * The listeners capture the final target, which links each album view to the holder until unbind
   * runs.
   */
  public CardSub32ViewHolder_ViewBinding(final CardSub32ViewHolder target, final View source) {
    this.target = target;

    target.maskView = ViewFinder.findViewAsType(source, 2131363982, "field 'mMaskView'", BMaskView.class);
    View view;
    view = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumView1 = view;
    // Debounced, so two taps in quick succession on the same card produce one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Not debounced; the return value of target.onLongClick decides whether Android treats the
    // long press as handled.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    view = ViewFinder.findView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    albumView2 = view;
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
    view = ViewFinder.findView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    albumView3 = view;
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
    view = ViewFinder.findView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    albumView4 = view;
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
    // The four album ids are looked up again as BItemView, so itemViews index 0 to 3 matches
    // albumView1 to albumView4.
    target.itemViews = ViewFinder.asList(new BItemView[]{
        ViewFinder.findViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class) });
  }

  @Override
  public void unbind() {
    // The target is taken into a local before this.target is nulled, so the method can still clear
    // the holder's fields while a repeated call throws.
    CardSub32ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maskView = null;
    target.itemViews = null;

    // Click and long-click listeners are both removed for each album view, because the constructor
    // set both on each one.
    albumView1.setOnClickListener(null);
    albumView1.setOnLongClickListener(null);
    albumView1 = null;
    albumView2.setOnClickListener(null);
    albumView2.setOnLongClickListener(null);
    albumView2 = null;
    albumView3.setOnClickListener(null);
    albumView3.setOnLongClickListener(null);
    albumView3 = null;
    albumView4.setOnClickListener(null);
    albumView4.setOnLongClickListener(null);
    albumView4 = null;
  }
}
