/*
 * Looks up three TextViews under a QidouDetailViewHolder's item view and stores them in its title,
 * subtitle and score fields. unbind nulls them again and throws if it is called a second time.
 */
package com.velreren.video.child.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewFinder;

public class QidouDetailViewHolder_ViewBinding implements Unbinder {
  private QidouDetailViewHolder target;

  public QidouDetailViewHolder_ViewBinding(QidouDetailViewHolder target, View source) {
    this.target = target;

    target.titleView = ViewFinder.findRequiredViewAsType(source, 2131365928, "field 'mName'", TextView.class);
    target.subtitleView = ViewFinder.findRequiredViewAsType(source, 2131365929, "field 'mTime'", TextView.class);
    target.scoreView = ViewFinder.findRequiredViewAsType(source, 2131365927, "field 'mFee'", TextView.class);
  }

  @Override
  public void unbind() {
    QidouDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call fails the null check above and never
    // touches the holder again.
    this.target = null;

    target.titleView = null;
    target.subtitleView = null;
    target.scoreView = null;
  }
}
