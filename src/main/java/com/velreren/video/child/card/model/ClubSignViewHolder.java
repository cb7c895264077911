/*
 * Draws one day cell of a sign-in row from a pair holding a day index and a signed flag. initView
 * sets the left and right connector images to one fourteenth of a width taken from resources.
 * bindView hides the left connector for index 0 and the right connector for index 6, labels the
 * cell with the 1-based day, and selects all three images when the flag is 1.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.app.AppContextHolder;

@ViewHolder(mType = 1103, mLayoutId = 2131558835)
public class ClubSignViewHolder extends BaseNewViewHolder<Pair<Integer, Integer>> {
    @BindView(R.id.sign_item_left_img)
    ImageView mLeftImg;

    @BindView(R.id.sign_item_right_img)
    ImageView mRightImg;

    @BindView(R.id.sign_item_state_img)
    ImageView mStateImg;

    @BindView(R.id.sign_item_desc)
    TextView mDaysTxt;

    public ClubSignViewHolder(Context mContext, View mRootView) {
        super(mContext, mRootView);
    }

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);

        // The width is a dimension minus two 50dp margins, divided by 14 with integer truncation;
        // for example, 1000 px minus 300 px gives 700, so each connector is 50 px wide.
        int itemWidth = AppContextHolder.getContext().getResources().getDimensionPixelSize(2131165336
        ) - (AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_50dp) * 2);

        itemWidth = itemWidth/14;

        ViewGroup.LayoutParams layoutParamsLeft = mLeftImg.getLayoutParams();
        layoutParamsLeft.width = itemWidth;

        ViewGroup.LayoutParams layoutParamsRight = mRightImg.getLayoutParams();
        layoutParamsRight.width = itemWidth;

        mLeftImg.setLayoutParams(layoutParamsLeft);
        mRightImg.setLayoutParams(layoutParamsRight);
    }

    @Override
    public void bindView(Pair<Integer, Integer> data, int position) {
        super.bindView(data, position);
        // Null data returns early, leaving the views as the previous bind set them.
        if (data == null) {
            return;
        }

        int i = data.first;
        int m = data.second;
        //左边
        mLeftImg.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
        mRightImg.setVisibility(i == 6 ? View.INVISIBLE : View.VISIBLE);
        // The day is passed 1-based, so index 0 becomes "1" and index 6 becomes "7".
        mDaysTxt.setText(AppContextHolder.getContext().getString(2131820901, "" + (i + 1)));

        // Selection follows the signed flag on every bind.
        if (m == 1) {
            mLeftImg.setSelected(true);
            mStateImg.setSelected(true);
            mRightImg.setSelected(true);
        } else {
            mLeftImg.setSelected(false);
            mStateImg.setSelected(false);
            mRightImg.setSelected(false);
        }

    }
}
