/*
 * Binds the title text and its container for a Pad work title row into a
 * ClubMineWorkTitleItemViewHolderPad; no listeners are attached, so unbind only clears the two
 * holder fields.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import binding.ViewFinder;

public class ClubMineWorkTitleItemViewHolderPad_ViewBinding implements Unbinder {
  private ClubMineWorkTitleItemViewHolderPad target;

  public ClubMineWorkTitleItemViewHolderPad_ViewBinding(
      ClubMineWorkTitleItemViewHolderPad target, View source) {
    this.target = target;

    // Each lookup finds and types its view in one call, so no local view or extra field is needed.
    target.titleText = ViewFinder.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tv_work_title'", TextView.class);
    target.container = ViewFinder.findRequiredViewAsType(source, R.id.work_title_container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException.
    ClubMineWorkTitleItemViewHolderPad target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.container = null;
  }
}
