/*
 * ButterKnife binding for EduV2PlayerLockAreaUIMgr: it binds locked_img to mLockedImg and routes
 * that view's debounced clicks to the target's onClick, so onClick is reached only from the lock
 * image.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class EduV2PlayerLockAreaUIMgr_ViewBinding implements Unbinder {
  private EduV2PlayerLockAreaUIMgr target;

  /**
   * Kept separately so unbind can detach the click listener after the target reference is cleared.
   */
  private View lockClickView;

  public EduV2PlayerLockAreaUIMgr_ViewBinding(final EduV2PlayerLockAreaUIMgr target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.locked_img, "field 'mLockedImg' and method 'onClick'");
    target.mLockedImg = Utils.castView(view, R.id.locked_img, "field 'mLockedImg'", ImageView.class);
    lockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    EduV2PlayerLockAreaUIMgr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLockedImg = null;

    // Detaching the listener drops the reference the anonymous listener holds to the target.
    lockClickView.setOnClickListener(null);
    lockClickView = null;
  }
}
