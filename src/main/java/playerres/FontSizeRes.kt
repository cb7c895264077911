package playerres

import com.velreren.video.child.R

/**
 * The player's seek-bar thumb for each system font size: the large thumb for the extra-large and
 * super-large sizes, the regular one otherwise.
 */
object FontSizeRes {
    val defaultRes: Int = R.drawable.seek_bar_thumb
    val extraLargeRes: Int = R.drawable.seek_bar_thumb_large
    val superLargeRes: Int = R.drawable.seek_bar_thumb_large
}
