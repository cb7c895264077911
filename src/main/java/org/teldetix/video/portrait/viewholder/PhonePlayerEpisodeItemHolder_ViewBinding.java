/*
 * Connects a PhonePlayerEpisodeItemHolder to the views in its item layout. The constructor looks
 * up twelve views by id in source, stores them in the holder's fields, and sends taps on the
 * preview image to the holder's onClick. unbind undoes this by clearing those fields and removing
 * the listener, and it may run only once per binding. A lookup that finds no view, or a view of
 * the wrong type, throws while binding, so the layout must contain every id listed here.
 */
package org.teldetix.video.portrait.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public class PhonePlayerEpisodeItemHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is set to null once unbind has run, and that is how a second
   * unbind is detected.
   */
  private PhonePlayerEpisodeItemHolder target;

  /**
   * Kept so that unbind can remove the listener from the same preview view that received it.
   */
  private View clickedView;

  public PhonePlayerEpisodeItemHolder_ViewBinding(final PhonePlayerEpisodeItemHolder target,
      View source) {
    this.target = target;

    View view;
    // The preview image is fetched once as a plain View, so that one object is both cast into
    // mPreviewImg and given the click listener.
    view = Utils.findRequiredView(source, R.id.episode_preview_img, "field 'mPreviewImg' and method 'onClick'");
    target.mPreviewImg = Utils.castView(view, R.id.episode_preview_img, "field 'mPreviewImg'",
        FrescoImageView.class);
    clickedView = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a quick
    // double tap reaches onClick once, with the tapped view passed on as p0.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.episode_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mPeriodTitle = Utils.findRequiredViewAsType(source, R.id.period_title, "field 'mPeriodTitle'", TextView.class);
    target.mRLPeriodTitle = Utils.findRequiredViewAsType(source, R.id.rl_period_title, "field 'mRLPeriodTitle'", RelativeLayout.class);
    target.mVipImg = Utils.findRequiredViewAsType(source, R.id.episode_vip_img, "field 'mVipImg'", FrescoImageView.class);
    target.mDownloadFlag = Utils.findRequiredViewAsType(source, R.id.download_flag, "field 'mDownloadFlag'", ImageView.class);
    target.mMaskImg = Utils.findRequiredViewAsType(source, R.id.mask_img, "field 'mMaskImg'", FrescoImageView.class);
    target.mMaskImgRight = Utils.findRequiredViewAsType(source, R.id.mask_img_right, "field 'mMaskImgRight'", FrescoImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
    target.iv_star = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'iv_star'", ImageView.class);
    target.mPlayingIcon = Utils.findRequiredViewAsType(source, R.id.playing_icon, "field 'mPlayingIcon'", FrescoImageView.class);
    target.mEduV2CompleteGroup = Utils.findRequiredViewAsType(source, R.id.edu_v2_complete_group, "field 'mEduV2CompleteGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhonePlayerEpisodeItemHolder target = this.target;
    // Because this.target is cleared before the fields, a second call hits this check and throws
    // instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.mPlayingIcon = null;
    target.mEduV2CompleteGroup = null;

    // Removing the listener drops the anonymous listener's reference to the holder, so the preview
    // image no longer calls into it after unbind.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
