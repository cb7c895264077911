/*
 * Registers a second empty-state card type whose look comes entirely from its layout. The image
 * view is looked up, but nothing in this class changes it, and binding only calls the base class.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.annotation.ViewHolder;

import app.binding.RelativeImageBinding;

@ViewHolder(mType = 1221, mLayout = "club_work_empty_layout_v2")
public class ClubWorkEmptyViewHolderV2 extends AbstractClubViewHolder {
    ImageView imageView;
    public ClubWorkEmptyViewHolderV2(Context context, View itemView) {
        super(context, itemView);
        imageView = RelativeImageBinding.bind(itemView).image;
    }

    @Override
    public void bindView(Object data, int position) {
        super.bindView(data, position);
    }
}
