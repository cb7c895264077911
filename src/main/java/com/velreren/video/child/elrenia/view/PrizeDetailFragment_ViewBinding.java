/*
 * Binds the prize dialog's image and two text views into the fragment and forwards taps on the
 * close view, through ButterKnife's debouncing listener, to its onClick. Only the close view is
 * held here, so unbind can remove its listener after clearing the three fields.
 */
package com.velreren.video.child.elrenia.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class PrizeDetailFragment_ViewBinding implements Unbinder {
  private PrizeDetailFragment target;

  private View closeView;

  public PrizeDetailFragment_ViewBinding(final PrizeDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view is of another type.
    target.mPresentImg = Utils.findRequiredViewAsType(source, R.id.club_present_img, "field 'mPresentImg'", FrescoImageView.class);
    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.club_present_name, "field 'mNameTxt'", TextView.class);
    target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.club_present_info, "field 'mInfoTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.club_present_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrizeDetailFragment target = this.target;
    // A second unbind throws, since the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPresentImg = null;
    target.mNameTxt = null;
    target.mInfoTxt = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
