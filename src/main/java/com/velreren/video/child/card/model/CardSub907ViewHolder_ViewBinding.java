/*
 * Connects a CardSub907ViewHolder to its layout and its input. The constructor stores the title
 * view, then looks up six item views by id. Each gets a debounced click listener and a long-click
 * listener, forwarding to the holder's onClick and onLongClick, and is kept in view1 to view6. The
 * same six ids are then looked up again as PhoneBItemView and stored in id order as the holder's
 * itemViews list. unbind() must run at most once; it nulls the holder's fields and detaches every
 * listener it attached.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.widget.PhoneCardTitle;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub907ViewHolder_ViewBinding implements Unbinder {
  private CardSub907ViewHolder target;

  /**
   * view1 to view6 keep the six item views that received listeners. The holder reaches them only
   * through itemViews, which unbind() clears first, so these fields are how unbind() finds them to
   * detach listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  public CardSub907ViewHolder_ViewBinding(final CardSub907ViewHolder target, View source) {
    this.target = target;

    // view is a scratch reference reused for each lookup below before it is copied into its own
    // view field.
    View view;
    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PhoneCardTitle.class);
    // The description string names the holder members this view serves and is passed to the lookup
    // along with the id.
    view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view1 = view;
    // DebouncingOnClickListener filters taps that follow a previous click too closely, then
    // delegates to doClick, so a quick double tap does not run target.onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The holder's return value goes back to Android: true marks the long press as consumed, so no
    // click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    // Same wiring as above for the second item; all six items share the holder's two handlers, and
    // the touched view is passed through as clickedView.
    view = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    // The same ids are looked up again, typed as PhoneBItemView. The list keeps argument order, so
    // itemViews.get(0) is the view with id 2131362001 and get(5) is the view with id 2131362011.
    target.itemViews = ViewFinder.listOf(
        ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", PhoneBItemView.class));
  }

  @Override
  public void unbind() {
    CardSub907ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so a second call throws at the check above instead
    // of touching views that were already released.
    this.target = null;

    target.titleView = null;
    // Only the list reference is dropped here; the item views themselves are reached through view1
    // to view6 below.
    target.itemViews = null;

    // Both listeners are removed because the anonymous listeners capture target. Leaving them in
    // place would keep the holder reachable from the views after unbind().
    view1.setOnClickListener(null);
    view1.setOnLongClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2.setOnLongClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3.setOnLongClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4.setOnLongClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5.setOnLongClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6.setOnLongClickListener(null);
    view6 = null;
  }
}
