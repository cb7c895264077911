/*
 * Shows a card made of a single image. bindViews stretches the item view to the full screen width
 * with wrap-content height. For a Card, setData can resize and rescale the image first, then hands
 * the card to bindCard.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import app.util6.ScreenUtils;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.Card;

public class HomeSoleCartoonViewHolder extends CardViewHolder {
	@BindView(R.id.home_album_sole_cartoon_img)
	FrescoImageView mSoleImg;
	public HomeSoleCartoonViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bindViews(View targetView) {
		ButterKnife.bind(this, targetView);
		// This relies on the item view already having layout params; only width and height are
		// overwritten.
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		params.width = ScreenUtils.getInstance().getScreenWidth();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		itemView.setLayoutParams(params);
	}

	@Override
	public void setData(Object data) {
		if (data instanceof Card){
			card = (Card) data;
			// For show_order 1, width is 0.7 of screen width and height is screen height doubled
			// by the shift; a 1080x1920 screen gives 756 and 3840.
			if (card.show_order ==1){
				setImageLayout(mSoleImg,null,(int) (0.7f *ScreenUtils.getInstance().getScreenWidth()),ScreenUtils.getInstance().getScreenHeight() << 1 );
				mSoleImg.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
			}
			// Every Card is bound here, whether or not the show_order 1 adjustment ran.
			bindCard((Card) data,mSoleImg,null);
		}
	}
}
