/*
 * Supplies big-image cards: both methods inflate card_vip_one_big_img_layout with no parent on
 * every call, the primary wrapping it in OneBigImgViewHolder and the secondary in
 * OneBigImgRecommendViewHolder; the secondary reaches the inflater through getInflater() rather
 * than the field.
 */
package com.velreren.video.child.card.factory;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.card.model.CardViewHolder2;
import com.velreren.video.child.card.model.OneBigImgRecommendViewHolder;
import com.velreren.video.child.card.model.OneBigImgViewHolder;

public class OneBigImgViewCardFactory extends ICardFactoryImpl {

	public OneBigImgViewCardFactory(Context context) {
		super(context);
	}

	@Override
	public CardViewHolder2 createViewHolder() {
		return new OneBigImgViewHolder(inflater.inflate(R.layout.card_vip_one_big_img_layout, null, false));
	}

	@Override
	public CardViewHolder2 createSecondaryViewHolder() {
		return new OneBigImgRecommendViewHolder(getInflater().inflate(R.layout.card_vip_one_big_img_layout, null, false));
	}

}
