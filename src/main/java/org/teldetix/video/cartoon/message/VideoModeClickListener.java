package org.teldetix.video.cartoon.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The audio panel binding's listener on the video-mode text: a click goes to the panel's onClick.
 */
final class VideoModeClickListener extends DebouncingOnClickListener {
  private final MessageImplAudioUI_ViewBinding binding;
  private final MessageImplAudioUI target;

  VideoModeClickListener(MessageImplAudioUI_ViewBinding binding, MessageImplAudioUI target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
