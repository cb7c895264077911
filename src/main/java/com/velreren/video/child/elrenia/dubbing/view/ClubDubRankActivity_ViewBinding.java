package com.velreren.video.child.elrenia.dubbing.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import dw.ResourceIds;

import butterknife.internal.Utils;

/**
 * Field-only binding of fifteen views with no click handlers, so no view references are kept
 * beyond the activity's own fields.
 */
public final class ClubDubRankActivity_ViewBinding implements Unbinder {
  private ClubDubRankActivity target;

  /**
   * Every id listed here must exist in the activity's layout, and each one is bound to the type
   * given.
   */
  public ClubDubRankActivity_ViewBinding(ClubDubRankActivity target, View source) {
    this.target = target;

    target.mBgImg = Utils.findRequiredViewAsType(source, ResourceIds.rankBackground, "field 'mBgImg'", FrescoImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, ResourceIds.title, "field 'mTitleTv'", TextView.class);
    target.mUserCntTv = Utils.findRequiredViewAsType(source, ResourceIds.userCount, "field 'mUserCntTv'", TextView.class);
    target.mWorkCntTv = Utils.findRequiredViewAsType(source, ResourceIds.workCount, "field 'mWorkCntTv'", TextView.class);
    target.mRankRv = Utils.findRequiredViewAsType(source, ResourceIds.rankList, "field 'mRankRv'", RecyclerView.class);
    target.mMyRankIcon = Utils.findRequiredViewAsType(source, ResourceIds.myRankIcon, "field 'mMyRankIcon'", FrescoImageView.class);
    target.mMyRankNum = Utils.findRequiredViewAsType(source, ResourceIds.myRankNumber, "field 'mMyRankNum'", TextView.class);
    target.mMyRankHeadImg = Utils.findRequiredViewAsType(source, ResourceIds.myRankHead, "field 'mMyRankHeadImg'", FrescoImageView.class);
    target.mMyRankName = Utils.findRequiredViewAsType(source, ResourceIds.myRankName, "field 'mMyRankName'", TextView.class);
    target.mMyRankWorkImg = Utils.findRequiredViewAsType(source, ResourceIds.myRankWorkImage, "field 'mMyRankWorkImg'", FrescoImageView.class);
    target.mMyRankLikeCnt = Utils.findRequiredViewAsType(source, ResourceIds.myRankLikeCount, "field 'mMyRankLikeCnt'", TextView.class);
    target.mNoRankText = Utils.findRequiredViewAsType(source, ResourceIds.noRankText, "field 'mNoRankText'", TextView.class);
    target.mRankInfoRoot = Utils.findRequiredViewAsType(source, ResourceIds.myRankInfoRoot, "field 'mRankInfoRoot'", RelativeLayout.class);
    target.mBottomRank = Utils.findRequiredViewAsType(source, ResourceIds.bottomRank, "field 'mBottomRank'", RelativeLayout.class);
    target.backIcon = Utils.findRequiredViewAsType(source, ResourceIds.backIcon, "field 'backIcon'", ImageView.class);
  }

  /**
   * A second call throws, because target is nulled first. Every field set in the constructor is
   * cleared, in the same order.
   */
  @Override
  public void unbind() {
    ClubDubRankActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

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
