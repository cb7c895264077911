/*
 * Holds the UI state for configuring an AI image description and coordinates four repository
 * requests: resource options, draft message, description templates and quota. refresh starts all
 * four under a new load sequence and counts their completions down through finishLoad. Callbacks
 * drop their results when their sequence is outdated or the ViewModel was cleared. Option
 * selections live in a private map that is copied into the LiveData state, and an action sequence
 * invalidates in-flight polish responses whenever the input, template or panel changes. initialize
 * should run before the first load so fetchProduction and hasChanges see the draft ID and saved
 * option JSON.
 */
package aiimage.descviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.aiimage.AiImageRepository
import app.aiimage.event.PromptFormatter

import com.velreren.video.child.elrenia.aiimage.model.AiImgDescModelItem
import com.velreren.video.child.elrenia.aiimage.model.ClubAIImgOptions
import com.velreren.video.child.httpmanager.Status

import org.json.JSONObject

/**
 * AI 生图描述配置页 ViewModel。
 *
 * @see aiimage.descviewmodel.ClubAiImageConfigUiState
 */
class AiImgDescViewModel : ViewModel() {

    /**
     * Starts with isLoading true so the first render shows the full-page loader before any request
     * runs.
     */
    private val _state = MutableLiveData(ClubAiImageConfigUiState(isLoading = true))
    val state: LiveData<ClubAiImageConfigUiState> = _state

    /**
     * Selected option per resource index; it is copied into state with toMap after each change, so
     * observers do not hold this mutable map.
     */
    private val selectedOptions = linkedMapOf<Int, ClubAIImgOptions>()
    /**
     * Bumped by each refresh; production, draft, template and finishLoad callbacks compare against
     * it and drop results from older refreshes.
     */
    private var loadSequence = 0
    /**
     * Bumped by each fetchQuota call so only the newest quota response is written.
     */
    private var quotaSequence = 0
    /**
     * Bumped when the input, template, panel or a new polish request changes; a polish callback
     * holding an older value is treated as stale.
     */
    private var actionSequence = 0
    /**
     * Outstanding completions of the current refresh; refresh sets it to 4, one per fetch, and
     * finishLoad counts it down.
     */
    private var pendingLoads = 0
    /**
     * False until the first successful resource load; decides whether options are restored from
     * server defaults or from the previous selection names.
     */
    private var hasLoadedOnce = false
    /**
     * Together with resourceDirty, records which of the resource and template responses of a full
     * load has arrived, so whichever arrives second clears isLoading.
     */
    private var optionsDirty = false
    private var resourceDirty = false
    private var initialized = false
    private var destroyed = false
    private var draftId: String? = null
    /**
     * Baseline for hasChanges; replaced by the serialized restored state when a draft is loaded on
     * first load.
     */
    private var savedOptionsJson: String? = null
    /**
     * Set by markRetryNeeded during a polish; a failing polish then only shows the failure state
     * instead of calling onError.
     */
    private var needsRetry = false

    /**
     * 重新请求配置资源、草稿、描述模板和次数。
     *
     * @param clearDirtyFlags 为 true 时按整页加载处理，并清除已加载标记
     */
    fun refresh(clearDirtyFlags: Boolean = false) {
        // The new sequence makes every pending callback of earlier refreshes stale.
        val sequence = ++loadSequence
        val needsLoading = clearDirtyFlags

        // Must equal the number of fetches below, since each reports one completion to finishLoad
        // for this sequence.
        pendingLoads = 4
        // A full load resets both arrival flags so the loader waits again for both the resource
        // and template responses.
        if (clearDirtyFlags) {
            optionsDirty = false
            resourceDirty = false
        }
        // A full load shows the page loader; otherwise only the pull-to-refresh indicator is
        // shown.
        _state.setValue(
            safeState(_state.getValue()).copy(
                isLoading = needsLoading,
                isRefreshing = true,
                showRefreshIndicator = !needsLoading,
                errorMessage = null
            )
        )

        fetchProduction(sequence, needsLoading)
        fetchDraft(sequence)
        fetchModelResources(sequence, needsLoading)
        // Quota responses are guarded by quotaSequence, so the completion goes through finishLoad,
        // which drops it if a newer refresh began.
        fetchQuota { finishLoad(sequence) }
    }

    /**
     * 尚未拿到配置资源且没有进行中的加载时，执行整页加载。
     */
    fun ensureLoaded() {
        // pendingLoads of zero means no refresh is in flight, so calls made while loading do not
        // restart the requests.
        if (_state.getValue()?.response == null && pendingLoads == 0) {
            refresh(true)
        }
    }

