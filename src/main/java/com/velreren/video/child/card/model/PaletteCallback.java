/*
 * Receives the focus image bitmap that CardSub810ViewHolder.bindView loads, takes a dominant color
 * from it with Palette, clamps it through CardSub810ViewHolder.computeColor, and tints the
 * holder's three icons and right panel with the result; a failed load leaves them unchanged.
 */
package com.velreren.video.child.card.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.velreren.video.child.imageloader.ImageLoadCallback;

import app.globals.AppContext;

import androidx.palette.graphics.Palette;

class PaletteCallback implements ImageLoadCallback {
	private final CardSub810ViewHolder holder;

	PaletteCallback(CardSub810ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onFailure(String url) {

	}

	@Override
	public void onSuccess(String url, Bitmap bitmap) {
		// Only the top-left 100 by 100 pixel region is sampled, scaled to at most 10000 pixels,
		// and the result is generated asynchronously into the lambda.
		Palette.from(bitmap).setRegion(0, 0, 100, 100).resizeBitmapArea(10000).generate(palette -> {
			if (palette == null) {
				return;
			}
			// Opaque black is the fallback when no dominant swatch is found; the clamp then lifts
			// its brightness to 0.3.
			int c = palette.getDominantColor(0xFF000000);
			int color = CardSub810ViewHolder.computeColor(holder, c);

			// mutate gives each icon its own drawable state, so setTint does not affect other
			// users of the same resource.
			Drawable d = AppContext.getContext().getResources().getDrawable(2131232708).mutate();
			d.setTint(color);
			holder.iconOne.setImageDrawable(d);

			d = AppContext.getContext().getResources().getDrawable(2131232705).mutate();
			d.setTint(color);
			holder.iconTwo.setImageDrawable(d);

			d = AppContext.getContext().getResources().getDrawable(2131232707).mutate();
			d.setTint(color);
			holder.iconThree.setImageDrawable(d);

			holder.rightPanel.setBackgroundColor(color);
		});

	}
}
