/*
 * Connects a card holder to four child views of a root view, then later disconnects it. The
 * constructor looks up each view by id and writes it into a field of the holder. unbind clears
 * those fields and may run only once per binding.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PadCardTitle;

import binding.ViewFinder;

public class CardSub802ViewHolder_ViewBinding implements Unbinder {
  private CardSub802ViewHolder target;

  /**
   * Fills the holder's fields from source. Three ids are literal numbers and one comes from the R
   * class. No listeners are attached, so unbind has nothing to detach.
   */
  public CardSub802ViewHolder_ViewBinding(CardSub802ViewHolder target, View source) {
    this.target = target;

    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131362498, "field 'cardTitleLayout'", PadCardTitle.class);
    target.itemContainer = ViewFinder.findRequiredViewAsType(source, 2131363658, "field 'activityLayout'", LinearLayout.class);
    target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
    target.scrollView = ViewFinder.findRequiredViewAsType(source, 2131366480, "field 'scrollView'", ObservableHorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    CardSub802ViewHolder target = this.target;
    // A second unbind call finds target already null and throws. Each binding can therefore be
    // unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.itemContainer = null;
    target.backgroundImage = null;
    target.scrollView = null;
  }
}
