/*
 * Gives lazy access to a guide card's child views. Each property calls findViewById on the root
 * only on its first read and then reuses the result. iconImage and playIcon are nullable, so
 * layouts may lack those ids, while the other views must exist when read. coverLayout resolves
 * root_layout and titleLayout resolves play_layout.
 */
package app.guide

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView

class DeerViewHolder(
    private val root: View
) {
    val coverImage: FrescoImageView by lazy {
        root.findViewById(R.id.cover_image)
    }

    val iconImage: FrescoImageView? by lazy {
        root.findViewById(R.id.icon_image)
    }

    val badgeImage: FrescoImageView by lazy {
        root.findViewById(R.id.badge_image)
    }

    val titleText: FontTextView by lazy {
        root.findViewById(R.id.title_text)
    }

    val moreImage: FrescoImageView by lazy {
        root.findViewById(R.id.more_image)
    }

    val subCover: FrescoImageView by lazy {
        root.findViewById(R.id.sub_cover)
    }

    val coverLayout: RelativeLayout by lazy {
        root.findViewById(R.id.root_layout)
    }

    val titleLayout: RelativeLayout by lazy {
        root.findViewById(R.id.play_layout)
    }

    val playIcon: ImageView? by lazy {
        root.findViewById(R.id.play_icon)
    }
}
