/*
 * Adapts the image loader's callback to one ImageView, putting a loaded bitmap into it; on failure
 * nothing happens and the current image stays.
 */
package com.velreren.cartoon.obvetra.push.im.view

import android.graphics.Bitmap
import android.widget.ImageView
import com.velreren.video.child.imageloader.ImageLoadCallback as ImageLoaderCallback

class ImageLoadCallback(private val imageView: ImageView) : ImageLoaderCallback {
    override fun onFailure(code: String) {
    }

    override fun onSuccess(imageUrl: String, bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }
}
