/*
 * Binds one club ranking row from a ClubMemberInfo. Ranks 1 to 3 show a badge icon, and every
 * other rank is shown as text, with values above 999 capped as "999+". The signed-in user's row is
 * marked by the selected state on the name and star text views. The head portrait is loaded by
 * URL, or from a local file when the value is an existing path. bindViews must fill the view
 * fields before setRankData runs, otherwise they are null.
 */
package com.velreren.video.child.card.model;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.mode.ClubMemberInfo;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportHelper2;

import org.velreren.context.AppContextHolder;

import java.io.File;

public class ClubRankViewHolder extends CardViewHolder {
	@BindView(R.id.club_rank_order_img)
	ImageView mRankOrderImg;
	@BindView(R.id.user_head_portrait)
	FrescoImageView mUserHeadImg;
	@BindView(R.id.partic_name)
	TextView mParticNameTxt;
	@BindView(R.id.rank_star_num)
	TextView mRankStarTxt;
	@BindView(R.id.club_rank_order_txt)
	TextView mRankOrderTxt;
	/**
	 * Indexed by rank - 1, so rank 1 maps to index 0; only ranks 1 to 3 ever reach this array.
	 */
	private static final int[] rankIconIds = {R.drawable.club_rank_top1,
			R.drawable.club_rank_top2, R.drawable.club_rank_top3};
	public ClubRankViewHolder(View itemView) {
		super(itemView);
	}
	@Override
	public void bindViews(View targetView) {
		ButterKnife.bind(this, targetView);
	}
		
	public void setRankData(ClubMemberInfo data){
		if(null ==data ){
			return;
		}
		int rank = data.getRank();
		// Ranks of 0 or below fall to the text branch and are shown as their number, for example
		// "0".
		if(rank > 0 && rank < 4){
			mRankOrderImg.setBackgroundResource(rankIconIds[rank - 1]);
			mRankOrderTxt.setVisibility(View.GONE);
			mRankOrderImg.setVisibility(View.VISIBLE);
			// The name is marked selected when the member's id equals the signed-in user's id.
			mParticNameTxt.setSelected(TextUtils.equals(data.getUserId(), PassportHelper2.getUserId()));
			// The star count follows the name's selection, so both views highlight together.
			mRankStarTxt.setSelected(mParticNameTxt.isSelected());
		}else{
			String rankTxt = String.valueOf(rank);
			// For example, rank 1234 becomes "999+", while rank 999 stays "999".
			if(rank > 999){
				rankTxt = "999+";
			}
			mRankOrderImg.setVisibility(View.GONE);
			mRankOrderTxt.setText(rankTxt);
			mRankOrderTxt.setVisibility(View.VISIBLE);
			// The current user's row gets no badge background and selected name and star text;
			// rows for ranks 1 to 3 set their selection state in the icon branch.
			if(TextUtils.equals(data.getUserId(), PassportHelper2.getUserId())) {
				mRankOrderTxt.setBackgroundResource(0);
				mParticNameTxt.setSelected(true);
				mRankStarTxt.setSelected(true);
			}else {
				mRankOrderTxt.setBackgroundResource(R.drawable.club_rank_order_bg);
				mParticNameTxt.setSelected(false);
				mRankStarTxt.setSelected(false);
			}

		}

		String url = data.getHeadIcon();
		// The network image is set first with a placeholder; the local-file branch below may then
		// replace it.
		mUserHeadImg.setImage(url, R.drawable.home_portrait);
		// Any non-empty value not starting with "http" is treated as a file path; if no file
		// exists there, the setImage result is left as it is.
		if(!TextUtils.isEmpty(url) && !url.startsWith("http")){
			if(new File(url).exists()){
				mUserHeadImg.loadLocalImage(mUserHeadImg,url);
			}
		}
		// Ranks of 100 and up (three digits or "999+") use the 9dp size, and lower ranks use 12dp;
		// this also runs for ranks 1 to 3, whose text view is hidden.
		if(rank >99) {
			mRankOrderTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContextHolder.context.getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
		}else {
			mRankOrderTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContextHolder.context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp));
		}
		mRankStarTxt.setText(data.getStarCount());
		mParticNameTxt.setText(data.getNickname());
	}
}
