/*
 * Connects PlayerGesturePopupWindow to its inflated layout. The constructor looks up the duration
 * row, the position and duration texts, the icon and the progress bar by id and assigns them to
 * the window's fields. unbind clears those fields and the stored target.
 */
package org.teldetix.video.cartoon.gesture;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class PlayerGesturePopupWindow_ViewBinding implements Unbinder {
  private PlayerGesturePopupWindow target;

  public PlayerGesturePopupWindow_ViewBinding(PlayerGesturePopupWindow target, View source) {
    this.target = target;

    target.mDurationLayout = ViewFinder.findRequiredViewAsType(source, R.id.duration_layout, "field 'mDurationLayout'", LinearLayout.class);
    target.mPostionTxt = ViewFinder.findRequiredViewAsType(source, R.id.position_txt, "field 'mPostionTxt'", TextView.class);
    target.mDurationTxt = ViewFinder.findRequiredViewAsType(source, R.id.duration_txt, "field 'mDurationTxt'", TextView.class);
    target.mIconImg = ViewFinder.findRequiredViewAsType(source, R.id.icon_img, "field 'mIconImg'", ImageView.class);
    target.mSeekBar = ViewFinder.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayerGesturePopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind stops at the check above instead
    // of running again.
    this.target = null;

    target.mDurationLayout = null;
    target.mPostionTxt = null;
    target.mDurationTxt = null;
    target.mIconImg = null;
    target.mSeekBar = null;
  }
}
