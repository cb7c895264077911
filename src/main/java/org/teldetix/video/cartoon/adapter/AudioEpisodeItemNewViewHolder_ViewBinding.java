/*
 * Wires four view fields of an audio episode list holder to child views of the source view. Each
 * is looked up by id and typed as FrescoImageView or FontTextView, and unbind clears them later.
 * The constructor fills the fields in one pass, and unbind may be called only once per binding
 * object.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class AudioEpisodeItemNewViewHolder_ViewBinding implements Unbinder {
  private AudioEpisodeItemNewViewHolder target;

  public AudioEpisodeItemNewViewHolder_ViewBinding(AudioEpisodeItemNewViewHolder target,
      View source) {
    this.target = target;

    // episode_preview_img is bound to id preview_img; only here do the id and the field name
    // differ.
    target.episode_preview_img = ViewFinder.findRequiredView(source, R.id.preview_img, "field 'episode_preview_img'", FrescoImageView.class);
    target.txt_audio_episode_name = ViewFinder.findRequiredView(source, R.id.txt_audio_episode_name, "field 'txt_audio_episode_name'", FontTextView.class);
    target.img_audio_mark = ViewFinder.findRequiredView(source, R.id.img_audio_mark, "field 'img_audio_mark'", FrescoImageView.class);
    target.mMaskImgRight = ViewFinder.findRequiredView(source, R.id.mask_img_right, "field 'mMaskImgRight'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    AudioEpisodeItemNewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target before clearing the fields makes any later unbind call hit the
    // check above and throw.
    this.target = null;

    target.episode_preview_img = null;
    target.txt_audio_episode_name = null;
    target.img_audio_mark = null;
    target.mMaskImgRight = null;
  }
}
