/*
 * Connects a CardSub33ViewHolder to its title, clear-history, empty-state and keyword-grid views
 * under a root view. Only the clear-history view gets a click handler, a debounced one that passes
 * the click to the holder's onClick. unbind nulls the four holder fields and detaches that single
 * listener, and it throws if it is called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub33ViewHolder_ViewBinding implements Unbinder {
  private CardSub33ViewHolder target;

  /**
   * The same view the holder stores as clearHistoryView, held here so unbind can still detach its
   * listener after the holder's field is nulled.
   */
  private View deleteAllView;

  public CardSub33ViewHolder_ViewBinding(final CardSub33ViewHolder target, final View source) {
    this.target = target;

    target.titleView = ViewFinder.findViewAsType(source, 2131366521, "field 'mTitleTxt'", FontTextView.class);
    View view;
    // The view is looked up once and then used both as the holder's TextView field and as the
    // listener target.
    view = ViewFinder.findView(source, 2131362920, "field 'mDeleteAllTxt' and method 'onClick'");
    target.clearHistoryView = ViewFinder.castView(view, 2131362920, "field 'mDeleteAllTxt'", TextView.class);
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // emptyView and keywordGrid are only assigned, with no listeners, so unbind just nulls them.
    target.emptyView = ViewFinder.findViewAsType(source, 2131366497, "field 'mEmptyTxt'", TextView.class);
    target.keywordGrid = ViewFinder.findViewAsType(source, 2131364224, "field 'mKeywordListView'", GridLayout.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, and it throws rather than clearing again.
    CardSub33ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.clearHistoryView = null;
    target.emptyView = null;
    target.keywordGrid = null;

    // Detached through the binding's own reference, because target.clearHistoryView has already been
    // nulled above.
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
  }
}
