/*
 * Connects a ClubFooterViewHolder to its footer text and icon views. Neither view gets a listener,
 * so unbind only nulls the two holder fields.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubFooterViewHolder_ViewBinding implements Unbinder {
  private ClubFooterViewHolder target;

  public ClubFooterViewHolder_ViewBinding(ClubFooterViewHolder target, View source) {
    this.target = target;

    // Both views are found with findView and typed by the class argument. Only the holder keeps
    // references to them.
    target.footerText = ViewFinder.findView(source, R.id.tv_footer, "field 'tvFooter'", FontTextView.class);
    target.footerIcon = ViewFinder.findView(source, R.id.iv_footer, "field 'ivFooter'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClubFooterViewHolder target = this.target;
    // Reading target into a local and nulling the field makes a second unbind throw instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerText = null;
    target.footerIcon = null;
  }
}
