/*
 * Binds a CardSub905ViewHolder to its layout. The constructor finds three views under source by
 * id, a LinearLayout, a PhoneCardTitle and a HorizontalScrollView, and stores them on the holder.
 * unbind() may be called only once and nulls the same three fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PhoneCardTitle;

import binding.ViewFinder;

public class CardSub905ViewHolder_ViewBinding implements Unbinder {
  private CardSub905ViewHolder target;

  public CardSub905ViewHolder_ViewBinding(CardSub905ViewHolder target, View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredViewAsType(source, 2131362674, "field 'club_works_layout'", LinearLayout.class);
    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PhoneCardTitle.class);
    target.scrollView = ViewFinder.findRequiredViewAsType(source, 2131362675, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    CardSub905ViewHolder target = this.target;
    // A repeat call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.titleView = null;
    target.scrollView = null;
  }
}
