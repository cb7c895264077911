/*
 * Fills four view fields of a PortAudioEpisodeViewHolder from its layout in the constructor and
 * sets them back to null in unbind; no click listeners are attached. Each lookup throws if the id
 * is missing or the view has a different type, and unbind throws if it is called a second time on
 * the same binding.
 */
package org.teldetix.video.portrait.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public class PortAudioEpisodeViewHolder_ViewBinding implements Unbinder {
  private PortAudioEpisodeViewHolder target;

  public PortAudioEpisodeViewHolder_ViewBinding(PortAudioEpisodeViewHolder target, View source) {
    this.target = target;

    target.episode_preview_img = Utils.findRequiredViewAsType(source, R.id.episode_preview_img, "field 'episode_preview_img'", FrescoImageView.class);
    target.txt_audio_episode_name = Utils.findRequiredViewAsType(source, R.id.txt_audio_episode_name, "field 'txt_audio_episode_name'", FontTextView.class);
    target.img_audio_mark = Utils.findRequiredViewAsType(source, R.id.img_audio_mark, "field 'img_audio_mark'", FrescoImageView.class);
    target.mMaskImgRight = Utils.findRequiredViewAsType(source, R.id.mask_img_right, "field 'mMaskImgRight'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    PortAudioEpisodeViewHolder target = this.target;
    // Setting this.target to null right after this check makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.episode_preview_img = null;
    target.txt_audio_episode_name = null;
    target.img_audio_mark = null;
    target.mMaskImgRight = null;
  }
}
