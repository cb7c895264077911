package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

/**
 * Binds the audio card's poster, flag, name, two tags, hit and episode counts, info and detail
 * layouts, and recommendation text.
 */
public class JoyfulAudioView_ViewBinding implements Unbinder {
  private JoyfulAudioView target;

  public JoyfulAudioView_ViewBinding(JoyfulAudioView target, View source) {
    this.target = target;

    target.mPosterImg = ViewFinder.findViewAsType(source, 2131363768, "field 'mPosterImg'", FrescoImageView.class);
    target.mFlagImg = ViewFinder.findViewAsType(source, 2131363767, "field 'mFlagImg'", FrescoImageView.class);
    // Unlike AudioCommonCDView, txtAudioName here is a plain TextView with a different id, so the
    // two views cannot share a layout for this field.
    target.txtAudioName = ViewFinder.findViewAsType(source, 2131367690, "field 'txtAudioName'", TextView.class);
    target.txtAudioTag1 = ViewFinder.findViewAsType(source, 2131367692, "field 'txtAudioTag1'", TextView.class);
    target.txtAudioTag2 = ViewFinder.findViewAsType(source, 2131367693, "field 'txtAudioTag2'", TextView.class);
    target.txtEpisodeHits = ViewFinder.findViewAsType(source, 2131367708, "field 'txtEpisodeHits'", TextView.class);
    target.txtEpisodeCount = ViewFinder.findViewAsType(source, 2131367707, "field 'txtEpisodeCount'", TextView.class);
    // Id 2131361990 is the same one GrowthPlanItemView binds as a RelativeLayout; here it is cast
    // to LinearLayout, so each layout must declare the matching type.
    target.album_info_layout = ViewFinder.findViewAsType(source, 2131361990, "field 'album_info_layout'", LinearLayout.class);
    target.txt_audio_recommand = ViewFinder.findViewAsType(source, 2131367691, "field 'txt_audio_recommand'", TextView.class);
    target.layout_audio_detail = ViewFinder.findViewAsType(source, 2131364267, "field 'layout_audio_detail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    JoyfulAudioView target = this.target;
    // This binding allows a single unbind; a later call throws.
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
  }
}
