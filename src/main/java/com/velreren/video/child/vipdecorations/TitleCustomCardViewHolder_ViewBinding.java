/*
 * Binds the single FontTextView of a TitleCustomCardViewHolder into its titleView field when the
 * binding is constructed, and clears it on unbind. A second unbind call is refused with
 * IllegalStateException.
 */
package com.velreren.video.child.vipdecorations;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class TitleCustomCardViewHolder_ViewBinding implements Unbinder {
  private TitleCustomCardViewHolder target;

  public TitleCustomCardViewHolder_ViewBinding(TitleCustomCardViewHolder target, View source) {
    this.target = target;

    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131363430, "field 'textView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    TitleCustomCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second call throw.
    this.target = null;

    target.titleView = null;
  }
}
