/*
 * Binds a brief episode item holder. The preview image is looked up as optional and, when present,
 * gets a click listener that forwards to the holder's onClick, while the title and three images
 * are looked up as required. unbind clears every bound field, detaches that listener, drops the
 * stored view, and throws if called a second time.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class BriefEpisodeItemHolder_ViewBinding implements Unbinder {
  private BriefEpisodeItemHolder target;

  /**
   * Keeps the view the listener was attached to, so unbind can detach it even after the holder's
   * mPreviewImg field has been cleared.
   */
  private View previewImgView;

  public BriefEpisodeItemHolder_ViewBinding(final BriefEpisodeItemHolder target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findOptionalView(source, R.id.preview_img, "field 'mPreviewImg' and method 'onClick'");
    target.mPreviewImg = ViewFinder.castView(view, R.id.preview_img, "field 'mPreviewImg'", FrescoImageView.class);
    previewImgView = view;
    // The anonymous listener captures target, so the holder stays reachable from the view until
    // unbind removes the listener.
    if (view != null) view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTitleTxt = ViewFinder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mVipImg = ViewFinder.findRequiredView(source, R.id.vip_img, "field 'mVipImg'", FrescoImageView.class);
    target.mVipImgBL = ViewFinder.findRequiredView(source, R.id.vip_img_bl, "field 'mVipImgBL'", FrescoImageView.class);
    target.mMaskImg = ViewFinder.findRequiredView(source, R.id.mask_img, "field 'mMaskImg'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    BriefEpisodeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewImg = null;
    target.mTitleTxt = null;
    target.mVipImg = null;
    target.mVipImgBL = null;
    target.mMaskImg = null;

    // The null check covers layouts without preview_img, where no listener was ever attached.
    if (previewImgView != null) previewImgView.setOnClickListener(null);
    previewImgView = null;
  }
}
