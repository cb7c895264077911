package com.velreren.video.child.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that MiniPlayerView_ViewBinding sets on the mini player's click view: passes each
 * (debounced) click on to the view's onClick.
 */
final class MiniPlayerClickListener extends DebouncingOnClickListener {
  private final MiniPlayerView target;

  MiniPlayerClickListener(MiniPlayerView_ViewBinding<?> binding, MiniPlayerView target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}
