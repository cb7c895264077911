package stringres

import com.velreren.video.child.R

/** String resource ids of the club's AI picture widgets. */
object StringIds {
    val generatingProgressText: Int = R.string.club_ai_image_generating_progress
}
