/*
 * Connects a CardSub827ViewHolder to its layout. The constructor looks up three views by id and
 * type and stores them in the holder's fields, and unbind releases them. Nothing else is wired, so
 * there is no listener to remove.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.ObservableHorizontalScrollView;
import com.velreren.video.child.widget.PadCardTitle;

import binding.ViewFinder;

public class CardSub827ViewHolder_ViewBinding implements Unbinder {
  private CardSub827ViewHolder target;

  public CardSub827ViewHolder_ViewBinding(CardSub827ViewHolder target, View source) {
    this.target = target;

    target.itemContainer = ViewFinder.findRequiredViewAsType(source, R.id.coming_soon, "field 'comingSoonLayout'", LinearLayout.class);
    target.title = ViewFinder.findRequiredViewAsType(source, R.id.layout_title, "field 'cardTitleLayout'", PadCardTitle.class);
    target.scrollView = ViewFinder.findRequiredViewAsType(source, R.id.rc_scroll, "field 'scrollView'", ObservableHorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    CardSub827ViewHolder target = this.target;
    // Calling unbind twice throws here, because the first call nulls this.target before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.title = null;
    target.scrollView = null;
  }
}
