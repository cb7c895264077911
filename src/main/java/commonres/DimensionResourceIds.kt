package commonres

import com.velreren.video.child.R

/** Dimension resource ids of the club's AI picture preview page. */
object DimensionResourceIds {
    val headerHeightGenerating: Int = R.dimen.club_ai_image_header_height_generating
    val headerHeightPreview: Int = R.dimen.club_ai_image_header_height_preview
    val backSize: Int = R.dimen.club_ai_image_back_size
    val backSizeGenerating: Int = R.dimen.club_ai_image_back_size_generating
    val backSizeLarge: Int = R.dimen.club_ai_image_back_size_large
    val backMarginStart: Int = R.dimen.club_ai_image_back_margin_start
    val backMarginStartGenerating: Int = R.dimen.club_ai_image_back_margin_start_generating
    val backMarginStartLarge: Int = R.dimen.club_ai_image_back_margin_start_large
    val backMarginStartLargeGenerating: Int = R.dimen.club_ai_image_back_margin_start_large_generating
    val buttonWidthLarge: Int = R.dimen.club_ai_image_button_width_large
    val buttonWidthLargeGenerating: Int = R.dimen.club_ai_image_button_width_large_generating
    val buttonHeightLargeGenerating: Int = R.dimen.club_ai_image_button_height_large_generating
    val buttonBottomMarginLargeGenerating: Int = R.dimen.club_ai_image_button_bottom_margin_large_generating
    val buttonSideMarginGenerating: Int = R.dimen.club_ai_image_button_side_margin_generating
    val buttonBottomMarginGenerating: Int = R.dimen.club_ai_image_button_bottom_margin_generating
    val buttonTextSize: Int = R.dimen.club_ai_image_button_text_size
}
