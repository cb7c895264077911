/*
 * Shows a section title for card type 1216, using a fixed, smaller text size on pads and the
 * layout's own size elsewhere.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;
import utils.DeviceUtils;

/**
 * 作品部分分类
 */
@ViewHolder(mLayoutId = R.layout.card_layout_1216, mType = 1216)
public class ClubWorkTitleItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    @BindView(R.id.tv_work_title)
    TextView tv_work_title;
    @BindView(R.id.rl_work_title)
    RelativeLayout rl_work_title;

    public ClubWorkTitleItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }


    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
    }



    @Override
    public void bindView(ClubListItemData data, int position) {
        // The pad check runs on every bind. On phones the text size is never touched here, so the
        // layout's value remains.
        if(DeviceUtils.isPad()) {
            // getDimensionPixelSize has already converted 10dp to pixels, so the unit is
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            tv_work_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
        }
        // data must be non-null here; the call dereferences it without a check.
        tv_work_title.setText(data.getTitle());
    }
}
