/*
 * Binds the LinearLayout with id layout_audio_episode in the item view to the holder's
 * episodeContainer field, and clears it on unbind.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class AudioEpisodeItemViewHolder_ViewBinding implements Unbinder {
  private AudioEpisodeItemViewHolder bindingTarget;

  public AudioEpisodeItemViewHolder_ViewBinding(AudioEpisodeItemViewHolder bindingTarget,
      View view) {
    this.bindingTarget = bindingTarget;
    // A missing view, or one of another type, throws with the field name in the message.
    bindingTarget.episodeContainer = Utils.findRequiredViewAsType(view, R.id.layout_audio_episode, "field 'layout_audio_episode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AudioEpisodeItemViewHolder bindingTarget = this.bindingTarget;
    if (bindingTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.bindingTarget = null;
    bindingTarget.episodeContainer = null;
  }
}
