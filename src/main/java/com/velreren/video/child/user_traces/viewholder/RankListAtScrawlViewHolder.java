/*
 * Holds the views of one row for RankingListData.UserLikeInfoList items, where only the content
 * container is clickable, and passes the row's data and unshifted adapter position to goNextPhage.
 */
package com.velreren.video.child.user_traces.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.user_traces.BaseUserLikeViewHolder;
import com.velreren.video.child.user_traces.RankingListData;
import com.velreren.video.child.view.VipHeadView;

public class RankListAtScrawlViewHolder extends BaseUserLikeViewHolder<RankingListData.UserLikeInfoList> {

  @BindView(R.id.iv_list_user_head)
  VipHeadView iv_list_user_head;

  @BindView(R.id.tv_list_user_name)
  TextView tv_list_user_name;

  @BindView(R.id.btn_list_add_friend)
  Button btn_list_add_friend;

  @BindView(R.id.rl_content)
  LinearLayout rl_content;

  @BindView(R.id.tv_list_like_count)
  TextView tv_list_like_count;

  @BindView(R.id.tv_rank)
  TextView tv_rank;

  @BindView(R.id.fv_rank)
  FrescoImageView fv_rank;


  public RankListAtScrawlViewHolder(View itemView, Context mContext) {
    super(itemView, mContext);
  }

  /**
   * The add-friend button is passed to goNextPhage but gets no click binding of its own here. The
   * position goes through as is, so position 2 stays 2, unlike the holder that adds three.
   */
  @OnClick({R.id.rl_content})
  public void onClick(View view) {
    goNextPhage(getItemData(), getAdapterPosition(), btn_list_add_friend);
  }
}
