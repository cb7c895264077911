/*
 * Binds tv_work_title and container of a ClubMineWorkTitleItemViewHolderPad from a root view, with
 * no listeners, and nulls both in unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class ClubMineWorkTitleItemViewHolderPad_ViewBinding implements Unbinder {
  private ClubMineWorkTitleItemViewHolderPad target;

  public ClubMineWorkTitleItemViewHolderPad_ViewBinding(ClubMineWorkTitleItemViewHolderPad target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its view is missing or is not of the given
    // class.
    target.tv_work_title = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tv_work_title'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, 2131365584, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClubMineWorkTitleItemViewHolderPad target = this.target;
    // unbind may run only once; the first call nulls target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_work_title = null;
    target.container = null;
  }
}
