/*
 * Binds lockedImage to PlayerLockAreaUIMgr.mLockedImg and routes its debounced clicks to onClick.
 * unbind clears the field and the listener, and a second unbind throws.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import res.R;

public class PlayerLockAreaUIMgr_ViewBinding implements Unbinder {
  private PlayerLockAreaUIMgr target;

  /**
   * Kept so unbind can detach the click listener after the target field has been nulled.
   */
  private View lockedImgView;

  public PlayerLockAreaUIMgr_ViewBinding(final PlayerLockAreaUIMgr target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.id.lockedImage, "field 'mLockedImg' and method 'onClick'");
    target.mLockedImg = ViewFinder.castView(view, R.id.lockedImage, "field 'mLockedImg'", ImageView.class);
    lockedImgView = view;
    // The anonymous listener holds the target, which unbind releases by clearing it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerLockAreaUIMgr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLockedImg = null;

    lockedImgView.setOnClickListener(null);
    lockedImgView = null;
  }
}