    /**
     * 首次进入时完成页面初始化，并恢复可能存在的本地草稿 ID。
     *
     * @param draftIdFromArgument 本地草稿 ID，为空时表示新进入
     * @param savedOptionsJsonFromArgument 本地保存的选项 JSON，为空时表示新进入
     */
    fun initialize(draftIdFromArgument: String?, savedOptionsJsonFromArgument: String?) {
        // Runs once per ViewModel; later calls keep the first arguments.
        if (initialized) return
        initialized = true
        // Blank strings are stored as null, so fetchProduction treats them as a fresh entry
        // without a draft.
        draftId = draftIdFromArgument.takeUnless { it.isNullOrBlank() }
        savedOptionsJson = savedOptionsJsonFromArgument.takeUnless { it.isNullOrBlank() }
    }

    /**
     * 判断当前页面选项与文本在规范化后是否与保存的选项 JSON 不一致。
     * 没有保存的选项时返回 false。
     */
    fun hasChanges(): Boolean {
        // Without a baseline there is nothing to compare, so the page counts as unchanged.
        val baseJson = savedOptionsJson ?: return false
        if (baseJson.isBlank()) return false
        val currentJson = serializeOptions(safeState(_state.getValue()))
        // Both sides are normalized so that key order and surrounding whitespace in values do not
        // count as changes.
        return normalizeJson(baseJson) != normalizeJson(currentJson)
    }

    /**
     * 将页面选项与用户文本序列化为 JSON 字符串。
     */
    private fun serializeOptions(currentState: ClubAiImageConfigUiState): String {
        val json = JSONObject()
        // Entries are matched by index against state.resources, so selectedOptions must be indexed
        // against that same list.
        currentState.resources.forEachIndexed { index, resource ->
            val selectedOption = selectedOptions[index]
            val selectedName = selectedOption?.optionName
            val optionType = resource.optionType
            // A resource with no type or no selected option is left out, so unselected resources
            // add no key.
            if (!optionType.isNullOrBlank() && !selectedName.isNullOrBlank()) {
                json.put(optionType, selectedName)
            }
        }
        // The user text is always written, even when empty, so text edits alone affect hasChanges.
        json.put("", currentState.userInput)
        return json.toString()
    }

    /**
     * 更新状态中的 budget 值，负数忽略。
     */
    fun setSelectedIndex(index: Int) {
        // The value is written to quotaUserDayLimit; negative input leaves the state untouched.
        if (index < 0) return
        _state.setValue(
            safeState(_state.getValue()).copy(
                quotaUserDayLimit = index
            )
        )
    }

    /**
     * 选中或取消某一下标下的选项，返回是否变为选中。
     */
    fun toggleOption(index: Int, option: ClubAIImgOptions): Boolean {
        // Reference equality: an equal but distinct option instance at the same index replaces the
        // selection instead of clearing it.
        val shouldUnselect = selectedOptions[index] === option
        if (shouldUnselect) {
            selectedOptions.remove(index)
        } else {
            selectedOptions[index] = option
        }
        _state.setValue(
            safeState(_state.getValue()).copy(
                selectedOptions = selectedOptions.toMap()
            )
        )
        // Example: tapping the selected option removes it and returns false; tapping another
        // option at that index replaces it and returns true.
        return shouldUnselect.not()
    }

    /**
     * 配置加载失败时清空选项与资源，并写入错误消息。
     *
     * @param errorMessage 用户可见的错误消息
     */
    fun showError(errorMessage: String) {
        // Nulling response lets ensureLoaded start a full reload later.
        selectedOptions.clear()
        optionsDirty = true
        resourceDirty = true
        _state.setValue(
            safeState(_state.getValue()).copy(
                isLoading = false,
                isRefreshing = false,
                showRefreshIndicator = false,
                errorMessage = errorMessage,
                response = null,
                selectedOptions = emptyMap()
            )
        )
    }

