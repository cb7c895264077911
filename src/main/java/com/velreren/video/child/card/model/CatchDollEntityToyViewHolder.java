/*
 * Binds one toy entry of a doll machine: its image, its title and a label with the remaining
 * count. bindView reads the model without a null check, so it expects a non-null entry.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.catchdoll.EntityGiftForDollMachine;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

@ViewHolder(mLayoutId = R.layout.card_doll_entity_toy, mType = 1149)
public class CatchDollEntityToyViewHolder extends BaseNewViewHolder<EntityGiftForDollMachine> {
    FrescoImageView toyImage;
    FontTextView titleText;
    FontTextView countText;

    public CatchDollEntityToyViewHolder(Context context, View itemView) {
        super(context, itemView);
        toyImage = itemView.findViewById(R.id.iv_bg);
        titleText = itemView.findViewById(R.id.tv_title);
        countText = itemView.findViewById(R.id.tv_count);
    }

    @Override
    protected void bindView(EntityGiftForDollMachine mCardModel, int position) {
        super.bindView(mCardModel, position);
        toyImage.setImageUrl(mCardModel.getEntity_toy_img());
        titleText.setText(mCardModel.getEntity_toy_title());
        // The count is concatenated as the getter returns it, so a count of 3 gives "剩余3个".
        countText.setText("剩余" + mCardModel.getEntity_toy_count() + "个");
    }
}
