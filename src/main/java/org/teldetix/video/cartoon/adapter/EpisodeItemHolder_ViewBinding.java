/*
 * Connects an episode list holder to its item layout. It binds one optional preview image that
 * also receives clicks, and fourteen required views: titles, vip and mask images, a download flag
 * with its circular progress bar, a star icon and several container layouts. The constructor
 * writes every field and attaches the debouncing click listener only if the preview image exists.
 * unbind is single-use: it nulls all fifteen fields, detaches the listener through previewImgView
 * and clears that reference.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.view.CustomCircleProgressBar;

public class EpisodeItemHolder_ViewBinding implements Unbinder {
  private EpisodeItemHolder target;

  /**
   * Same object as mPreviewImg while bound. It is kept separately so the listener can be removed
   * after the holder field is nulled.
   */
  private View previewImgView;

  public EpisodeItemHolder_ViewBinding(final EpisodeItemHolder target, View source) {
    this.target = target;

    // Used only for the optional preview lookup; all later lookups assign straight to the holder.
    View view;
    view = ViewFinder.findOptionalView(source, R.id.preview_img, "field 'mPreviewImg' and method 'onClick'");
    // castView receives the possibly null result of the optional lookup, and its result is
    // assigned to mPreviewImg with FrescoImageView as the requested type.
    target.mPreviewImg = ViewFinder.castView(view, R.id.preview_img, "field 'mPreviewImg'", FrescoImageView.class);
    previewImgView = view;
    // Clicks are routed through the butterknife debouncing listener to the holder's onClick.
    // Without a preview_img view nothing is attached, and onClick is never called from here.
    if (view != null) view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTitleTxt = ViewFinder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mPeriodTitle = ViewFinder.findRequiredView(source, R.id.period_title, "field 'mPeriodTitle'", TextView.class);
    target.mRLPeriodTitle = ViewFinder.findRequiredView(source, R.id.rl_period_title, "field 'mRLPeriodTitle'", RelativeLayout.class);
    target.mVipImg = ViewFinder.findRequiredView(source, R.id.vip_img, "field 'mVipImg'", FrescoImageView.class);
    target.mDownloadFlag = ViewFinder.findRequiredView(source, R.id.download_flag, "field 'mDownloadFlag'", ImageView.class);
    target.mMaskImg = ViewFinder.findRequiredView(source, R.id.mask_img, "field 'mMaskImg'", FrescoImageView.class);
    target.mMaskImgRight = ViewFinder.findRequiredView(source, R.id.mask_img_right, "field 'mMaskImgRight'", FrescoImageView.class);
    target.tv_title = ViewFinder.findRequiredView(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
    target.iv_star = ViewFinder.findRequiredView(source, R.id.iv_star, "field 'iv_star'", ImageView.class);
    target.item_mask_layout = ViewFinder.findRequiredView(source, R.id.item_mask_layout, "field 'item_mask_layout'", LinearLayout.class);
    target.item_mask_title = ViewFinder.findRequiredView(source, R.id.item_mask_title, "field 'item_mask_title'", TextView.class);
    target.custom_circle_progress_bar1 = ViewFinder.findRequiredView(source, R.id.custom_circle_progress_bar1, "field 'custom_circle_progress_bar1'", CustomCircleProgressBar.class);
    target.rl_down_flag = ViewFinder.findRequiredView(source, R.id.rl_down_flag, "field 'rl_down_flag'", RelativeLayout.class);
    target.rl_title_area = ViewFinder.findRequiredView(source, R.id.rl_title_area, "field 'rl_title_area'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EpisodeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field clearing mirrors the binding order, so a field added to the constructor needs a
    // matching line here.
    target.mPreviewImg = null;
    target.mTitleTxt = null;
    target.mPeriodTitle = null;
    target.mRLPeriodTitle = null;
    target.mVipImg = null;
    target.mDownloadFlag = null;
    target.mMaskImg = null;
    target.mMaskImgRight = null;
    target.tv_title = null;
    target.iv_star = null;
    target.item_mask_layout = null;
    target.item_mask_title = null;
    target.custom_circle_progress_bar1 = null;
    target.rl_down_flag = null;
    target.rl_title_area = null;

    // Runs after the fields are cleared. That order works because it uses previewImgView, not
    // target.mPreviewImg.
    if (previewImgView != null) previewImgView.setOnClickListener(null);
    previewImgView = null;
  }
}
