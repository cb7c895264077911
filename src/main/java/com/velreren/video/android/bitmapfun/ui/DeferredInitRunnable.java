package com.velreren.video.android.bitmapfun.ui;

import android.view.View;

/**
 * Posted from a RoundImageView's constructor: puts the view on a software layer, where its
 * circular clipPath is drawn (hardware layers of older versions ignore it).
 */
final class DeferredInitRunnable implements Runnable {
	private final View view;

	DeferredInitRunnable(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
