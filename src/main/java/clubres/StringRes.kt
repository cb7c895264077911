package clubres

import com.velreren.video.child.R

/** String resource ids of the club's AI picture pages. */
object StringRes {
    val exitTip: Int = R.string.club_ai_image_exit_tip
    val exitTipDraft: Int = R.string.club_ai_image_exit_tip_draft
    val dayLimitReached: Int = R.string.club_ai_image_day_limit_reached
    val quotaUnavailable: Int = R.string.club_ai_image_quota_unavailable
    val quotaLoading: Int = R.string.club_ai_image_quota_loading
    val launchParamsInvalid: Int = R.string.club_ai_image_launch_params_invalid
    val draftIdMissing: Int = R.string.club_ai_image_draft_id_missing
    val buttonGenerating: Int = R.string.club_ai_image_button_generating
    val buttonDownloading: Int = R.string.club_ai_image_button_downloading
    val buttonNext: Int = R.string.club_ai_image_button_next
    val imageDownloadFailed: Int = R.string.club_ai_image_download_failed
    val noMoreText: Int = R.string.club_ai_image_no_more
    val progressStatusFormat: Int = R.string.club_ai_image_progress_status_format
}
