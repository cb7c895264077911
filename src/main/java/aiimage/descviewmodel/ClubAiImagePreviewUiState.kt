/*
 * Preview screen state whose defaults describe a generation that has just started: generating
 * phase, progress at 1, no image yet, quota still loading, and no generate or download running.
 */
package aiimage.descviewmodel

import com.velreren.video.child.elrenia.aiimage.viewmodel.ClubAiImagePreviewPhase
import com.velreren.video.child.elrenia.aiimage.viewmodel.ClubAiImageQuotaState

data class ClubAiImagePreviewUiState(
    val phase: ClubAiImagePreviewPhase = ClubAiImagePreviewPhase.GENERATING,
    val progress: Int = 1,
    val imageUrl: String? = null,
    val aspectRatio: String? = null,
    val userDayLimit: Int? = null,
    val quotaState: ClubAiImageQuotaState = ClubAiImageQuotaState.LOADING,
    val isGenerating: Boolean = false,
    val isDownloading: Boolean = false,
)
