/*
 * Binds a CardSub904ViewHolder to its layout. The constructor looks up a horizontal scroll view
 * and a LinearLayout under source by id and stores them on the holder. unbind() nulls both fields
 * so the holder no longer references those views.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.ObservableHorizontalScrollView;

import binding.ViewFinder;

public class CardSub904ViewHolder_ViewBinding implements Unbinder {
  private CardSub904ViewHolder target;

  public CardSub904ViewHolder_ViewBinding(CardSub904ViewHolder target, View source) {
    this.target = target;

    target.scrollView = ViewFinder.findRequiredViewAsType(source, 2131366480, "field 'scrollView'", ObservableHorizontalScrollView.class);
    target.rowContainer = ViewFinder.findRequiredViewAsType(source, 2131362717, "field 'columnsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardSub904ViewHolder target = this.target;
    // target is set to null on the first call, so a second unbind() reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.rowContainer = null;
  }
}
