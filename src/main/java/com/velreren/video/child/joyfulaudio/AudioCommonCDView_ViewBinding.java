package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

/**
 * Binds the CD-style audio item: poster, name, the poster containers, the CD image and the
 * play/pause mask and icon.
 */
public class AudioCommonCDView_ViewBinding implements Unbinder {
  private AudioCommonCDView target;

  public AudioCommonCDView_ViewBinding(AudioCommonCDView target, View source) {
    this.target = target;

    // Id 2131363768 is also used for mPosterImg in JoyfulAudioView_ViewBinding, so both layouts
    // share this view id.
    target.mPosterImg = ViewFinder.findViewAsType(source, 2131363768, "field 'mPosterImg'", FrescoImageView.class);
    target.txtAudioName = ViewFinder.findViewAsType(source, 2131362085, "field 'txtAudioName'", FontTextView.class);
    target.layout_poster = ViewFinder.findViewAsType(source, 2131364319, "field 'layout_poster'", RelativeLayout.class);
    // Despite its img_ prefix, img_audio_poster_box is bound as a RelativeLayout.
    target.img_audio_poster_box = ViewFinder.findViewAsType(source, 2131363769, "field 'img_audio_poster_box'", RelativeLayout.class);
    target.fv_cd = ViewFinder.findViewAsType(source, 2131363447, "field 'fv_cd'", FrescoImageView.class);
    target.rl_mask_audio_play_or_pause = ViewFinder.findViewAsType(source, 2131366254, "field 'rl_mask_audio_play_or_pause'", RelativeLayout.class);
    target.audio_item_play_or_pause = ViewFinder.findViewAsType(source, 2131362080, "field 'audio_item_play_or_pause'", ImageView.class);
  }

  @Override
  public void unbind() {
    AudioCommonCDView target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPosterImg = null;
    target.txtAudioName = null;
    target.layout_poster = null;
    target.img_audio_poster_box = null;
    target.fv_cd = null;
    target.rl_mask_audio_play_or_pause = null;
    target.audio_item_play_or_pause = null;
  }
}
