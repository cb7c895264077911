/*
 * Binds the lock area's views. It finds locked_img in the source view, stores it in
 * target.mLockedImg and sends its debounced clicks to target.onClick. unbind undoes this once,
 * clearing the field and removing the listener.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.video.child.R;

public class PadV2PlayerLockAreaUIMgr_ViewBinding implements Unbinder {
  private PadV2PlayerLockAreaUIMgr target;

  private View lockedImgView;

  public PadV2PlayerLockAreaUIMgr_ViewBinding(final PadV2PlayerLockAreaUIMgr target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no locked_img view.
    view = Utils.findRequiredView(source, R.id.locked_img, "field 'mLockedImg' and method 'onClick'");
    target.mLockedImg = Utils.castView(view, R.id.locked_img, "field 'mLockedImg'", ImageView.class);
    lockedImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PadV2PlayerLockAreaUIMgr target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLockedImg = null;

    lockedImgView.setOnClickListener(null);
    lockedImgView = null;
  }
}
