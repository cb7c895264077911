/*
 * Binds seven child views of the audio CD item by id into fields of the item view: a poster image,
 * a title, two layouts around the poster, a CD image, a play or pause mask layout and its icon.
 * Unbind later nulls those seven fields. A second unbind throws IllegalStateException, because the
 * first one already cleared the target.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class AudioCommonCDView_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor; null after unbind.
   */
  private AudioCommonCDView target;

  public AudioCommonCDView_ViewBinding(AudioCommonCDView target, View source) {
    this.target = target;

    // The expected class given with each id is the type the field receives, for example a
    // RelativeLayout for the two poster layouts.
    target.coverImage = ViewFinder.findViewAsType(source, 2131363768, "field 'mPosterImg'", FrescoImageView.class);
    target.titleView = ViewFinder.findViewAsType(source, 2131362085, "field 'txtAudioName'", FontTextView.class);
    target.infoLayout = ViewFinder.findViewAsType(source, 2131364319, "field 'layout_poster'", RelativeLayout.class);
    target.backgroundLayout = ViewFinder.findViewAsType(source, 2131363769, "field 'img_audio_poster_box'", RelativeLayout.class);
    target.cdImage = ViewFinder.findViewAsType(source, 2131363447, "field 'fv_cd'", FrescoImageView.class);
    target.playLayout = ViewFinder.findViewAsType(source, 2131366254, "field 'rl_mask_audio_play_or_pause'", RelativeLayout.class);
    target.playIcon = ViewFinder.findViewAsType(source, 2131362080, "field 'audio_item_play_or_pause'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling the field keeps the item view reachable for the clears
    // below.
    AudioCommonCDView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each constructor assignment has a matching clear here; adding a bound field means adding a
    // line to both places.
    target.coverImage = null;
    target.titleView = null;
    target.infoLayout = null;
    target.backgroundLayout = null;
    target.cdImage = null;
    target.playLayout = null;
    target.playIcon = null;
  }
}
