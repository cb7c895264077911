/*
 * Connects a ClubMerchItemViewHolder to its title TextView and the LinearLayout at merchLayout. No
 * listeners are set, so unbind only nulls the two holder fields.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubMerchItemViewHolder_ViewBinding implements Unbinder {
  private ClubMerchItemViewHolder target;

  public ClubMerchItemViewHolder_ViewBinding(ClubMerchItemViewHolder target, View source) {
    this.target = target;

    target.titleText = ViewFinder.findView(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // merchContainer is typed as LinearLayout through the class argument. Neither view is stored
    // in this binding.
    target.merchContainer = ViewFinder.findView(source, R.id.merchLayout, "field 'merchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ClubMerchItemViewHolder target = this.target;
    // target is nulled before the fields are cleared, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.merchContainer = null;
  }
}
