/*
 * ButterKnife binding for FrescoViewWithMarks: the constructor assigns the poster and its
 * container from the inflated source, throwing if either id is missing or has another type, and
 * unbind clears them.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class FrescoViewWithMarks_ViewBinding implements Unbinder {
  private FrescoViewWithMarks target;

  public FrescoViewWithMarks_ViewBinding(FrescoViewWithMarks target, View source) {
    this.target = target;

    target.mPosterImg = Utils.findRequiredViewAsType(source, R.id.img_audio_poster, "field 'mPosterImg'", FrescoImageView.class);
    target.layout_poster = Utils.findRequiredViewAsType(source, R.id.layout_poster, "field 'layout_poster'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FrescoViewWithMarks target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw.
    this.target = null;

    target.mPosterImg = null;
    target.layout_poster = null;
  }
}