    /**
     * 输入框文本变化时同步文本与合规状态；文本有变化时清空润色状态。
     */
    fun onInputChanged(input: String, isCompliant: Boolean) {
        val currentState = safeState(_state.getValue())
        // Unchanged input keeps all polish state; any change bumps actionSequence so an in-flight
        // polish result is discarded.
        val unchanged = input == currentState.userInput
        if (!unchanged) {
            actionSequence++
        }
        // Blank input is always marked compliant, whatever isCompliant says.
        _state.setValue(
            currentState.copy(
                userInput = input,
                isUserInputCompliant = isCompliant || input.isBlank(),
                polishPreviewText = if (unchanged) currentState.polishPreviewText else null,
                polishSourceText = if (unchanged) currentState.polishSourceText else null,
                polishPreviewUsed = unchanged && currentState.polishPreviewUsed,
                isPolishing = unchanged && currentState.isPolishing,
                shouldShowPolishFailure = unchanged && currentState.shouldShowPolishFailure,
                polishSheetVisible = unchanged && currentState.polishSheetVisible
            )
        )
    }

    /**
     * 选择描述模板，将生成的描述写入输入框并关闭润色面板。
     *
     * @param index 当前点击的模板下标
     * @param item 当前选择的模板
     */
    fun onDescriptionSelected(index: Int, item: AiImgDescModelItem) {
        val currentState = _state.getValue()
        // Re-selecting the current template does nothing and keeps any edits made to the input.
        if (index == currentState?.selectedTemplateIndex) return
        // The input is about to be replaced, so any in-flight polish becomes stale.
        actionSequence++
        val descriptionText = PromptFormatter.buildDescription(item).take(200)
        // The description is cut to 200 characters, the same limit applied to polish previews.
        _state.setValue(
            safeState(_state.getValue()).copy(
                selectedTemplateIndex = index,
                templateSourceText = descriptionText,
                userInput = descriptionText,
                isUserInputCompliant = true,
                polishPreviewText = null,
                polishSourceText = null,
                polishPreviewUsed = false,
                isPolishing = false,
                shouldShowPolishFailure = false,
                polishSheetVisible = false
            )
        )
    }

    /**
     * 调用 AI 润色接口。回调时若操作序号、原文或面板状态已变化，
     * 只更新润色次数，不处理润色结果。
     */
    fun generate(onError: (String) -> Unit) {
        val snapshot = safeState(_state.getValue())
        // While the panel is open, a repeated polish uses the panel's source text rather than the
        // edited input.
        val currentText = if (snapshot.polishSheetVisible) {
            snapshot.polishSourceText ?: snapshot.userInput
        } else {
            snapshot.userInput
        }
        // Blank text or an ongoing polish returns without calling onError.
        if (currentText.isBlank() || snapshot.isPolishing) return

        val descLimit = snapshot.descLimit
        // Checks run in order: a refreshing state with descLimit 0 reports the refreshing message,
        // not the exhausted one.
        if (snapshot.isRefreshing) {
            onError("正在刷新润色次数，请稍后重试")
        } else if (descLimit == null) {
            onError("暂时无法获取润色次数，请下拉刷新后重试")
        } else if (descLimit <= 0) {
            onError("当天润色次数已用完")
        }
        // Every error branch above also returns here, so no request is sent while quota is
        // refreshing, unknown or zero.
        if (snapshot.isRefreshing || descLimit == null || descLimit <= 0) return

        // 使进行中的润色回调失效
        val thisSequence = ++actionSequence
        needsRetry = false

        // The panel opens at once; polishSourceText is also part of the staleness check in the
        // callback.
        _state.setValue(
            safeState(_state.getValue()).copy(
                polishSourceText = currentText,
                isPolishing = true,
                shouldShowPolishFailure = false,
                polishSheetVisible = true
            )
        )

        AiImageRepository.rebuildDescribe(currentText) { response ->
            if (destroyed) return@rebuildDescribe

            val latestState = _state.getValue()
            // Stale when another action bumped the sequence, the panel closed, or its source text
            // changed after this request started.
            val isStale = thisSequence != actionSequence ||
                latestState?.polishSourceText != currentText ||
                latestState?.polishSheetVisible != true

            // Quota bookkeeping runs before the staleness check, so even a discarded result
            // counts. Example: descLimit 3 becomes 2 locally and 0 stays 0, then fetchQuota
            // replaces it with the server value.
            if (response.status == Status.SUCCESS && response.data?.resultCode == "") {
                val current = safeState(_state.getValue())
                val limit = current.descLimit
                _state.setValue(
                    current.copy(
                        descLimit = if (limit != null) (limit - 1).coerceAtLeast(0) else null
                    )
                )
                fetchQuota()
            } else if (response.data?.resultCode == "") {
                _state.setValue(safeState(_state.getValue()).copy(descLimit = 0))
            }

            if (isStale) {
                return@rebuildDescribe
            }

            // Only current requests clear isPolishing here; the action that made a request stale
            // has already reset it.
            _state.setValue(
                safeState(_state.getValue()).copy(
                    isPolishing = false
                )
            )

            // Each failure branch first consumes the retry flag; when it is set, only the failure
            // display updates and onError is skipped.
            if (response.status != Status.SUCCESS) {
                if (consumeRetryFlag()) return@rebuildDescribe
                // Closes the panel only when no earlier preview exists, so a previous preview
                // stays visible.
                clearErrorMessage()
                onError(response.message?.takeUnless { it.isBlank() } ?: "")
                return@rebuildDescribe
            }

            if (response.data?.resultCode != "") {
                if (consumeRetryFlag()) return@rebuildDescribe
                clearErrorMessage()
                onError(response.data?.message?.takeUnless { it.isBlank() } ?: "")
                return@rebuildDescribe
            }

            // A successful response with blank text is handled as a failure.
            val preview = response.data?.describe?.takeUnless { it.isBlank() }
            if (preview == null) {
                if (consumeRetryFlag()) return@rebuildDescribe
                clearErrorMessage()
                onError("")
                return@rebuildDescribe
            }

            // Success clears the retry flag so a later failure is reported normally.
            needsRetry = false
            // polishPreviewUsed stays false until applyPolishPreview copies the preview into the
            // input.
            _state.setValue(
                safeState(_state.getValue()).copy(
                    polishPreviewText = preview.take(200),
                    polishPreviewUsed = false,
                    shouldShowPolishFailure = false
                )
            )
        }
    }

