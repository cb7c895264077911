/*
 * Routes a gallery pick to the matching preview: a picked image's URI goes to the crop flow, and a
 * picked video's entity goes to the short video player route.
 */
package com.velreren.video.child.elrenia.view

import com.velreren.video.child.elrenia.ugc.GalleryActivity
import app.time.MediaEntity

class GalleryItemListener : GalleryActivity.MediaPickListener {
    override fun onImageSelected(activity: GalleryActivity, mediaEntity: MediaEntity) {
        PhotoManager.toImagePreviewFromGallery(activity, mediaEntity.uri)
    }

    override fun onVideoSelected(activity: GalleryActivity, mediaEntity: MediaEntity) {
        PhotoManager.toVideoPreviewFromGallery(activity, mediaEntity)
    }
}
