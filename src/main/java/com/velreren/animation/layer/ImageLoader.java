/*
 * Callback that loads the image at a URL into an ImageView.
 */
package com.velreren.animation.layer;

import android.widget.ImageView;

public interface ImageLoader
{
	public void loadImage(String url, ImageView imageView);
}