    /**
     * 将当前润色预览应用到输入框。
     */
    fun applyPolishPreview() {
        // A missing or blank preview leaves the state unchanged.
        val preview = _state.getValue()?.polishPreviewText ?: return
        if (preview.isBlank()) return

        // The input is no longer tied to template text, though selectedTemplateIndex is kept.
        _state.setValue(
            safeState(_state.getValue()).copy(
                polishSheetVisible = false,
                polishPreviewText = null,
                polishSourceText = null,
                polishPreviewUsed = true,
                shouldShowPolishFailure = false,
                userInput = preview.take(200),
                isUserInputCompliant = true,
                templateSourceText = null
            )
        )
    }

    /**
     * 关闭润色面板，并使进行中的润色结果失效。
     */
    fun dismissPolishPanel() {
        // Makes a pending polish stale; its quota update still applies when it returns.
        actionSequence += 1
        needsRetry = false
        _state.setValue(
            safeState(_state.getValue()).copy(
                polishSheetVisible = false,
                polishSourceText = null,
                isPolishing = false,
                shouldShowPolishFailure = false
            )
        )
    }

    /**
     * 标记已销毁，之后到达的回调全部忽略。
     */
    override fun onCleared() {
        // Repository callbacks check this flag before writing results.
        destroyed = true
        super.onCleared()
    }

    /**
     * 根据当前状态与选中选项生成提交校验结果。
     *
     * @return 生成发送校验决策
     */
    fun buildPreview(): ClubAiImageGenerateValidation {
        // Validation reads the private map, which matches state.selectedOptions after each toggle,
        // load or error.
        return AiImageGenerateValidator.validate(
            state = safeState(_state.getValue()),
            selectedOptions = selectedOptions
        )
    }

    /**
     * 清空输入框与模板选择，并关闭润色面板。
     */
    fun clearInput() {
        // Invalidates any in-flight polish; index -1 means no template, so any later template
        // selection goes through.
        actionSequence++
        _state.setValue(
            safeState(_state.getValue()).copy(
                userInput = "",
                isUserInputCompliant = true,
                selectedTemplateIndex = -1,
                templateSourceText = null,
                polishPreviewText = null,
                polishSourceText = null,
                polishPreviewUsed = false,
                isPolishing = false,
                shouldShowPolishFailure = false,
                polishSheetVisible = false
            )
        )
    }

