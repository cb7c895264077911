/*
 * Connects a CardSub39ViewHolder to two side-by-side blocks, each made of a title TextView, a
 * description TextView and a RelativeLayout container. Both containers get debounced click
 * handlers that pass the click to the holder's onClick, so the holder has to tell the two apart by
 * the View it receives. unbind nulls the six holder fields and detaches both listeners, and it
 * throws on a second call.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub39ViewHolder_ViewBinding implements Unbinder {
  private CardSub39ViewHolder target;

  /**
   * leftRlView and rightRlView hold the same views as firstContainer and secondContainer, so the
   * listeners can be removed after the holder's fields are cleared.
   */
  private View leftRlView;

  private View rightRlView;

  public CardSub39ViewHolder_ViewBinding(final CardSub39ViewHolder target, final View source) {
    this.target = target;

    // The four text views are only assigned, with no listeners attached.
    target.firstTitle = ViewFinder.findViewAsType(source, 2131366601, "field 'mSetAdsLeftText'", TextView.class);
    target.firstDesc = ViewFinder.findViewAsType(source, 2131366602, "field 'mSetAdsLeftText2'", TextView.class);
    target.secondTitle = ViewFinder.findViewAsType(source, 2131366605, "field 'mSetAdsRightText'", TextView.class);
    target.secondDesc = ViewFinder.findViewAsType(source, 2131366606, "field 'mSetAdsRightText2'", TextView.class);
    View view;
    // The left container is looked up once and cast to RelativeLayout for the holder, and the
    // uncast View is kept for unbind.
    view = ViewFinder.findView(source, 2131366600, "field 'mSetAdsLeftRl' and method 'onClick'");
    target.firstContainer = ViewFinder.castView(view, 2131366600, "field 'mSetAdsLeftRl'", RelativeLayout.class);
    leftRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both containers share target.onClick, so that method receives either view and has to branch
    // on it.
    view = ViewFinder.findView(source, 2131366604, "field 'mSetRightRl' and method 'onClick'");
    target.secondContainer = ViewFinder.castView(view, 2131366604, "field 'mSetRightRl'", RelativeLayout.class);
    rightRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied before this.target is nulled, which is why a repeated unbind throws at
    // the check.
    CardSub39ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstTitle = null;
    target.firstDesc = null;
    target.secondTitle = null;
    target.secondDesc = null;
    target.firstContainer = null;
    target.secondContainer = null;

    // Both listeners are removed through the binding's own references, because the holder's
    // container fields are already null.
    leftRlView.setOnClickListener(null);
    leftRlView = null;
    rightRlView.setOnClickListener(null);
    rightRlView = null;
  }
}
