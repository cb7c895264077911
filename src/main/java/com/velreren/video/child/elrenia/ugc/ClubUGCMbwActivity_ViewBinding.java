/*
 * Binds a ClubUGCMbwActivity to its layout, storing eight views in activity fields. Only the close
 * view is clickable, and its clicks go to the activity's onClick. The binding keeps that view in
 * closeButton so unbind can later detach the listener. unbind may run once; it nulls every bound
 * activity field before removing the listener.
 */
package com.velreren.video.child.elrenia.ugc;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubUGCMbwActivity_ViewBinding implements Unbinder {
  private ClubUGCMbwActivity target;

  /**
   * Holds the same view the activity sees as backButton; the names differ, so match them by the
   * ugc_mbw_close id.
   */
  private View closeButton;

  public ClubUGCMbwActivity_ViewBinding(final ClubUGCMbwActivity target, View view) {
    this.target = target;

    target.cameraContainer = ViewFinder.findViewAsType(view, R.id.container, "field 'container'", RelativeLayout.class);
    View view1;
    view1 = ViewFinder.findView(view, R.id.ugc_mbw_close, "field 'ugc_mbw_close' and method 'onClick'");
    target.backButton = ViewFinder.castView(view1, R.id.ugc_mbw_close, "field 'ugc_mbw_close'", ImageView.class);
    closeButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = ViewFinder.findViewAsType(view, R.id.ugc_mbw_title, "field 'ugc_mbw_title'", FontTextView.class);
    target.tipText = ViewFinder.findViewAsType(view, R.id.ugc_mbw_hint, "field 'ugc_mbw_hint'", FontTextView.class);
    target.hintImage = ViewFinder.findViewAsType(view, R.id.ugc_mbw_template, "field 'ugc_mbw_template'", ImageView.class);
    target.countdownImage = ViewFinder.findViewAsType(view, R.id.ugc_mbw_decrease, "field 'ugc_mbw_decrease'", ImageView.class);
    target.videoView = ViewFinder.findViewAsType(view, R.id.video_view, "field 'videoView'", VideoView.class);
    target.starAnimation = ViewFinder.findViewAsType(view, R.id.ugc_mbw_star, "field 'ugc_mbw_star'", LottieAnimationView.class);
    // The star overlay is looked up without a type, so the activity field receives it as a plain
    // View.
    target.starOverlay = ViewFinder.findView(view, R.id.ugc_mbw_star_bg, "field 'ugc_mbw_star_bg'");
  }

  @Override
  public void unbind() {
    ClubUGCMbwActivity target = this.target;
    // A null target means unbind already ran; throwing here stops a second pass before it reaches
    // closeButton, which the first pass set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraContainer = null;
    target.backButton = null;
    target.titleText = null;
    target.tipText = null;
    target.hintImage = null;
    target.countdownImage = null;
    target.videoView = null;
    target.starAnimation = null;
    target.starOverlay = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
