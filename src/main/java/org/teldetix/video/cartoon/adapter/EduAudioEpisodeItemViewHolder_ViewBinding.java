/*
 * Binds five required views of an audio episode list holder to same-named fields: two images, plus
 * three FontTextViews for name, duration and order. Each description string echoes the field name.
 * unbind reverses this once: it takes the stored holder, forgets it, then nulls the same five
 * fields in the order they were bound.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class EduAudioEpisodeItemViewHolder_ViewBinding implements Unbinder {
  private EduAudioEpisodeItemViewHolder target;

  public EduAudioEpisodeItemViewHolder_ViewBinding(EduAudioEpisodeItemViewHolder target,
      View source) {
    // Storing target is what lets unbind reach the holder later; apart from the lookups, the
    // constructor does no other setup.
    this.target = target;

    target.txt_audio_episode_name = ViewFinder.findRequiredView(source, R.id.txt_audio_episode_name, "field 'txt_audio_episode_name'", FontTextView.class);
    target.img_audio_mark = ViewFinder.findRequiredView(source, R.id.img_audio_mark, "field 'img_audio_mark'", FrescoImageView.class);
    target.img_free_icon = ViewFinder.findRequiredView(source, R.id.img_free_icon, "field 'img_free_icon'", FrescoImageView.class);
    target.audio_duration = ViewFinder.findRequiredView(source, R.id.audio_duration, "field 'audio_duration'", FontTextView.class);
    target.audio_order = ViewFinder.findRequiredView(source, R.id.audio_order, "field 'audio_order'", FontTextView.class);
  }

  @Override
  public void unbind() {
    EduAudioEpisodeItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_audio_episode_name = null;
    target.img_audio_mark = null;
    target.img_free_icon = null;
    target.audio_duration = null;
    target.audio_order = null;
  }
}