    /**
     * 请求配置资源，并按上次选择或服务端默认选中恢复选项。
     * 使用序列号比对丢弃过期结果。
     */
    private fun fetchProduction(sequence: Int, fullLoad: Boolean) {
        // Exposes the draft ID and saved JSON in state while the request runs.
        _state.setValue(
            safeState(_state.getValue()).copy(
                isLoading = fullLoad,
                errorMessage = null,
                restoreDraftId = draftId,
                snapshotBodyJson = savedOptionsJson
            )
        )
        // Stale responses return without finishLoad, since the newer refresh has reset
        // pendingLoads.
        AiImageRepository.getResource(draftId) { response ->
            if (destroyed || sequence != loadSequence) return@getResource

            val production = response.data
            // Null means success. A non-success status uses the response message, a success code
            // with no resources counts as a failure, and any other code uses the server message.
            val failMessage = when {
                response.status != Status.SUCCESS -> response.message ?: ""
                production?.resultCode == "" -> {
                    if (production.resource.isNullOrEmpty()) "" else null
                }
                else -> production?.message ?: ""
            }

            val current = safeState(_state.getValue())
            if (failMessage != null) {
                // Marks the resource side as arrived so the template callback of a full load sees
                // it.
                if (fullLoad) optionsDirty = true
                _state.setValue(
                    current.copy(
                        isLoading = false,
                        errorMessage = failMessage
                    )
                )
                finishLoad(sequence)
                return@getResource
            }

            // 按选项类型记录当前选择，再用新资源恢复选中项。
            val labels = current.resources.mapIndexedNotNull { index, resource ->
                selectedOptions[index]?.optionName?.let { resource.optionType to it }
            }.toMap()
            // Labels map each resource type to its previously selected option name before
            // clearing, so choices survive a reordered list. Example: type T with option A at
            // index 0, now at index 2, selects A under index 2.
            selectedOptions.clear()
            production?.resource.orEmpty().forEachIndexed { index, resource ->
                val options = resource.options.orEmpty()
                // The first load takes the server's default selected flag instead of previous
                // names.
                val restored = if (hasLoadedOnce) {
                    options.firstOrNull { it.optionName == labels[resource.optionType] }
                } else {
                    options.firstOrNull { it.selected }
                }
                if (restored != null) {
                    selectedOptions[index] = restored
                }
            }

            // 首次加载且带有草稿 ID 时，用服务端返回的原始描述回填输入框。
            val hasDraft = hasLoadedOnce.not() && draftId != null
            // The loader stays on only when a full load has not yet received templates;
            // fetchModelResources turns it off once it sees optionsDirty.
            val showListIndeterminate = fullLoad && resourceDirty.not()

            if (fullLoad) {
                optionsDirty = true
            }

            // 构建更新后的状态
            val restoredState = current.copy(
                isLoading = showListIndeterminate,
                errorMessage = null,
                response = production,
                selectedOptions = selectedOptions.toMap(),
                restoreDraftId = draftId,
                userInput = if (hasDraft) production?.originalDescription.orEmpty() else current.userInput,
                isUserInputCompliant = hasDraft || current.isUserInputCompliant
            )
            // The baseline comes from the draft-restored state, so hasChanges starts false after a
            // draft loads.
            if (hasDraft) {
                savedOptionsJson = serializeOptions(restoredState)
            }
            // From now on, reloads restore options by name and never refill the input from the
            // draft.
            hasLoadedOnce = true
            _state.setValue(restoredState.copy(snapshotBodyJson = savedOptionsJson))
            finishLoad(sequence)
        }
    }

    /**
     * 请求草稿文案，成功时写入状态。
     * 传入加载序列号时计入整页刷新的完成计数。
     */
    fun fetchDraft(loadSequence: Int? = null) {
        // Captures the current load sequence; the parameter only decides whether finishLoad is
        // called, so a call without it does not count toward a refresh.
        val sequence = this.loadSequence
        AiImageRepository.getDraftMessage { response ->
            if (destroyed || sequence != this.loadSequence) return@getDraftMessage

            // Only success writes; a failure keeps the previous draft message.
            if (response.status == Status.SUCCESS && response.data?.resultCode == "") {
                val current = safeState(_state.getValue())
                _state.setValue(
                    current.copy(
                        draftMessage = response.data?.draftMessage
                    )
                )
            }
            if (loadSequence != null) {
                finishLoad(loadSequence)
            }
        }
    }

