/*
 * Generated view binding: it finds the popup's required flag image and rate list in the source
 * view and assigns them to its fields. unbind nulls both fields, and a second call throws
 * IllegalStateException. No click handlers are bound here; the rows get theirs in code.
 */
package org.teldetix.video.cartoon.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class EduVideoRatePopWindow_ViewBinding implements Unbinder {
  private EduVideoRatePopWindow target;

  public EduVideoRatePopWindow_ViewBinding(EduVideoRatePopWindow target, View source) {
    this.target = target;

    target.mRateVipImg = Utils.findRequiredViewAsType(source, R.id.rate_vip_flag, "field 'mRateVipImg'", ImageView.class);
    target.mRateList = Utils.findRequiredViewAsType(source, R.id.rate_list, "field 'mRateList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EduVideoRatePopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRateVipImg = null;
    target.mRateList = null;
  }
}
