/*
 * Wires a ClubShortVideoPlayActivity to its layout. The constructor fills nine view fields on the
 * activity. Three of those views (play, next and back) also send clicks to the activity's onClick,
 * with the clicked view as the argument. The binding keeps its own reference to each of those
 * three views. unbind, which may be called only once, uses them to null the activity's fields and
 * then remove the listeners, whose anonymous classes hold the activity.
 */
package com.velreren.video.child.elrenia.ugc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.elrenia.view.ClubAnswerGameView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubShortVideoPlayActivity_ViewBinding implements Unbinder {
  private ClubShortVideoPlayActivity target;

  /**
   * These three fields share names with some activity fields but belong to the binding; the
   * unqualified names in unbind refer to them, not to target.
   */
  private View playButton;

  private View nextButton;

  private View backButton;

  public ClubShortVideoPlayActivity_ViewBinding(final ClubShortVideoPlayActivity target,
      View view) {
    this.target = target;

    target.playerContainer = ViewFinder.findViewAsType(view, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    View view1;
    // A clickable view is found once as a plain View and then cast, so the same instance fills the
    // typed activity field and also receives the listener.
    view1 = ViewFinder.findView(view, R.id.play, "field 'mPlay' and method 'onClick'");
    target.playButton = ViewFinder.castView(view1, R.id.play, "field 'mPlay'", ImageView.class);
    playButton = view1;
    // Butterknife's DebouncingOnClickListener blocks further debounced clicks until the next
    // frame, so quick taps across these three buttons reach onClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.next, "field 'mNext' and method 'onClick'");
    target.nextButton = ViewFinder.castView(view1, R.id.next, "field 'mNext'", FontTextView.class);
    nextButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.durationTipLayout = ViewFinder.findViewAsType(view, R.id.tip_layout, "field 'mTipLayout'", LinearLayout.class);
    target.titleText = ViewFinder.findViewAsType(view, R.id.ugc_tip1, "field 'mUgcTip1'", FontTextView.class);
    target.durationTipText = ViewFinder.findViewAsType(view, R.id.ugc_tip2, "field 'mUgcTip2'", FontTextView.class);
    target.coverImage = ViewFinder.findViewAsType(view, R.id.preview, "field 'mPreview'", FrescoImageView.class);
    view1 = ViewFinder.findView(view, R.id.short_video_back, "field 'short_video_back' and method 'onClick'");
    target.closeButton = ViewFinder.castView(view1, R.id.short_video_back, "field 'short_video_back'", ImageView.class);
    backButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.answerGameView = ViewFinder.findViewAsType(view, R.id.game_view, "field 'game_view'", ClubAnswerGameView.class);
  }

  @Override
  public void unbind() {
    ClubShortVideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerContainer = null;
    target.playButton = null;
    target.nextButton = null;
    target.durationTipLayout = null;
    target.titleText = null;
    target.durationTipText = null;
    target.coverImage = null;
    target.closeButton = null;
    target.answerGameView = null;

    playButton.setOnClickListener(null);
    playButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
