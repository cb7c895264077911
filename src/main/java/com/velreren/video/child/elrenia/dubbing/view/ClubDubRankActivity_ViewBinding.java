/*
 * Binds the club dubbing ranking screen's views into a ClubDubRankActivity. The constructor looks
 * up fifteen required views in source and assigns each to a field of the activity. These cover the
 * header, the ranking list and a "my rank" section. No listeners are attached here, so unbind only
 * nulls the activity's fields. unbind is meant to follow the constructor once; a second call
 * throws.
 */
package com.velreren.video.child.elrenia.dubbing.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.Utils;

public final class ClubDubRankActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind.
   */
  private ClubDubRankActivity target;

  /**
   * Every lookup is required: if any id is absent from source or its view has another class,
   * findRequiredViewAsType throws IllegalStateException, and the fields assigned after that point
   * are left unset.
   */
  public ClubDubRankActivity_ViewBinding(ClubDubRankActivity target, View source) {
    this.target = target;

    target.mBgImg = Utils.findRequiredViewAsType(source, R.id.rankBackground, "field 'mBgImg'", FrescoImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mUserCntTv = Utils.findRequiredViewAsType(source, R.id.userCount, "field 'mUserCntTv'", TextView.class);
    target.mWorkCntTv = Utils.findRequiredViewAsType(source, R.id.workCount, "field 'mWorkCntTv'", TextView.class);
    // The RecyclerView is only found here; its adapter and layout manager are not set in this
    // class.
    target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rankList, "field 'mRankRv'", RecyclerView.class);
    // The next six fields make up the current user's own rank row: icon, number, avatar, name,
    // work image and like count.
    target.mMyRankIcon = Utils.findRequiredViewAsType(source, R.id.myRankIcon, "field 'mMyRankIcon'", FrescoImageView.class);
    target.mMyRankNum = Utils.findRequiredViewAsType(source, R.id.myRankNumber, "field 'mMyRankNum'", TextView.class);
    target.mMyRankHeadImg = Utils.findRequiredViewAsType(source, R.id.myRankHead, "field 'mMyRankHeadImg'", FrescoImageView.class);
    target.mMyRankName = Utils.findRequiredViewAsType(source, R.id.myRankName, "field 'mMyRankName'", TextView.class);
    target.mMyRankWorkImg = Utils.findRequiredViewAsType(source, R.id.myRankWorkImage, "field 'mMyRankWorkImg'", FrescoImageView.class);
    target.mMyRankLikeCnt = Utils.findRequiredViewAsType(source, R.id.myRankLikeCount, "field 'mMyRankLikeCnt'", TextView.class);
    // noRankText and the two RelativeLayouts are stored alongside the rank row; this class only
    // binds them and does not set their visibility.
    target.mNoRankText = Utils.findRequiredViewAsType(source, R.id.noRankText, "field 'mNoRankText'", TextView.class);
    target.mRankInfoRoot = Utils.findRequiredViewAsType(source, R.id.myRankInfoRoot, "field 'mRankInfoRoot'", RelativeLayout.class);
    target.mBottomRank = Utils.findRequiredViewAsType(source, R.id.bottomRank, "field 'mBottomRank'", RelativeLayout.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'backIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClubDubRankActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes any repeated unbind hit the check above.
    this.target = null;

    // Nulling every field drops the activity's references to the views.
    target.mBgImg = null;
    target.mTitleTv = null;
    target.mUserCntTv = null;
    target.mWorkCntTv = null;
    target.mRankRv = null;
    target.mMyRankIcon = null;
    target.mMyRankNum = null;
    target.mMyRankHeadImg = null;
    target.mMyRankName = null;
    target.mMyRankWorkImg = null;
    target.mMyRankLikeCnt = null;
    target.mNoRankText = null;
    target.mRankInfoRoot = null;
    target.mBottomRank = null;
    target.backIcon = null;
  }
}
