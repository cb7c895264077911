/*
 * Once a crop finishes, hands the crop activity to PhotoManager, which opens the upload screen for
 * the stored path.
 */
package com.velreren.video.child.elrenia.view

import org.teldetix.video.camera.ImageCropActivity

internal class ImageCropListener : ImageCropActivity.OnCropListener {
    override fun onCropped(imageCropActivity: ImageCropActivity) {
        PhotoManager.toPicUpload(imageCropActivity)
    }
}
