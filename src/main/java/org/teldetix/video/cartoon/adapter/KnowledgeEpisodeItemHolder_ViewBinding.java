/*
 * Binds a knowledge episode holder to its layout. An optional preview image doubles as the click
 * target for the holder's onClick, and nine required views include a playing icon, a download flag
 * with a circular progress bar, a preview image wrapper and a completion group. Bindings run once
 * in the constructor; unbind clears all ten fields, then removes the listener from the view it was
 * attached to. Because target is nulled first, calling unbind twice throws IllegalStateException.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.view.CustomCircleProgressBar;

public class KnowledgeEpisodeItemHolder_ViewBinding implements Unbinder {
  private KnowledgeEpisodeItemHolder target;

  /**
   * Reference to the clickable preview view, kept apart from target.mPreviewImg so the listener
   * can still be removed after that field is cleared.
   */
  private View previewImgView;

  public KnowledgeEpisodeItemHolder_ViewBinding(final KnowledgeEpisodeItemHolder target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findOptionalView(source, R.id.preview_img, "field 'mPreviewImg' and method 'onClick'");
    target.mPreviewImg = ViewFinder.castView(view, R.id.preview_img, "field 'mPreviewImg'", FrescoImageView.class);
    previewImgView = view;
    // The anonymous listener holds target, so the holder stays reachable from the view until
    // unbind sets the listener to null.
    if (view != null) view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTitleTxt = ViewFinder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mDownloadFlag = ViewFinder.findRequiredView(source, R.id.download_flag, "field 'mDownloadFlag'", ImageView.class);
    target.mMaskImgRight = ViewFinder.findRequiredView(source, R.id.mask_img_right, "field 'mMaskImgRight'", FrescoImageView.class);
    target.mPlayingIcon = ViewFinder.findRequiredView(source, R.id.playing_icon, "field 'mPlayingIcon'", FrescoImageView.class);
    target.custom_circle_progress_bar1 = ViewFinder.findRequiredView(source, R.id.custom_circle_progress_bar1, "field 'custom_circle_progress_bar1'", CustomCircleProgressBar.class);
    target.rl_down_flag = ViewFinder.findRequiredView(source, R.id.rl_down_flag, "field 'rl_down_flag'", RelativeLayout.class);
    target.rl_title_area = ViewFinder.findRequiredView(source, R.id.rl_title_area, "field 'rl_title_area'", RelativeLayout.class);
    // mPreviewImgWrapper is a required lookup, while preview_img itself was looked up as optional
    // above.
    target.mPreviewImgWrapper = ViewFinder.findRequiredView(source, R.id.preview_img_wrapper, "field 'mPreviewImgWrapper'", RelativeLayout.class);
    target.completeGroup = ViewFinder.findRequiredView(source, R.id.complete_group, "field 'completeGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KnowledgeEpisodeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewImg = null;
    target.mTitleTxt = null;
    target.mDownloadFlag = null;
    target.mMaskImgRight = null;
    target.mPlayingIcon = null;
    target.custom_circle_progress_bar1 = null;
    target.rl_down_flag = null;
    target.rl_title_area = null;
    target.mPreviewImgWrapper = null;
    target.completeGroup = null;

    // Skipped when preview_img was missing from the layout, since no listener was attached in that
    // case.
    if (previewImgView != null) previewImgView.setOnClickListener(null);
    previewImgView = null;
  }
}
