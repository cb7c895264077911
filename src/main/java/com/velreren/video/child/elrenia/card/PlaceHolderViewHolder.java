/*
 * Provides a blank spacer row whose height each list item can set through a dimension resource id.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;

import app.binding.FrameBinding;

@ViewHolder(mLayout = "vh_place_holder", mType = 1255)
public class PlaceHolderViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    FrameLayout placeholder;

    public PlaceHolderViewHolder(Context context, View itemView) {
        super(context, itemView);
        // The frame is bound from itemView through FrameBinding in the constructor.
        placeholder = FrameBinding.bind(itemView).frame;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        // A null height leaves whatever height the frame already has; otherwise the id is resolved
        // to whole pixels by getDimensionPixelOffset.
        if (data.getPlaceHolderHeight() != null) {
            ViewGroup.LayoutParams params = placeholder.getLayoutParams();
            params.height = mContext.getResources().getDimensionPixelOffset(data.getPlaceHolderHeight());
            placeholder.setLayoutParams(params);
        }
    }
}
