/*
 * Holds the UI state of the AI image configuration screen as constructor values and derives flags
 * from them. The values cover loading, the fetched response, option choices keyed by resource
 * position, the user's text and its compliance flag, templates, quota and polish state. The
 * computed properties re-read those values on every access. canSubmit is true only when nothing is
 * loading or refreshing, there is no error, resources exist, required options are filled, the
 * input is compliant and no polish is running.
 */
package aiimage.descviewmodel

import com.velreren.video.child.elrenia.aiimage.model.AiImgDescModelItem
import com.velreren.video.child.elrenia.aiimage.model.AiImgProductionResponse
import com.velreren.video.child.elrenia.aiimage.model.ClubAIImgOptions
import com.velreren.video.child.elrenia.aiimage.model.ClubAIImgResource

/**
 * 描述：AI 生图配置页 UI 状态
 */
data class ClubAiImageConfigUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val showRefreshIndicator: Boolean = false,
    val errorMessage: String? = null,
    val response: AiImgProductionResponse? = null,
    val selectedOptions: Map<Int, ClubAIImgOptions> = emptyMap(),
    val userInput: String = "",
    val isUserInputCompliant: Boolean = true,
    val draftMessage: String? = null,
    val descTemplates: List<AiImgDescModelItem> = emptyList(),
    val descTemplatesLoadFailed: Boolean = false,
    val selectedTemplateIndex: Int = -1,
    val templateSourceText: String? = null,
    val descLimit: Int? = null,
    /** 用户每日次数上限（userDayLimit） */
    private val quotaUserDayLimit: Int? = null,
    val polishPreviewText: String? = null,
    val polishSourceText: String? = null,
    val polishPreviewUsed: Boolean = false,
    val isPolishing: Boolean = false,
    val shouldShowPolishFailure: Boolean = false,
    val polishSheetVisible: Boolean = false,
    /** 恢复的草稿 ID */
    val restoreDraftId: String? = null,
    /** 草稿的 body 快照 JSON */
    private val snapshotBodyJson: String? = null,
) {
    /**
     * This is empty when no response is loaded, so canSubmit stays false until one arrives.
     */
    val resources: List<ClubAIImgResource>
        get() = response?.resource ?: emptyList()

    /** 是否可提交：未加载/刷新、无错误、资源非空、必选项均已填写、输入合规且未在润色 */
    val canSubmit: Boolean
        get() = !isLoading && !isRefreshing
            && errorMessage.isNullOrBlank()
            && resources.isNotEmpty()
            && allRequiredOptionsFilled()
            && !hasNonCompliantInput
            && !isPolishing

    /** 用户输入是否与模板原文不同 */
    val hasTemplateChanged: Boolean
        get() = !isPolishing && isUserInputCompliant
            && userInput.isNotBlank() && templateSourceText?.let { userInput != it } != false

    /**
     * Blank input is never flagged, whatever the compliance flag says. For example, "  " with
     * isUserInputCompliant = false gives false.
     */
    val hasNonCompliantInput: Boolean
        get() = userInput.isNotBlank() && !isUserInputCompliant

    /**
     * Input made only of whitespace counts as no input.
     */
    val hasUserInput: Boolean
        get() = userInput.isNotBlank()

    /** 是否展示 userDayLimit（response 中 userDayLimitShow == 1） */
    val isUserDayLimitShown: Boolean
        get() = response?.userDayLimitShow == 1

    /** 每日次数上限；为空时返回 -1 */
    val quotaUserDayLimitValue: Int
        get() = quotaUserDayLimit ?: -1

    /** 所有 needSelect 资源均已选择且选项名称非空 */
    private fun allRequiredOptionsFilled(): Boolean =
        resources.withIndex().all { (index, resource) ->
            if (!resource.needSelect) return@all true
            // Keys of selectedOptions are positions in resources. A required resource at index 2
            // with no entry for key 2 fails the whole check.
            val option = selectedOptions[index] ?: return@all false
            // An option that is chosen but has a null or blank name still counts as unfilled.
            !option.optionName.isNullOrBlank()
        }
}
