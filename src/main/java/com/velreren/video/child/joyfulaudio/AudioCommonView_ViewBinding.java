/*
 * ButterKnife binding for AudioCommonView, found by its Target_ViewBinding name when the view
 * calls ButterKnife.bind. The constructor looks up each annotated child in the inflated source by
 * id and assigns it to the target's field, and unbind reverses this. Only the twelve @BindView
 * fields are covered; the top-right mark image is created in code and never bound here.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class AudioCommonView_ViewBinding implements Unbinder {
  private AudioCommonView target;

  public AudioCommonView_ViewBinding(AudioCommonView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the source or its view has another
    // type, so the layout must contain every one of these ids; the quoted field text only feeds
    // that error message.
    target.mPosterImg = Utils.findRequiredViewAsType(source, R.id.img_audio_poster, "field 'mPosterImg'", FrescoImageView.class);
    target.mFlagImg = Utils.findRequiredViewAsType(source, R.id.img_audio_mark, "field 'mFlagImg'", FrescoImageView.class);
    target.txtAudioName = Utils.findRequiredViewAsType(source, R.id.txt_audio_name, "field 'txtAudioName'", TextView.class);
    target.txtAudioTag1 = Utils.findRequiredViewAsType(source, R.id.txt_audio_tag1, "field 'txtAudioTag1'", TextView.class);
    target.txtAudioTag2 = Utils.findRequiredViewAsType(source, R.id.txt_audio_tag2, "field 'txtAudioTag2'", TextView.class);
    target.txtEpisodeHits = Utils.findRequiredViewAsType(source, R.id.txt_episode_hits, "field 'txtEpisodeHits'", TextView.class);
    target.txtEpisodeCount = Utils.findRequiredViewAsType(source, R.id.txt_episode_count, "field 'txtEpisodeCount'", TextView.class);
    target.album_info_layout = Utils.findRequiredViewAsType(source, R.id.album_info_layout, "field 'album_info_layout'", LinearLayout.class);
    target.txt_audio_recommand = Utils.findRequiredViewAsType(source, R.id.txt_audio_recommand, "field 'txt_audio_recommand'", TextView.class);
    target.layout_audio_detail = Utils.findRequiredViewAsType(source, R.id.layout_audio_detail, "field 'layout_audio_detail'", RelativeLayout.class);
    target.layout_audio_hits = Utils.findRequiredViewAsType(source, R.id.layout_audio_hits, "field 'layout_audio_hits'", RelativeLayout.class);
    target.layout_poster = Utils.findRequiredViewAsType(source, R.id.layout_poster, "field 'layout_poster'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running twice; nulling the fields drops the target's references to the inflated views.
    AudioCommonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPosterImg = null;
    target.mFlagImg = null;
    target.txtAudioName = null;
    target.txtAudioTag1 = null;
    target.txtAudioTag2 = null;
    target.txtEpisodeHits = null;
    target.txtEpisodeCount = null;
    target.album_info_layout = null;
    target.txt_audio_recommand = null;
    target.layout_audio_detail = null;
    target.layout_audio_hits = null;
    target.layout_poster = null;
  }
}
