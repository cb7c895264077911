/*
 * Butter Knife view binding for the picture-in-picture player manager. The constructor finds the
 * seek bar in the given root view and stores it on the target, and unbind later clears that field.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;

import com.velreren.video.child.R;

public class EduV2PlayerMainPIPUIMgr_ViewBinding implements Unbinder {
  private EduV2PlayerMainPIPUIMgr target;

  public EduV2PlayerMainPIPUIMgr_ViewBinding(EduV2PlayerMainPIPUIMgr target, View source) {
    this.target = target;

    target.mSeekBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pip_seek_bar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    EduV2PlayerMainPIPUIMgr target = this.target;
    // Unbind works only once, because the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    this.target = null;

    target.mSeekBar = null;
  }
}