    /**
     * 请求描述模板资源。
     */
    private fun fetchModelResources(sequence: Int, fullLoad: Boolean) {
        AiImageRepository.getDescModelResource { response ->
            if (destroyed || sequence != loadSequence) return@getDescModelResource

            // Marks the template side as arrived for a full load.
            if (fullLoad) {
                resourceDirty = true
            }
            val current = safeState(_state.getValue())
            val success = response.status == Status.SUCCESS &&
                response.data?.resultCode == ""
            // If the resource response of this full load came first, this second arrival turns the
            // loader off; otherwise fetchProduction decides.
            val keepIndeterminate = current.response != null &&
                optionsDirty &&
                fullLoad
            _state.setValue(
                current.copy(
                    isLoading = if (keepIndeterminate) false else current.isLoading,
                    descTemplatesLoadFailed = success.not(),
                    descTemplates = if (success) {
                        response.data?.resource.orEmpty()
                    } else {
                        emptyList()
                    },
                    selectedTemplateIndex = if (success) {
                        current.selectedTemplateIndex
                    } else {
                        -1
                    }
                )
            )
            finishLoad(sequence)
        }
    }

    /**
     * 请求每日生成次数与润色次数。
     *
     * @param onComplete 请求结束后调用，无论结果如何
     */
    fun fetchQuota(onComplete: () -> Unit = {}) {
        // A newer call makes older responses ignored, though their onComplete still runs.
        val sequence = ++quotaSequence
        AiImageRepository.getQuota { response ->
            if (!destroyed && sequence == quotaSequence) {
                if (response.status == Status.SUCCESS && response.data?.resultCode == "") {
                    val descLimit = response.data?.userDayDescLimit
                        ?.takeIf { it >= 0 }
                    val budget = response.data?.userDayLimit
                        ?.takeIf { it >= 0 }
                    // Both values must be present and non-negative; otherwise the old quota is
                    // kept.
                    if (descLimit != null && budget != null) {
                        val current = safeState(_state.getValue())
                        _state.setValue(
                            current.copy(
                                descLimit = descLimit,
                                quotaUserDayLimit = budget
                            )
                        )
                    }
                }
            }
            // Runs even for stale, failed or post-clear responses, so the refresh countdown always
            // advances.
            onComplete()
        }
    }

    /**
     * 整页刷新中的一个请求结束；全部结束后退出刷新状态。
     * 使用序列号比对，丢弃过期回调。
     */
    private fun finishLoad(sequence: Int) {
        // Completions from older refreshes do not touch the current count.
        if (sequence != loadSequence) return
        // Clamped so extra completions cannot drive the count below zero.
        pendingLoads = (pendingLoads - 1).coerceAtLeast(0)
        if (pendingLoads == 0) {
            _state.setValue(
                safeState(_state.getValue()).copy(
                    isRefreshing = false,
                    showRefreshIndicator = false
                )
            )
        }
    }

    /**
     * 规范化 JSON：按键排序，值去除首尾空白后做正则替换；解析失败时返回去除首尾空白的原文。
     */
    private fun normalizeJson(json: String): String = try {
        val raw = JSONObject(json)
        val normalized = JSONObject()
        // Keys are visited in sorted order and values are trimmed before comparison.
        raw.keys().asSequence().sorted()
            .forEach { key ->
                val value = raw.opt(key)?.toString()?.trim()?.replace(Regex(""), " ")
                normalized.put(key, value)
            }
        normalized.toString()
    } catch (e: Exception) { json.trim() }

    /**
     * LiveData 尚无值时返回默认状态。
     */
    private fun safeState(state: ClubAiImageConfigUiState?): ClubAiImageConfigUiState {
        // Returns a default state when LiveData holds no value yet.
        return state ?: ClubAiImageConfigUiState()
    }

    /**
     * 没有可用的润色预览时关闭润色面板。
     */
    private fun clearErrorMessage() {
        val current = safeState(_state.getValue())
        // An existing preview keeps the panel open.
        if (!current.polishPreviewText.isNullOrBlank()) return
        _state.setValue(
            current.copy(
                polishSourceText = null,
                shouldShowPolishFailure = false,
                polishSheetVisible = false
            )
        )
    }

    /**
     * 润色进行中时记录标记；本次润色失败时只更新失败展示，不再回调 onError。
     */
    fun markRetryNeeded() {
        // Has effect only while a polish is running.
        if (_state.getValue()?.isPolishing == true) {
            needsRetry = true
        }
    }

    /** 消费标记：已标记时清除标记、更新失败展示并返回 true，否则返回 false。 */
    private fun consumeRetryFlag(): Boolean {
        if (needsRetry) {
            needsRetry = false
            val current = safeState(_state.getValue())
            // The failure is shown only when no earlier preview exists.
            _state.setValue(
                current.copy(
                    shouldShowPolishFailure = current.polishPreviewText.isNullOrBlank()
                )
            )
            return true
        }
        return false
    }

    companion object
}
