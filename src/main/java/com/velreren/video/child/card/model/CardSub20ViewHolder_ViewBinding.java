/*
 * Connects a CardSub20ViewHolder to the views under a root view. The constructor fills the
 * holder's mask view, its auto-play container and a list of five item views. It gives the
 * container and five album views click handlers, and gives the album views long-click handlers
 * too. Every handler passes the event on to the holder's onClick or onLongClick. unbind reverses
 * all of this once: it clears the holder's fields, detaches every handler and drops the binding's
 * own view references, and a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BVerMaskView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub20ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks a binding that has already
   * been cleared.
   */
  private CardSub20ViewHolder target;

  /**
   * Kept apart from target.autoPlayContainer because unbind nulls the holder's field before detaching the
   * listener, so this reference is what still reaches the view.
   */
  private View rlVideoView;

  /**
   * albumView1 to albumView5 exist only so unbind can detach the listeners on the same views
   * later, and they follow the constructor's lookup order.
   */
  private View albumView1;

  private View albumView2;

  private View albumView3;

  private View albumView4;

  private View albumView5;

  /**
   * target must be final because every anonymous listener below captures it, which means each
   * attached listener keeps the holder reachable until unbind detaches it.
   */
  public CardSub20ViewHolder_ViewBinding(final CardSub20ViewHolder target, View source) {
    this.target = target;

    target.maskView = ViewFinder.findViewAsType(source, 2131363982, "field 'mMaskView'", BVerMaskView.class);
    View view;
    view = ViewFinder.findView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
    target.autoPlayContainer = ViewFinder.castView(view, 2131366314, "field 'rlVideo'", RelativeLayout.class);
    rlVideoView = view;
    // A DebouncingOnClickListener ignores a click that arrives right after another debounced
    // click, so a quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The local view is reused for every lookup, so each album view is stored in its own field
    // before view is reassigned; otherwise unbind could not reach it.
    view = ViewFinder.findView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    albumView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Long clicks are not debounced, and the boolean from target.onLongClick goes back to Android:
    // true consumes the event and false lets normal handling continue.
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
    view = ViewFinder.findView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    albumView5 = view;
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
    // The same five ids are looked up again, this time typed as BItemView, so the list keeps the
    // album views in the same order as albumView1 to albumView5, with the first id at index 0 and
    // the last at index 4.
    target.itemViews = ViewFinder.asList(new BItemView[]{
        ViewFinder.findViewAsType(source, 2131362001, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362005, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362007, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362008, "field 'mAlbumViewList'", BItemView.class), ViewFinder.findViewAsType(source, 2131362009, "field 'mAlbumViewList'", BItemView.class) });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled before anything is cleared, so a
    // repeated unbind fails the null check and throws rather than running again.
    CardSub20ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maskView = null;
    target.autoPlayContainer = null;
    target.itemViews = null;

    // Setting each listener to null stops the view from holding the anonymous listener and,
    // through it, the holder.
    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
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
    albumView5.setOnClickListener(null);
    albumView5.setOnLongClickListener(null);
    albumView5 = null;
  }
}
