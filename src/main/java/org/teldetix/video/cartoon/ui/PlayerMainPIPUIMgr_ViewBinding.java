/*
 * Binds mSeekBar into PlayerMainPIPUIMgr from the source view and nulls it on unbind; a second
 * unbind throws.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.SeekBar;

import binding.ViewFinder;

import butterknife.Unbinder;

import res.R;

public class PlayerMainPIPUIMgr_ViewBinding implements Unbinder {
  private PlayerMainPIPUIMgr target;

  public PlayerMainPIPUIMgr_ViewBinding(PlayerMainPIPUIMgr target, View source) {
    this.target = target;

    target.mSeekBar = ViewFinder.findViewAsType(source, R.id.mSeekBar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    PlayerMainPIPUIMgr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
  }
}
