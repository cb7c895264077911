/*
 * Fills each bound field of NPhoneDownloadItemViewHolder by looking up its id inside the source
 * view, and nulls them all on unbind. The typed lookups also pass the class the view must have,
 * and each lookup names the field it fills.
 */
package com.velreren.video.child.download.adapter.nphone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import binding.ViewFinder;

import org.teldetix.video.view.CustomCircleProgressBar;

public class NPhoneDownloadItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings cleared.
   */
  private NPhoneDownloadItemViewHolder target;

  public NPhoneDownloadItemViewHolder_ViewBinding(NPhoneDownloadItemViewHolder target,
      View source) {
    this.target = target;

    target.mIvRbLeft = ViewFinder.findRequiredViewAsType(source, R.id.iv_rb_left, "field 'mIvRbLeft'", ImageView.class);
    target.TitleView = ViewFinder.findRequiredView(source, R.id.TitleView, "field 'TitleView'");
    target.mTitleTxt = ViewFinder.findRequiredViewAsType(source, R.id.mTitleTxt, "field 'mTitleTxt'", TextView.class);
    target.mAlbumView = ViewFinder.findRequiredViewAsType(source, R.id.mAlbumView, "field 'mAlbumView'", FrescoImageView.class);
    target.mRTCornerTxt = ViewFinder.findRequiredViewAsType(source, R.id.mRTCornerTxt, "field 'mRTCornerTxt'", TextView.class);
    target.mRBCornerTxt = ViewFinder.findRequiredViewAsType(source, R.id.mRBCornerTxt, "field 'mRBCornerTxt'", TextView.class);
    target.mRBCornerStatusFlag = ViewFinder.findRequiredViewAsType(source, R.id.mRBCornerStatusFlag, "field 'mRBCornerStatusFlag'", ImageView.class);
    target.mProgressCovImage = ViewFinder.findRequiredViewAsType(source, R.id.mProgressCovImage, "field 'mProgressCovImage'", ImageView.class);
    target.mDelBtn = ViewFinder.findRequiredViewAsType(source, R.id.mDelBtn, "field 'mDelBtn'", ImageView.class);
    target.custom_circle_progress_bar = ViewFinder.findRequiredViewAsType(source, R.id.custom_circle_progress_bar, "field 'custom_circle_progress_bar'", CustomCircleProgressBar.class);
  }

  @Override
  public void unbind() {
    NPhoneDownloadItemViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any holder method that touches a view throws NullPointerException.
    target.mIvRbLeft = null;
    target.TitleView = null;
    target.mTitleTxt = null;
    target.mAlbumView = null;
    target.mRTCornerTxt = null;
    target.mRBCornerTxt = null;
    target.mRBCornerStatusFlag = null;
    target.mProgressCovImage = null;
    target.mDelBtn = null;
    target.custom_circle_progress_bar = null;
  }
}
