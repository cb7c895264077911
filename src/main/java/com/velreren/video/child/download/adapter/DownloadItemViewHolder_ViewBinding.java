/*
 * Looks up each view of a download list row by id and stores it in the matching field of
 * DownloadItemViewHolder, then clears those fields on unbind. The constructor fills all fourteen
 * fields at once. Unbind drops the holder reference, sets every field back to null, and may run
 * only once per binding.
 */
package com.velreren.video.child.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import org.teldetix.video.view.CustomCircleProgressBar;

public class DownloadItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private DownloadItemViewHolder target;
  
  public DownloadItemViewHolder_ViewBinding(DownloadItemViewHolder target, View source) {
    this.target = target;
    // Each lookup passes the source view, the id, a label naming the target field and, for typed
    // lookups, the expected class.
    target.mIvRbLeft = ViewFinder.findView(source, R.id.iv_rb_start, "field 'mIvRbLeft'", ImageView.class);
    // Plain View fields use the untyped lookup, since no narrower type is needed.
    target.TitleView = ViewFinder.findViewUntyped(source, R.id.title_view, "field 'TitleView'");
    target.mTitleTxt = ViewFinder.findView(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mAlbumView = ViewFinder.findView(source, R.id.album_img, "field 'mAlbumView'", FrescoImageView.class);
    target.mRTCornerTxt = ViewFinder.findView(source, R.id.rt_corner_txt, "field 'mRTCornerTxt'", TextView.class);
    target.mRBCornerTxt = ViewFinder.findView(source, R.id.rb_corner_txt, "field 'mRBCornerTxt'", TextView.class);
    target.mRBCornerStatusFlag = ViewFinder.findView(source, R.id.rb_corner_status_flag, "field 'mRBCornerStatusFlag'", ImageView.class);
    target.mProgressCovImage = ViewFinder.findView(source, R.id.progress_cov_image, "field 'mProgressCovImage'", ImageView.class);
    target.mDelBtn = ViewFinder.findView(source, R.id.del_btn, "field 'mDelBtn'", ImageView.class);
    target.mSpecialItemView = ViewFinder.findViewUntyped(source, R.id.special_item_view, "field 'mSpecialItemView'");
    target.mSpecialItemImg = ViewFinder.findView(source, R.id.special_item_img, "field 'mSpecialItemImg'", ImageView.class);
    target.mVipAccTxt = ViewFinder.findView(source, R.id.vip_account_txt, "field 'mVipAccTxt'", TextView.class);
    target.mSubTitle = ViewFinder.findView(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.custom_circle_progress_bar = ViewFinder.findView(source, R.id.custom_circle_progress_bar, "field 'custom_circle_progress_bar'", CustomCircleProgressBar.class);
  }
  
  @Override
  public void unbind() {
    DownloadItemViewHolder downloadItemViewHolder = this.target;
    // A second call finds target null and throws instead of clearing again.
    if (downloadItemViewHolder == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    // Nulling the fields releases the holder's references to the row's views; any holder method
    // called afterwards would hit null.
    downloadItemViewHolder.mIvRbLeft = null;
    downloadItemViewHolder.TitleView = null;
    downloadItemViewHolder.mTitleTxt = null;
    downloadItemViewHolder.mAlbumView = null;
    downloadItemViewHolder.mRTCornerTxt = null;
    downloadItemViewHolder.mRBCornerTxt = null;
    downloadItemViewHolder.mRBCornerStatusFlag = null;
    downloadItemViewHolder.mProgressCovImage = null;
    downloadItemViewHolder.mDelBtn = null;
    downloadItemViewHolder.mSpecialItemView = null;
    downloadItemViewHolder.mSpecialItemImg = null;
    downloadItemViewHolder.mVipAccTxt = null;
    downloadItemViewHolder.mSubTitle = null;
    downloadItemViewHolder.custom_circle_progress_bar = null;
  }
}
