/*
 * Binds the picture-in-picture seek bar into target.mSeekBar. It throws if pip_seek_bar is missing
 * or not a SeekBar, and unbind clears the field once.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class PadV2PlayerMainPIPUIMgr_ViewBinding implements Unbinder {
  private PadV2PlayerMainPIPUIMgr target;

  public PadV2PlayerMainPIPUIMgr_ViewBinding(PadV2PlayerMainPIPUIMgr target, View source) {
    this.target = target;

    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.pip_seek_bar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    PadV2PlayerMainPIPUIMgr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
  }
}
