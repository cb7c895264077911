package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class ShortVideoFragment1_ViewBinding implements Unbinder {
  private ShortVideoFragment1 target;

  @UiThread
  public ShortVideoFragment1_ViewBinding(ShortVideoFragment1 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ptr_list, "field 'mRecyclerView'", PtrSimpleRecyclerView.class);
    target.short_video_feedback = Utils.findRequiredViewAsType(source, R.id.short_video_feedback, "field 'short_video_feedback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.short_video_feedback = null;
  }
}
