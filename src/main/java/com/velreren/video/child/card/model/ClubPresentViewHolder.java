/*
 * Renders one present row for view type 1104. bindView casts the model to ClubPresent, and
 * bindPresent fills in the image, count and name. bindPresent also stores the ClubPresent as the
 * image view's tag. A click on the image posts an EventMessage through EventBusUtils that carries
 * that object, with the image's id as the event id.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.mode.ClubPresent;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;

@ViewHolder(mType = 1104, mLayoutId = R.layout.club_present_item_layout)
public class ClubPresentViewHolder extends BaseNewViewHolder {

    @BindView(R.id.club_present_img) FrescoImageView mPresentImg;
    @BindView(R.id.club_present_num) TextView mPresentNumTxt;
    @BindView(R.id.club_present_name) TextView mPresentNameTxt;

    @Override
    public void bindView(Object model, int position) {
        // A model that is not a ClubPresent throws ClassCastException here.
        bindPresent((ClubPresent) model, position);
    }

    public ClubPresentViewHolder(Context mContext, View view) {
        super(mContext, view);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.club_present_img:
                // The data is whatever bindPresent last stored as the image's tag, so a click
                // before any binding posts null data.
                EventBusUtils.post(new EventMessage<ClubPresent>().setData((com.velreren.video.child.elrenia.mode.ClubPresent)view.getTag()).setEventId(R.id.club_present_img));
                break;

            default:
                break;
        }
    }

    public void bindPresent(ClubPresent cp, int position) {
        // The base bind runs even for a null present; in that case the row's views keep what a
        // recycled row last showed.
        super.bindView(cp, position);
        if (cp != null) {
            String image = cp.getPresentImg();
            // An empty image URL skips loading and clears the picture left from a recycled row.
            if (!TextUtils.isEmpty(image)) {
                mPresentImg.setImageUrl(image);
            } else {
                mPresentImg.setImageDrawable(null);
            }
            mPresentImg.setTag(cp);
            // The count gets an "x" prefix, so a count of 3 shows as "x3".
            mPresentNumTxt.setText("x" + cp.getPresentNum());
            mPresentNameTxt.setText(cp.getPresentName());
        }
    }
}
