/*
 * Looks up the guide overlay's views eagerly, under names that differ from their ids: tipImage is
 * cover_image, hintImage is icon_image, closeImage is sub_cover, bannerLayout is play_layout and
 * picImage is more_image.
 */
package app.guide

import android.view.View
import android.widget.RelativeLayout
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView

class GuideViews(
    view: View
) {
    val tipImage: FrescoImageView = view.findViewById(R.id.cover_image)
    val hintImage: FrescoImageView = view.findViewById(R.id.icon_image)
    val closeImage: FrescoImageView = view.findViewById(R.id.sub_cover)
    val rootLayout: RelativeLayout = view.findViewById(R.id.root_layout)
    val titleText: FontTextView = view.findViewById(R.id.title_text)
    val bannerLayout: RelativeLayout = view.findViewById(R.id.play_layout)
    val picImage: FrescoImageView = view.findViewById(R.id.more_image)
}
