/*
 * ButterKnife binding for JoyfulAudioCommonActivity: it assigns the RecyclerView and top
 * background from the source, and wires one clickable view to a ViewClickListener that holds this
 * binding and the activity. unbind clears the fields and removes that listener, so the view no
 * longer refers to the activity, and a second unbind throws.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class JoyfulAudioCommonActivity_ViewBinding implements Unbinder {
  private JoyfulAudioCommonActivity target;

  private View clickView;

  public JoyfulAudioCommonActivity_ViewBinding(JoyfulAudioCommonActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131364798, "field 'mRecyclerView'", RecyclerView.class);
    target.top_bg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'top_bg'", FrescoImageView.class);
    // Kept in a field so unbind can detach the listener.
    clickView = Utils.findRequiredView(source, 2131362129, "method 'onClick'");
    clickView.setOnClickListener(new ViewClickListener(this, target));
  }

  @Override
  public void unbind() {
    JoyfulAudioCommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.top_bg = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
