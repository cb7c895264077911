/*
 * Binds a card holder's view-more view, its horizontal scroll view and the layout holding its
 * goods items. unbind nulls all three fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.ObservableHorizontalScrollView;

import butterknife.internal.Utils;

public class CardSub961ViewHolder_ViewBinding implements Unbinder {
  private CardSub961ViewHolder target;

  public CardSub961ViewHolder_ViewBinding(CardSub961ViewHolder target, View source) {
    this.target = target;

    // viewMore is fetched as a plain View with no type check, so any view class under that id is
    // accepted. The other two lookups throw if the found view is not the expected class.
    target.viewMore = Utils.findRequiredView(source, 2131368008, "field 'viewMore'");
    target.scrollView = Utils.findRequiredViewAsType(source, 2131366480, "field 'scrollView'", ObservableHorizontalScrollView.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, 2131363529, "field 'goodsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardSub961ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewMore = null;
    target.scrollView = null;
    target.itemContainer = null;
  }
}
