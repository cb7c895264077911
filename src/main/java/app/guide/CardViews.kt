/*
 * Looks up a card layout's cover, icon, title and play views once, at construction. The icon comes
 * from the more_image id, and construction throws if any id is missing.
 */
package app.guide

import android.view.View
import android.widget.RelativeLayout
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView

class CardViews(
    view: View
) {
    val coverImage: FrescoImageView = view.findViewById(R.id.cover_image)
    val iconImage: FrescoImageView = view.findViewById(R.id.more_image)
    val rootLayout: RelativeLayout = view.findViewById(R.id.root_layout)
    val titleText: FontTextView = view.findViewById(R.id.title_text)
    val playLayout: RelativeLayout = view.findViewById(R.id.play_layout)
}
