/*
 * Binds an empty-card view holder's container and bottom placeholder from a source view and clears
 * both on unbind, which throws if it is repeated.
 */
package com.velreren.video.child.nphone.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import binding.ViewFinder;

public class CardEmptyViewHolderPhone_ViewBinding implements Unbinder {
  private CardEmptyViewHolderPhone target;

  public CardEmptyViewHolderPhone_ViewBinding(CardEmptyViewHolderPhone target, View source) {
    this.target = target;

    target.container = ViewFinder.findViewAsType(source, 2131363206, "field 'holder'", RelativeLayout.class);
    // The placeholder is fetched with plain findView and kept as a View, so no cast to a subclass
    // is applied to it.
    target.bottomPlaceholder = ViewFinder.findView(source, 2131367992, "field 'viewFooterPlace'");
  }

  @Override
  public void unbind() {
    CardEmptyViewHolderPhone target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.container = null;
    target.bottomPlaceholder = null;
  }
}
