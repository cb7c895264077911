package voiceview

import android.view.View
import android.widget.ImageView
import com.velreren.video.child.R

/** The deer image of the phone deer bar (new_view_deer_search_phone_layout). */
class DeerViewHolder(private val root: View) {

    private val deerImageView: ImageView by lazy { root.findViewById(R.id.deerImg) }

    fun deerImageView(): ImageView = deerImageView
}
