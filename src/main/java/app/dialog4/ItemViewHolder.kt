/*
 * Finds an item view's image, Fresco image, title and subtitle children once at construction, so
 * callers keep these references instead of looking them up again.
 */
package app.dialog4

import android.view.View
import android.widget.ImageView

import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView

class ItemViewHolder(view: View) {
    val imageView: ImageView = view.findViewById(R.id.image)
    val frescoImage: FrescoImageView = view.findViewById(R.id.fresco_image)
    val titleView: FontTextView = view.findViewById(R.id.title)
    val subtitleView: FontTextView = view.findViewById(R.id.subtitle)
}
