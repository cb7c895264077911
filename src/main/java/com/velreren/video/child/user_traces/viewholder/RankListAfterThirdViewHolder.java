/*
 * Holds the views of one row for RankingListData.UserLikeInfoList items and forwards taps on its
 * head image, name or add-friend button to goNextPhage with a shifted position.
 */
package com.velreren.video.child.user_traces.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.user_traces.BaseUserLikeViewHolder;
import com.velreren.video.child.user_traces.RankingListData;

public class RankListAfterThirdViewHolder extends BaseUserLikeViewHolder<RankingListData.UserLikeInfoList> {


  @BindView(R.id.iv_list_user_head)
  FrescoImageView iv_list_user_head;

  @BindView(R.id.tv_list_user_name)
  TextView tv_list_user_name;

  @BindView(R.id.btn_list_add_friend)
  Button btn_list_add_friend;

  @BindView(R.id.rl_content)
  RelativeLayout rl_content;

  @BindView(R.id.tv_list_like_position)
  TextView tv_list_like_position;

  @BindView(R.id.tv_list_like_count)
  TextView tv_list_like_count;

  public RankListAfterThirdViewHolder(View itemView, Context mContext) {
    super(itemView, mContext);
  }

  /**
   * All three ids share this handler and view is never read, so each tap acts the same. The
   * adapter position is shifted by three: position 0 reaches goNextPhage as 3, and position 5
   * reaches it as 8.
   */
  @OnClick({R.id.iv_list_user_head, R.id.tv_list_user_name, R.id.btn_list_add_friend})
  public void onClick(View view) {
    goNextPhage(getItemData(), getAdapterPosition()+3, btn_list_add_friend);
  }
}
