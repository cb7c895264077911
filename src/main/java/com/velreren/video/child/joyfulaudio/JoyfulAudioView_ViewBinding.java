/*
 * Looks up ten child views of an audio item by id and stores them in the item view's fields. They
 * cover a poster and a flag image, the title, two tag texts, hit and episode count texts, an info
 * layout, a recommendation text and a detail layout. Unbind clears all ten fields. The constructor
 * must run first, and unbind only once, since a second call finds the target already null and
 * throws.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

public class JoyfulAudioView_ViewBinding implements Unbinder {
  /**
   * Holds the item view between construction and the first unbind.
   */
  private JoyfulAudioView target;

  public JoyfulAudioView_ViewBinding(JoyfulAudioView target, View source) {
    this.target = target;

    // The description strings passed with each id are labels only here; the field on the left
    // decides where the found view is kept.
    target.backgroundImage = ViewFinder.findViewAsType(source, 2131363768, "field 'mPosterImg'", FrescoImageView.class);
    target.markImage = ViewFinder.findViewAsType(source, 2131363767, "field 'mFlagImg'", FrescoImageView.class);
    target.titleView = ViewFinder.findViewAsType(source, 2131367690, "field 'txtAudioName'", TextView.class);
    target.tagView = ViewFinder.findViewAsType(source, 2131367692, "field 'txtAudioTag1'", TextView.class);
    target.secondTagView = ViewFinder.findViewAsType(source, 2131367693, "field 'txtAudioTag2'", TextView.class);
    target.hotScoreView = ViewFinder.findViewAsType(source, 2131367708, "field 'txtEpisodeHits'", TextView.class);
    target.episodeCountView = ViewFinder.findViewAsType(source, 2131367707, "field 'txtEpisodeCount'", TextView.class);
    // This layout is typed LinearLayout here, so the field it fills must accept that class.
    target.markLayout = ViewFinder.findViewAsType(source, 2131361990, "field 'album_info_layout'", LinearLayout.class);
    target.promptView = ViewFinder.findViewAsType(source, 2131367691, "field 'txt_audio_recommand'", TextView.class);
    target.footerLayout = ViewFinder.findViewAsType(source, 2131364267, "field 'layout_audio_detail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the item view in hand after this.target is nulled.
    JoyfulAudioView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten constructor fields are nulled, releasing the item view's references to its child
    // views.
    target.backgroundImage = null;
    target.markImage = null;
    target.titleView = null;
    target.tagView = null;
    target.secondTagView = null;
    target.hotScoreView = null;
    target.episodeCountView = null;
    target.markLayout = null;
    target.promptView = null;
    target.footerLayout = null;
  }
}
