/*
 * Connects a CardSub908ViewHolder to its layout and its input. The constructor stores two
 * LinearLayouts and a scroll view on the holder. It attaches debounced click and long-click
 * listeners to three image views, forwarding to the holder's onClick and onLongClick. It then
 * looks those three ids up again and stores them as the FrescoImageView list imageViews. unbind()
 * nulls the four holder fields and removes both listeners from each of the three views.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub908ViewHolder_ViewBinding implements Unbinder {
  private CardSub908ViewHolder target;

  /**
   * view1 to view3 hold the three views that have listeners, so unbind() can still detach those
   * listeners after imageViews has been cleared.
   */
  private View view1;

  private View view2;

  private View view3;

  public CardSub908ViewHolder_ViewBinding(final CardSub908ViewHolder target, View source) {
    this.target = target;

    View view;
    target.listContainer = ViewFinder.findRequiredViewAsType(source, 2131363257, "field 'mEqualLayout'", LinearLayout.class);
    target.scrollView = ViewFinder.findRequiredViewAsType(source, 2131366480, "field 'mScrollView'", ObservableHorizontalScrollView.class);
    // Unlike the other lookups, this one uses the symbolic scroll_layout id from the R class
    // instead of a numeric literal.
    target.gridContainer = ViewFinder.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollLayout'", LinearLayout.class);
    // The three image views get identical wiring; the touched view is passed through to the holder
    // as clickedView.
    view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Returning the holder's result lets Android skip the click when the long press is reported as
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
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
    // imageViews keeps argument order: index 0 is id 2131362001, index 1 is id 2131362005 and
    // index 2 is id 2131362007.
    target.imageViews = ViewFinder.listOf(
        ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mEqualImageViews'", FrescoImageView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mEqualImageViews'", FrescoImageView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mEqualImageViews'", FrescoImageView.class));
  }

  @Override
  public void unbind() {
    CardSub908ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContainer = null;
    target.scrollView = null;
    target.gridContainer = null;
    target.imageViews = null;

    // The listeners are removed because they capture target; without this, a view that outlives
    // the binding would still call into the holder.
    view1.setOnClickListener(null);
    view1.setOnLongClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2.setOnLongClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3.setOnLongClickListener(null);
    view3 = null;
  }
}
