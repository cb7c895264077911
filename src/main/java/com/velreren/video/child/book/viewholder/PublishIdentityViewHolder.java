/*
 * Shows one identity avatar as a circle, with a background image visible only when the identity is
 * selected. Binding stores the list position on the data and sets the data as the avatar's tag.
 * onClick reads that tag back, flips the selection and posts an event carrying the data under the
 * head_img id. The view changes only when the item is bound again.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.R;
import com.velreren.video.child.book.entity.IdentityData;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;

@ViewHolder(mType = 1108, mLayout = "item_identity_head")
public class PublishIdentityViewHolder extends BaseNewViewHolder {

    @BindView(R.id.head_img)
    FrescoImageView mHeadImg;

    @BindView(R.id.head_bg)
    ImageView mHeadBg;

    @Override
    public void bindView(Object obj, int position) {
        bindIdentity((IdentityData) obj, position);
    }

    public PublishIdentityViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
    }

    public void bindIdentity(IdentityData data, int position) {
        // The data must be non-null, because isSelect is called on it without a check.
        super.bindView(data, position);
        // The rounding params are fetched and set to a circle here, and are applied back to the
        // image after the visibility update.
        RoundingParams roundingParams = mHeadImg.getRoundingParams2().setRoundAsCircle(true);

        if (data.isSelect()) {
            mHeadBg.setVisibility(View.VISIBLE);
        } else {
            mHeadBg.setVisibility(View.GONE);
        }
        // The position is written onto the data object itself, so the object posted on click
        // carries its list position.
        data.setPosition(position);
        mHeadImg.setRoundingParams2(roundingParams);
        mHeadImg.setTag(data);
        mHeadImg.loadImageResource(data.getHeadId());
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Clicks are ignored unless the tag is IdentityData, which is only true after bindIdentity
        // has run for this view.
        if (v.getTag() instanceof IdentityData) {
            if (v.getId() == R.id.head_img) {
                IdentityData identityData = (IdentityData) v.getTag();
                // XOR with true inverts the flag; the background visibility is not changed here
                // and only follows the new value on the next bind.
                identityData.setSelect(identityData.isSelect() ^ true);
                EventBusUtils.post(
                        new EventBuilder<IdentityData>().setEventId(R.id.head_img)
                                .setData(identityData));
            }
        }
    }
}
