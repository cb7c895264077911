/*
 * Routes clicks on the show_all view to ClubMinePrizeItemViewHolder.onClick through a debouncing
 * listener, and removes that listener on unbind.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class ClubMinePrizeItemViewHolder_ViewBinding implements Unbinder {
  private ClubMinePrizeItemViewHolder target;
  private View clickView;

  public ClubMinePrizeItemViewHolder_ViewBinding(final ClubMinePrizeItemViewHolder target, View source) {
    this.target = target;
      // findRequiredView throws when show_all is missing, so the layout must contain it.
      clickView = Utils.findRequiredView(source, R.id.show_all, "method 'onClick'");
      clickView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClick(p0);
          }
      });
  }

  @Override
  public void unbind() {
    ClubMinePrizeItemViewHolder target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      clickView.setOnClickListener(null);
      clickView=null;
  }
}
