/*
 * Holds the views of a row for RankingListData.UserLikeInfoList items that has a rank-position
 * image, and forwards taps on the head image, name or add-friend button to goNextPhage.
 */
package com.velreren.video.child.user_traces.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.user_traces.BaseUserLikeViewHolder;
import com.velreren.video.child.user_traces.RankingListData;

public class RankListTheFirstViewHolder extends BaseUserLikeViewHolder<RankingListData.UserLikeInfoList> {

  @BindView(R.id.fv_rank_position)
  FrescoImageView fv_rank_position;

  @BindView(R.id.iv_list_user_head)
  FrescoImageView iv_list_user_head;

  @BindView(R.id.tv_list_user_name)
  TextView tv_list_user_name;

  @BindView(R.id.btn_list_add_friend)
  Button btn_list_add_friend;

  @BindView(R.id.tv_list_like_count)
  TextView tv_list_like_count;

  public RankListTheFirstViewHolder(View itemView, Context mContext) {
    super(itemView, mContext);
  }

  /**
   * The three ids share one handler that ignores view, so every tap passes the same data, the
   * unshifted adapter position (0 stays 0), and the add-friend button.
   */
  @OnClick({R.id.iv_list_user_head, R.id.tv_list_user_name, R.id.btn_list_add_friend})
  public void onClick(View view) {
    goNextPhage(getItemData(), getAdapterPosition(), btn_list_add_friend);
  }
}
