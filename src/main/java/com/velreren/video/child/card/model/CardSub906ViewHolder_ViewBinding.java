/*
 * Binds a CardSub906ViewHolder to its layout. The constructor finds a LinearLayout, an observable
 * horizontal scroll view and a view-more view under source by id and stores them on the holder.
 * unbind() runs at most once and nulls all three fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.ObservableHorizontalScrollView;

import binding.ViewFinder;

public class CardSub906ViewHolder_ViewBinding implements Unbinder {
  private CardSub906ViewHolder target;

  public CardSub906ViewHolder_ViewBinding(CardSub906ViewHolder target, View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredViewAsType(source, 2131365370, "field 'movieLayout'", LinearLayout.class);
    target.scrollView = ViewFinder.findRequiredViewAsType(source, 2131366480, "field 'scrollView'", ObservableHorizontalScrollView.class);
    // viewMore is fetched without a type argument and is stored without a cast.
    target.viewMore = ViewFinder.findRequiredView(source, 2131368008, "field 'viewMore'");
  }

  @Override
  public void unbind() {
    CardSub906ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.scrollView = null;
    target.viewMore = null;
  }
}
