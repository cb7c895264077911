package dimenres

import com.velreren.video.child.R

/** Dimension resource ids of the club's AI picture widgets. */
object DimenIds {
    val generatingFloatOffset: Int = R.dimen.club_ai_image_generating_float_offset
    val previewBottomSpace: Int = R.dimen.club_ai_image_preview_bottom_space
    val previewBottomSpaceLarge: Int = R.dimen.club_ai_image_preview_bottom_space_large
    val previewTitleSpace: Int = R.dimen.club_ai_image_preview_title_space
}
