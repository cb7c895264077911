/*
 * Fills each bound field of NpadDownloadItemViewHolder by looking up its id inside the source
 * view, and nulls them all again on unbind. Each lookup passes a description naming the field it
 * fills. The typed lookups also pass the class the view must have.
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

public class NpadDownloadItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null to mark them cleared.
   */
  private NpadDownloadItemViewHolder target;

  public NpadDownloadItemViewHolder_ViewBinding(NpadDownloadItemViewHolder target, View source) {
    this.target = target;

    target.TitleView = ViewFinder.findRequiredView(source, R.id.TitleView, "field 'TitleView'");
    target.mTitleTxt = ViewFinder.findRequiredViewAsType(source, R.id.mTitleTxt, "field 'mTitleTxt'", TextView.class);
    target.mAlbumView = ViewFinder.findRequiredViewAsType(source, R.id.mAlbumView, "field 'mAlbumView'", FrescoImageView.class);
    target.mRTCornerTxt = ViewFinder.findRequiredViewAsType(source, R.id.mRTCornerTxt, "field 'mRTCornerTxt'", TextView.class);
    target.mRBCornerTxt = ViewFinder.findRequiredViewAsType(source, R.id.mRBCornerTxt, "field 'mRBCornerTxt'", TextView.class);
    target.mRBCornerStatusFlag = ViewFinder.findRequiredViewAsType(source, R.id.mRBCornerStatusFlag, "field 'mRBCornerStatusFlag'", ImageView.class);
    target.mProgressCovImage = ViewFinder.findRequiredViewAsType(source, R.id.mProgressCovImage, "field 'mProgressCovImage'", ImageView.class);
    target.mDelBtn = ViewFinder.findRequiredViewAsType(source, R.id.mDelBtn, "field 'mDelBtn'", ImageView.class);
    target.mSpecialItemView = ViewFinder.findRequiredView(source, R.id.mSpecialItemView, "field 'mSpecialItemView'");
    target.mSpecialItemImg = ViewFinder.findRequiredViewAsType(source, R.id.mSpecialItemImg, "field 'mSpecialItemImg'", ImageView.class);
    target.mVipAccTxt = ViewFinder.findRequiredViewAsType(source, R.id.mVipAccTxt, "field 'mVipAccTxt'", TextView.class);
    target.mSubTitle = ViewFinder.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    // Unlike the other fields, root takes its id from a different R class.
    target.root = ViewFinder.findRequiredView(source, com.norvabex.cupid.R.id.root, "field 'root'");
    target.custom_circle_progress_bar = ViewFinder.findRequiredViewAsType(source, R.id.custom_circle_progress_bar, "field 'custom_circle_progress_bar'", CustomCircleProgressBar.class);
  }

  @Override
  public void unbind() {
    NpadDownloadItemViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references releases the holder's hold on the views; any holder method that
    // touches one of them after unbind will throw NullPointerException.
    target.TitleView = null;
    target.mTitleTxt = null;
    target.mAlbumView = null;
    target.mRTCornerTxt = null;
    target.mRBCornerTxt = null;
    target.mRBCornerStatusFlag = null;
    target.mProgressCovImage = null;
    target.mDelBtn = null;
    target.mSpecialItemView = null;
    target.mSpecialItemImg = null;
    target.mVipAccTxt = null;
    target.mSubTitle = null;
    target.root = null;
    target.custom_circle_progress_bar = null;
  }
}
