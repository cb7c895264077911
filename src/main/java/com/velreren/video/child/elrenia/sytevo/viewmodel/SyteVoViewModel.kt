/*
 * Holds the state of a page that turns a template into generated lines and then a video, and
 * builds the per-role voice or dialect settings sent with the video request. Work data arrives
 * through SyteVoRepo callbacks and is split into lines and role ids. The onGenerate* methods move
 * the generation states and merge returned works into workLiveData. Voice and dialect choices live
 * in a mode field that is compared against the mode captured at load time (lastMode and the
 * baselines); canCreateVideo and buildVoiceConfig read those results. Every change that affects
 * what is shown ends with publishSelectedTags, and resetAll bumps requestVersion so that template
 * callbacks still in flight are dropped.
 */
package com.velreren.video.child.elrenia.sytevo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.velreren.video.child.elrenia.sytevo.logic.PollingHeartbeatManager
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLineItem
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLinesVideoWork
import com.velreren.video.child.elrenia.sytevo.model.ClubAiTimbreItem
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoice
import com.velreren.video.child.elrenia.sytevo.model.RoleVoiceConfigItem
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status

import app.syrovel.SyteVoRepo
import app.globals.AppContext
import logging.Logger2 as KLog
import app.mode.PrefsStore

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * AI人声创作页面ViewModel
 *
 * 负责管理模板信息加载、用户选择、AI生成等业务逻辑
 */
class SyteVoViewModel : ViewModel() {

    companion object {
        private const val TAG = "SyteVoVM"
        /**
         * The stored key is this prefix plus the template id, and the stored value has the form
         * "<yyyyMMdd>#<count>", which parseDailyCountState reads back.
         */
        private const val PREF_DAILY_CREATION_DIALOG_COUNT_PREFIX =
            "ai_creation_has_creation_dialog_counter_"
        /**
         * shouldShowCreationDialog allows the dialog while today's stored count is below this
         * value, so each template shows it at most twice per calendar day.
         */
        private const val CREATION_DIALOG_MAX_TIMES_PER_DAY = 2
    }

    /** 模板ID */
    var templateId: String = ""

    /** 作品ID */
    var workId: String? = null

    /**
     * 当前作品信息
     */
    private val _workLiveData = MutableLiveData<ClubAiLinesVideoWork?>()
    val workLiveData: LiveData<ClubAiLinesVideoWork?> = _workLiveData

    /**
     * 台词列表
     */
    private val _linesLiveData = MutableLiveData<List<ClubAiLineItem>>()
    val linesLiveData: LiveData<List<ClubAiLineItem>> = _linesLiveData

    /**
     * 提取出的角色 ID 列表
     */
    private val _roleListLiveData = MutableLiveData<List<String>>()
    val roleListLiveData: LiveData<List<String>> = _roleListLiveData

    /**
     * 台词风格 Tags
     */
    private val _lineStyleTagsLiveData = MutableLiveData<String?>()
    val lineStyleTagsLiveData: LiveData<String?> = _lineStyleTagsLiveData

    /**
     * 台词主题 Tags
     */
    private val _lineThemeTagsLiveData = MutableLiveData<String?>()
    val lineThemeTagsLiveData: LiveData<String?> = _lineThemeTagsLiveData

    /**
     * Holds the voice chosen for each role id, keyed by trimmed role id. Insertion order is kept,
     * and it sets the order of the voice tags. It stays empty in DIALECT mode, because choosing a
     * dialect clears it.
     */
    private val voiceConfigItemMap = linkedMapOf<String, RoleVoiceConfigItem>()

    /**
     * A null value means no dialect. Besides driving the UI, the current value is read by
     * updateModeFlags, isDialectChanged and publishSelectedTags. Writers use setValue, so the
     * value is visible immediately.
     */
    private val _videoDialectSelectedLiveData = MutableLiveData<String?>()
    val videoDialectSelectedLiveData: LiveData<String?> = _videoDialectSelectedLiveData

    /**
     * 用户克隆音色列表：[loadVoiceList] 拉取后更新。
     */
    private val _userVoicesLiveData = MutableLiveData<List<ClubAiUserVoice>>()
    val userVoicesLiveData: LiveData<List<ClubAiUserVoice>> = _userVoicesLiveData

    /** 与 [userVoicesLiveData] 同步，供 resolveVoiceName 内部使用 */
    private var userVoices: List<ClubAiUserVoice> = emptyList()

    /** 克隆音色列表是否需要重新拉取 */
    var voiceListDirty = false

    /** 克隆音色请求是否正在进行中 */
    private var userVoiceRequestInFlight = false

    /**
     * Starts at IDLE. The onGenerateLines* methods move it through LOADING to SUCCESS or FAILED,
     * and resetGenerationState returns it to IDLE.
     */
    private val _generateLinesStateLiveData = MutableLiveData<GenerationState>(GenerationState.IDLE)
    val generateLinesStateLiveData: LiveData<GenerationState> = _generateLinesStateLiveData

    private val _generateVideoStateLiveData = MutableLiveData<GenerationState>(GenerationState.IDLE)
    val generateVideoStateLiveData: LiveData<GenerationState> = _generateVideoStateLiveData

    private val _errorMessageLiveData = MutableLiveData<String?>()
    val errorMessageLiveData: LiveData<String?> = _errorMessageLiveData

    /** 默认音色配置（按角色轮询分配） */
    private val defaultVoiceConfigItemMap = linkedMapOf<String, RoleVoiceConfigItem>()

    /**
     * When true and voiceConfigItemMap is empty, the round-robin defaults are displayed and
     * submitted. It is set false when a dialect is selected. Only applyWorkConfig without a
     * dialect and resetGenerationState set it back to true.
     */
    private var useDefaultVoiceConfig = true

    /** 作品加载时的方言基线 */
    private var selectedDialect: String? = null

    /**
     * Copy of the voice map taken when the work was loaded. updateModeFlags compares the live map
     * against it to decide whether voices were edited.
     */
    private var baselineVoiceConfig: Map<String, RoleVoiceConfigItem> = emptyMap()

    /**
     * NONE means no explicit choice, so defaults apply. VOICE means explicit per-role voices.
     * DIALECT means a dialect replaces voices.
     */
    private enum class ConfigMode {
        NONE,
        VOICE,
        DIALECT
    }

    /**
     * lastMode is the mode captured from the loaded work and is changed only by applyWorkConfig
     * and resetGenerationState. mode follows the user's current choice.
     */
    private var lastMode: ConfigMode = ConfigMode.NONE
    private var mode: ConfigMode = ConfigMode.NONE

    /** 是否已触发过生成台词操作 */
    private var hasGenerated = false

    /** 音色配置是否发生变化 */
    private var voiceChanged = false

    /** 方言选择是否发生变化 */
    private var dialectChanged = false

    /** 是否已计入创作中弹窗展示 */
    private var creationCounted = false

    /** 请求版本号，用于忽略过期响应 */
    private var requestVersion = 0

    /** 标记：是否需要在角色列表到位后同步默认音色 */
    private var roleListPending = false

    /**
     * Stopped in onCleared, so polling does not outlive the view model.
     */
    val pollingHeartbeatManager = PollingHeartbeatManager()

    /**
     * 顶部标签（多选）
     * label    用于展示的标签文案
     * category 标签类型/分组名
     */
    data class SelectedTag(
        val label: String,
        val category: String
    )

    private val _selectedTagsLiveData = MutableLiveData<List<SelectedTag>>(emptyList())
    val selectedTagsLiveData: LiveData<List<SelectedTag>> = _selectedTagsLiveData

    /**
     * 设置台词列表
     */
    private fun setLines(lines: List<ClubAiLineItem>) {
        // postValue lets the repository callback paths update lines from any thread; the new value
        // is applied later on the main thread.
        _linesLiveData.postValue(lines)
    }

    /**
     * 设置角色列表
     */
    private fun setRoleList(roles: List<String>) {
        _roleListLiveData.postValue(roles)
    }

    /**
     * 根据作品信息刷新台词展示；若 linesText 暂时为空，则保留已解析的列表
     */
    private fun updateLinesFromWork(work: ClubAiLinesVideoWork) {
        // An empty parse result replaces the shown list only when nothing valid is shown yet. A
        // temporarily empty linesText therefore never wipes earlier lines.
        val parsed = work.parseLinesText()
        val roleIds = work.extractRoleList()

        // 解析：解析优先，失败使用历史有效数据
        if (parsed.isNotEmpty()) {
            setLines(parsed)
        } else {
            val current = _linesLiveData.value
            if (current.isNullOrEmpty()) {
                setLines(emptyList())
            } else {
                KLog.w(TAG, "updateLinesFromWork keep previous lines, raw linesText=${work.linesText}")
            }
        }

        // 角色提取：为空时保留上一次有效列表
        if (roleIds.isNotEmpty()) {
            setRoleList(roleIds)
        } else {
            val current = _roleListLiveData.value
            if (current.isNullOrEmpty()) {
                setRoleList(emptyList())
            } else {
                KLog.w(TAG, "updateLinesFromWork keep previous roles, raw linesText=${work.linesText}")
            }
        }
    }

    /**
    * 加载模板信息
    */
    fun loadTemplateInfo() {
        // The version is captured before the request. If resetAll runs before the callback
        // arrives, requestVersion has moved on and handleTemplateInfoResult drops the result.
        val version = requestVersion
        SyteVoRepo.fetchTemplateInfo(
            templateId,
            workId
        ) { result ->
            handleTemplateInfoResult(version, result)
        }
    }

    private fun handleTemplateInfoResult(
        version: Int,
        result: Resource<ClubAiLinesVideoWork>
    ) {
        if (version != requestVersion) {
            KLog.d(TAG, "ignore stale loadTemplateInfo callback")
            return
        }
        val work = result.data
        if (result.status == Status.SUCCESS && work != null) {
            _workLiveData.postValue(work)
            // A non-positive id leaves any workId already known in place.
            if (work.id > 0L) {
                workId = work.id.toString()
            }
            // Lines and roles are refreshed before applyWorkConfig, which rebuilds mode, baselines
            // and tags from the same work.
            updateLinesFromWork(work)
            applyWorkConfig(work)
            KLog.i(TAG, "loadTemplateInfo ok: id=${work.id}, creation=${work.creation}")
        } else {
            KLog.e(TAG, "loadTemplateInfo err: ${result.message}")
            _errorMessageLiveData.postValue(result.message)
        }
    }

    /**
     * Rebuilds mode and baselines from a freshly loaded work. A dialect wins over a stored voice
     * config, so a work holding both loads in DIALECT mode with an empty voice map. Because mode
     * and lastMode are set equal and the baselines match the live state, the updateModeFlags call
     * at the end leaves voiceChanged and dialectChanged false.
     */
    private fun applyWorkConfig(
        work: ClubAiLinesVideoWork
    ) {

        val roleVoiceConfig = parseVoiceConfig(work.roleVoiceConfig)
        // A blank or whitespace-only dialect counts as no dialect.
        val dialect = work.videoDialectSelected?.trim()?.takeIf { it.isNotEmpty() }

        _videoDialectSelectedLiveData.value = dialect
        selectedDialect = dialect

        // Defaults stay enabled even when the work has a stored voice config. An explicit map
        // takes precedence over defaults wherever both are checked.
        useDefaultVoiceConfig = dialect == null

        voiceConfigItemMap.clear()

        when {
            dialect != null -> {
                mode = ConfigMode.DIALECT
                lastMode = mode
                baselineVoiceConfig = emptyMap()
            }

            roleVoiceConfig.isNotEmpty() -> {

                voiceConfigItemMap.putAll(roleVoiceConfig)

                // toMap makes a separate copy, so later edits to voiceConfigItemMap cannot alter
                // the baseline.
                baselineVoiceConfig = voiceConfigItemMap.toMap()

                mode = ConfigMode.VOICE
                lastMode = mode

            }

            else -> {

                baselineVoiceConfig = emptyMap()

                mode = ConfigMode.NONE
                lastMode = mode
            }
        }

        updateModeFlags()

        publishSelectedTags()
    }

    /**
     * Parses a JSON array of RoleVoiceConfigItem into a map keyed by trimmed originVoiceId, with
     * both ids trimmed. Entries with a blank role or voice are dropped, and a later duplicate role
     * overwrites an earlier one. For example, [{originVoiceId:" A
     * ",voiceId:"v1"},{originVoiceId:"",voiceId:"v2"}] yields {A -> (A, v1)}. Any exception during
     * parsing yields an empty map.
     */
    private fun parseVoiceConfig(
        raw: String?
    ): Map<String, RoleVoiceConfigItem> {

        if (raw.isNullOrBlank()) return emptyMap()

        return try {

            // The TypeToken subclass keeps the generic List element type, which Gson needs to
            // build RoleVoiceConfigItem objects.
            val type: Type = RoleVoiceListTypeToken().type

            val list: List<RoleVoiceConfigItem> =
                Gson().fromJson<List<RoleVoiceConfigItem>?>(raw, type)
                    .orEmpty()

            list.mapNotNull { item ->

                val roleId =
                    item.originVoiceId.trim()
                val voiceId =
                    item.voiceId.trim()

                if (roleId.isEmpty() || voiceId.isEmpty()) {
                    null
                } else {
                    roleId to item.copy(
                        originVoiceId = roleId,
                        voiceId = voiceId
                    )
                }

            }.toMap()

        } catch (e: Exception) {

            KLog.w(
                TAG,
                "parseRoleIdsFromRoleVoiceConfig err=$e, raw=$raw"
            )

            emptyMap()
        }
    }

    /** 记录该模板今日的弹窗展示次数+1；按日重置 */
    private fun increaseHasCreationDialogDailyCount(
        work: ClubAiLinesVideoWork
    ) {
        // Uses the same key and value format that shouldShowCreationDialog reads. A blank template
        // id skips the write entirely.
        val templateId = resolveDialogTemplateId(work)
        if (templateId.isBlank()) return
        val key = PREF_DAILY_CREATION_DIALOG_COUNT_PREFIX + templateId
        val today = todayKey()
        val current = parseDailyCountState(
            PrefsStore.getString(AppContext.get(), key, "")
        )

        // On the same day the count goes up by one, for example "D#1" becomes "D#2". A value left
        // from an earlier day, or an unreadable value, restarts the count at 1.
        val nextCount =
            if (current.first == today) {
                current.second + 1
            } else {
                1
            }

        PrefsStore.put(AppContext.get(), key, "$today#$nextCount")
        KLog.d(
            TAG,
            "increaseHasCreationDialogDailyCount templateId=$templateId day=$today count=$nextCount"
        )
    }

    /**
     * The day key is the local calendar date in yyyyMMdd form, so the daily count resets at local
     * midnight.
     */
    private fun todayKey(): String {
        val formatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return formatter.format(Date())
    }

    /**
     * Any value that is not exactly two parts around "#" becomes ("", 0). An empty day never
     * equals today, so that case counts as no record. A count that is not a number becomes 0, and
     * a negative count is raised to 0.
     */
    private fun parseDailyCountState(
        raw: String?
    ): Pair<String, Int> {

        if (raw.isNullOrBlank()) return "" to 0
        val split = raw.split("#")
        if (split.size != 2) return "" to 0
        val day = split[0]
        val count = split[1].toIntOrNull()?.coerceAtLeast(0) ?: 0
        return day to count
    }

    /** 更新已选方言并刷新标签。 */
    fun setDialect(dialect: String?) {

        // Blank input is treated like null, which clears the dialect.
        val normalized =
            dialect?.trim()
                ?.takeIf { it.isNotEmpty() }

        _videoDialectSelectedLiveData.value = normalized

        // Choosing a dialect discards every explicit voice and disables defaults. Clearing the
        // dialect returns to VOICE only if voices remain; otherwise the mode falls back to NONE.
        if (normalized != null) {

            useDefaultVoiceConfig = false

            voiceConfigItemMap.clear()

            mode = ConfigMode.DIALECT

        } else if (voiceConfigItemMap.isNotEmpty()) {

            mode = ConfigMode.VOICE

        } else {

            mode = ConfigMode.NONE
        }

        updateModeFlags()

        publishSelectedTags()
    }

    /** 按角色索引轮询分配默认音色，并在需要时同步已选音色。 */
    fun initDefaultVoices(
        roleList: List<String>,
        timbreList: List<ClubAiTimbreItem>
    ) {

        // The default map is rebuilt on every call from the given roles and timbres.
        defaultVoiceConfigItemMap.clear()

        // The role index drives the round-robin choice. With roles [A, B, C] and timbres [t1, t2],
        // A gets t1, B gets t2 and C gets t1.
        roleList.forEachIndexed { index, roleId ->

            pickVoiceForRole(roleId, index, timbreList)
                ?.let {
                    defaultVoiceConfigItemMap[roleId] = it
                }
        }

        // roleListPending is set only by onGenerateLinesSucceeded. Other callers just rebuild the
        // defaults and refresh the tags.
        if (!roleListPending) {
            publishSelectedTags()
            return
        }

        roleListPending = false

        // In DIALECT mode the voice map stays empty, so there is nothing to sync.
        if (mode == ConfigMode.DIALECT) {
            publishSelectedTags()
            return
        }

        val roleKeys = roleList.toSet()

        // Drops voices for roles that no longer appear in the new lines. With a map {A, B, X} and
        // roles [A, B], X is removed.
        voiceConfigItemMap.keys.removeAll {
            !roleKeys.contains(it)
        }

        // Only VOICE mode fills the gaps. In NONE mode the map stays empty, so the defaults keep
        // applying.
        if (mode == ConfigMode.VOICE) {
            fillMissingVoices(
                roleList,
                timbreList,
                voiceConfigItemMap
            )
        }

        updateModeFlags()

        publishSelectedTags()
    }

    /**
     * Fills only roles that have no entry or a blank voiceId, and keeps the user's existing
     * choices. It uses the same index as the defaults, so each filled voice equals that role's
     * default voice.
     */
    private fun fillMissingVoices(
        roleList: List<String>,
        timbreList: List<ClubAiTimbreItem>,
        target: MutableMap<String, RoleVoiceConfigItem>
    ) {

        roleList.forEachIndexed { index, roleId ->

            val current = target[roleId]

            if (current?.voiceId.isNullOrBlank()) {

                pickVoiceForRole(roleId, index, timbreList)
                    ?.let {
                        target[roleId] = it
                    }
            }
        }

    }

    /**
     * Performs the same round-robin rebuild as initDefaultVoices, but does not touch
     * roleListPending, mode or the tags.
     */
    private fun rebuildDefaultVoices(
        roleList: List<String>,
        timbreList: List<ClubAiTimbreItem>
    ) {

        defaultVoiceConfigItemMap.clear()

        roleList.forEachIndexed { index, roleId ->

            pickVoiceForRole(roleId, index, timbreList)
                ?.let {
                    defaultVoiceConfigItemMap[roleId] = it
                }
        }
    }

    /**
     * Returns the timbre at index modulo the list size. It returns null for a blank role, an empty
     * timbre list, or a picked timbre with a blank voiceId; it does not try the next timbre. Type
     * 0 marks a preset voice, as opposed to type 1, which publishSelectedTags treats as a cloned
     * voice.
     */
    private fun pickVoiceForRole(
        roleId: String,
        index: Int,
        timbreList: List<ClubAiTimbreItem>
    ): RoleVoiceConfigItem? {

        if (roleId.isBlank() || timbreList.isEmpty()) {
            return null
        }

        val voiceId =
            timbreList[index % timbreList.size]
                .voiceId

        if (voiceId.isNullOrBlank()) {
            return null
        }

        return RoleVoiceConfigItem(
            originVoiceId = roleId,
            voiceId = voiceId,
            type = 0
        )
    }

    /** 设置音色配置（可区分"恢复默认"和"有效覆写"语义）。 */
    fun setVoiceConfig(
        voiceConfig: Map<String, RoleVoiceConfigItem>,
        isVoiceMode: Boolean
    ) {

        // Keys and voice ids are trimmed, and entries with either one blank are skipped. If two
        // input keys trim to the same role, the later one wins.
        val normalized = linkedMapOf<String, RoleVoiceConfigItem>()

        voiceConfig.forEach { (roleId, item) ->

            val cleanRole = roleId.trim()
            val cleanVoice = item.voiceId.trim()

            if (cleanRole.isEmpty() || cleanVoice.isEmpty()) {
                return@forEach
            }

            normalized[cleanRole] =
                item.copy(
                    originVoiceId = cleanRole,
                    voiceId = cleanVoice
                )
        }

        // Any voice choice clears the dialect. useDefaultVoiceConfig is left as it is.
        _videoDialectSelectedLiveData.value = null

        voiceConfigItemMap.clear()

        // The input counts as restoring defaults when the caller is not in explicit voice mode,
        // the work did not load in VOICE mode, and the normalized map equals the default map entry
        // for entry. In that case the map stays empty and the mode is NONE. If the work loaded in
        // VOICE mode, picking exactly the defaults is stored as VOICE and compared against the
        // baseline.
        val isRestoreDefault =
            !isVoiceMode &&
                    lastMode != ConfigMode.VOICE &&
                    normalized == defaultVoiceConfigItemMap

        if (isRestoreDefault) {

            mode = ConfigMode.NONE

        } else {

            voiceConfigItemMap.putAll(normalized)

            mode =
                if (voiceConfigItemMap.isNotEmpty()) ConfigMode.VOICE
                else ConfigMode.NONE
        }

        updateModeFlags()

        publishSelectedTags()
    }

    /** 与作品加载时的基线模式对比，更新音色、方言的改动标记。 */
    private fun updateModeFlags() {

        // In VOICE mode the voices count as changed if the work did not load in VOICE or the map
        // differs from the baseline. Outside VOICE mode they count as changed only if the work
        // loaded in VOICE, meaning the user left it. Example: loaded as VOICE {A: v1}, now {A:
        // v2}, gives true.
        voiceChanged =
            if (mode == ConfigMode.VOICE) {
                lastMode != ConfigMode.VOICE || voiceConfigItemMap != baselineVoiceConfig
            } else {
                lastMode == ConfigMode.VOICE
            }

        // Uses the same rule for the dialect, comparing the current dialect with the one loaded
        // from the work.
        dialectChanged =
            if (mode == ConfigMode.DIALECT) {
                lastMode != ConfigMode.DIALECT || _videoDialectSelectedLiveData.value != selectedDialect
            } else {
                lastMode == ConfigMode.DIALECT
            }
    }

    /**
     * True when any of three conditions holds: explicit voices complete for every role, a dialect
     * selected, or defaults enabled and complete.
     */
    private fun hasAnyVoiceOrDialect(): Boolean {

        return isVoiceConfigChanged() ||
                isDialectChanged() ||
                hasCompleteDefaultVoices()
    }


    private fun hasCompleteDefaultVoices(): Boolean {

        return useDefaultVoiceConfig &&
                hasCompleteVoiceConfig(
                    defaultVoiceConfigItemMap
                )
    }

    /**
     * Each trimmed, distinct role id from collectRoleIds must map to a non-blank voiceId; extra
     * entries in the map are ignored. No roles at all gives false. With roles [A, B] and {A: v1},
     * the result is false.
     */
    private fun hasCompleteVoiceConfig(
        voiceConfig: Map<String, RoleVoiceConfigItem>
    ): Boolean {

        val roleIds =
            collectRoleIds()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()

        if (roleIds.isEmpty()) {
            return false
        }

        roleIds.forEach { roleId ->

            val voiceId =
                voiceConfig[roleId]?.voiceId
                    ?: return false

            if (voiceId.trim().isEmpty()) {
                return false
            }
        }

        return true
    }

    private fun isVoiceConfigChanged(): Boolean {

        return mode == ConfigMode.VOICE &&
                hasCompleteVoiceConfig(
                    voiceConfigItemMap
                )
    }

    /**
     * True whenever DIALECT mode holds a non-blank value, whatever the loaded baseline was.
     */
    private fun isDialectChanged(): Boolean {

        return mode == ConfigMode.DIALECT &&
                !_videoDialectSelectedLiveData.value
                    .isNullOrBlank()
    }

    private fun isDirty(): Boolean {

        return hasGenerated || voiceChanged || dialectChanged
    }

    /** 有改动且音色或方言配置完整时返回 true。 */
    fun canCreateVideo(): Boolean {
        // A freshly loaded work whose voices are unchanged and whose lines were not generated is
        // not dirty, so this stays false until lines are generated or the config is edited.
        return isDirty() && hasAnyVoiceOrDialect()
    }

    fun hasVoiceConfigs(): Boolean {
        return mode == ConfigMode.VOICE &&
                voiceConfigItemMap.isNotEmpty()
    }

    /**
     * True after a dialect was chosen, since that disables defaults and empties the map.
     * buildVoiceConfigFor then returns an empty map.
     */
    fun hasNoVoiceConfig(): Boolean {

        return !useDefaultVoiceConfig &&
                voiceConfigItemMap.isEmpty()
    }

    /**
     * Returns null with a warning when the default map has no non-blank voice for the trimmed
     * role. Otherwise it returns a new type 0 item.
     */
    private fun buildDefaultVoiceConfig(
        roleId: String
    ): RoleVoiceConfigItem? {

        val cleanRoleId =
            roleId.trim()

        val voiceId =
            defaultVoiceConfigItemMap[cleanRoleId]
                ?.voiceId
                ?.trim()
                .orEmpty()

        if (voiceId.isEmpty()) {

            KLog.w(
                TAG,
                "buildDefaultCreateVideoVoiceConfig missing default voice for role=$cleanRoleId"
            )

            return null
        }

        return RoleVoiceConfigItem(
            originVoiceId = cleanRoleId,
            voiceId = voiceId,
            type = 0
        )
    }

    /** 收集当前角色 id（依次取台词、作品、角色列表、作品音色配置、当前音色配置）。 */
    private fun collectRoleIds(): List<String> {
        // Tries each source in turn and returns the first non-empty one. Lines contribute their
        // voiceId fields in line order, with nulls skipped and duplicates removed.
        val fromLines =
            _linesLiveData.value
                ?.mapNotNull { it.voiceId }
                ?.distinct()
                .orEmpty()

        if (fromLines.isNotEmpty()) {
            return fromLines
        }

        val fromTemplate =
            _workLiveData.value?.extractRoleList().orEmpty()
        if (fromTemplate.isNotEmpty()) {
            return fromTemplate
        }

        val fromRoleList =
            _roleListLiveData.value.orEmpty()

        if (fromRoleList.isNotEmpty()) {
            return fromRoleList
        }

        val fromWork =
            parseRoleIds(
                _workLiveData.value?.roleVoiceConfig
            )

        if (fromWork.isNotEmpty()) {
            return fromWork
        }

        // The last fallback is the keys of the current voice map.
        return voiceConfigItemMap.keys.toList()
    }

    /**
     * 构造创建视频接口中的 roleVoiceConfig 字段（JSON 数组字符串），方言模式下不提交。
     *
     * - 已选音色时按已选配置输出，缺任一角色则返回 null。
     * - 否则使用默认音色配置，type 固定为 0。
     */
    fun buildVoiceConfig(): String? {

        // 方言模式下不需要提交音色配置
        if (mode == ConfigMode.DIALECT) {
            return null
        }

        // Role ids are trimmed, blank ones removed and duplicates removed. Output order follows
        // this list, not map order.
        val roleIds =
            collectRoleIds()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()

        if (roleIds.isEmpty()) {
            return null
        }

        val result = mutableListOf<RoleVoiceConfigItem>()

        // In explicit voice mode every role must have a non-blank voice. One missing role makes
        // the whole result null rather than a partial list.
        if (hasVoiceConfigs()) {

            roleIds.forEachIndexed { index, roleId ->

                val config =
                    voiceConfigItemMap[roleId]

                val voiceId = config?.voiceId

                if (config == null || voiceId.isNullOrBlank()) {

                    KLog.w(
                        TAG,
                        "buildCreateVideoBody missing voiceConfig for role=$roleId at index=$index"
                    )

                    return null
                }

                result.add(
                    config.copy(
                        originVoiceId = roleId,
                        voiceId = voiceId.trim()
                    )
                )
            }

        } else {

            // Without explicit voices, output is possible only while defaults are enabled, for
            // example not after a dialect was chosen and then cleared.
            if (!useDefaultVoiceConfig) {

                KLog.w(
                    TAG,
                    "buildCreateVideoBody default voice baseline disabled"
                )

                return null
            }

            // Any role lacking a default voice also makes the whole result null.
            roleIds.forEach { roleId ->

                val default =
                    buildDefaultVoiceConfig(roleId)
                        ?: return null

                result.add(default)
            }
        }

        KLog.i(
            TAG,
            "buildCreateVideoBody mode=$mode roleIds=$roleIds voiceConfigKeys=${voiceConfigItemMap.keys}"
        )

        // The result is serialized as a JSON array of items, one per role in roleIds order.
        return Gson().toJson(result)
    }

    /** 该模板今日弹窗次数未达上限时返回 true。 */
    private fun shouldShowCreationDialog(work: ClubAiLinesVideoWork): Boolean {

        val templateId = resolveDialogTemplateId(work)

        // With no usable template id there is no stored counter, so the dialog is always allowed
        // and the count is never written.
        if (templateId.isBlank()) return true

        val key =
            PREF_DAILY_CREATION_DIALOG_COUNT_PREFIX + templateId

        val today = todayKey()

        val stored =
            parseDailyCountState(
                PrefsStore.getString(AppContext.get(), key, "")
            )

        // A record from another day does not apply to today.
        if (stored.first != today) {
            return true
        }

        // Example: a stored "today#1" gives 1 < 2, so the dialog is allowed; "today#2" blocks it.
        return stored.second < CREATION_DIALOG_MAX_TIMES_PER_DAY
    }

    /**
     * 尝试展示创作中弹窗。
     *
     * - 必须满足：[ClubAiLinesVideoWork.creation] 为 true 且本次尚未展示过。
     * - 达到每日上限后不再弹窗（返回 false）。
     *
     * @return true 表示应展示创作中弹窗，并已计入今日次数；false 表示不展示。
     */
    fun tryShowCreationDialog(work: ClubAiLinesVideoWork?): Boolean {
        if (work == null) return false
        if (!work.creation) return false
        // creationCounted limits the dialog to one showing per view model until
        // resetGenerationState clears the flag.
        if (creationCounted) return false

        if (!shouldShowCreationDialog(work)) return false
        // The flag is set and today's count is increased only when the dialog will actually be
        // shown.
        creationCounted = true
        increaseHasCreationDialogDailyCount(work)
        return true
    }

    /**
     * Public wrapper so callers can read the combined dirty state.
     */
    fun isDirtyFlag(): Boolean = isDirty()

    /**
     * 去除空白，仅保留大于 0 的数字 id。
     */
    private fun normalizeWorkId(
        value: String?
    ): String? {

        val clean =
            value?.trim().orEmpty()

        val id = clean.toLongOrNull()

        // Returns the trimmed text unchanged, so " 42 " gives "42" and "007" stays "007". "0",
        // "-3" and "abc" give null.
        return if (id != null && id > 0) clean else null
    }

    /**
     * 页面销毁时清理轮询
     */
    override fun onCleared() {
        // Stops all polling that pollingHeartbeatManager still runs when the view model is
        // destroyed.
        super.onCleared()
        pollingHeartbeatManager.stopAll()
    }

    /** 刷新当前作品数据（不重新应用音色/方言配置）。 */
    fun refreshUserData(
        onSuccess: ((ClubAiLinesVideoWork) -> Unit)? = null,
        onError: ((String?) -> Unit)? = null
    ) {
        val version = requestVersion
        // Prefers the loaded work's positive id and falls back to the stored workId.
        val currentWorkId = _workLiveData.value?.id?.takeIf { it > 0L }?.toString() ?: workId
        SyteVoRepo.fetchTemplateInfo(
            templateId,
            currentWorkId
        ) { result ->
            if (version != requestVersion) {
                // Uses the same stale-version guard as loadTemplateInfo.
                KLog.d(TAG, "ignore stale refreshTemplateInfo callback")
                return@fetchTemplateInfo
            }
            val work = result.data
            if (result.status == Status.SUCCESS && work != null) {
                _workLiveData.postValue(work)
                if (work.id > 0L) {
                    workId = work.id.toString()
                }
                // Only lines and roles are refreshed. applyWorkConfig is not called, so voice and
                // dialect edits made on the page survive the refresh.
                updateLinesFromWork(work)
                onSuccess?.invoke(work)
            } else {
                _errorMessageLiveData.postValue(result.message)
                onError?.invoke(result.message)
            }
        }
    }

    /**
     * 拉取克隆音色列表。
     *
     * 同一时刻只允许一个拉取请求在途，重复触发直接丢弃。
     */
    fun loadVoiceList(onResult: ((List<ClubAiUserVoice>) -> Unit)? = null) {
        if (userVoiceRequestInFlight) {
            KLog.d(TAG, "loadUserVoiceList skip: request already in flight")
            return
        }
        // The flag is cleared when any result arrives, success or failure, which allows the next
        // request.
        userVoiceRequestInFlight = true
        SyteVoRepo.fetchUserVoiceList { result ->
            userVoiceRequestInFlight = false
            if (result.status == Status.SUCCESS) {
                val list = result.data.orEmpty()
                // userVoices is assigned directly, so resolveVoiceName sees the new list at once,
                // while the LiveData updates later through postValue.
                userVoices = list
                _userVoicesLiveData.postValue(list)
                // The dirty flag is reset only on success, so a failed load is retried when
                // callers check it.
                voiceListDirty = false

                // Only cloned voices (type 1) take their labels from the user voice list, so tags
                // are rebuilt only when such a voice is selected.
                val hasCustomVoice = voiceConfigItemMap.values
                    .any { it.type == 1 }

                if (hasCustomVoice) {
                    publishSelectedTags()
                }
                onResult?.invoke(list)
            } else {
                KLog.w(TAG, "loadUserVoiceList err: ${result.message}")
            }
        }
    }

    /**
     * Reads role ids from a stored voice config string. Entries that parseVoiceConfig drops do not
     * appear here.
     */
    private fun parseRoleIds(wrappedJson: String?): List<String> {
        if (wrappedJson.isNullOrBlank()) return emptyList()
        val configMap = parseVoiceConfig(wrappedJson)
        return configMap.keys.toList()
    }

    /**
     * Rebuilds the default map from the given lists, replacing the previous defaults. It then
     * returns a copy of the explicit voices if any exist, or else the defaults while they are
     * enabled. It does not publish tags or change mode.
     */
    fun buildVoiceConfigFor(
        roleList: List<String>,
        timbreList: List<ClubAiTimbreItem>
    ): Map<String, RoleVoiceConfigItem> {

        rebuildDefaultVoices(
            roleList,
            timbreList
        )

        if (hasNoVoiceConfig()) {
            return emptyMap()
        }

        val result: Map<String, RoleVoiceConfigItem> =
            when {

                voiceConfigItemMap.isNotEmpty() ->
                    voiceConfigItemMap.toMap()

                useDefaultVoiceConfig ->
                    defaultVoiceConfigItemMap.toMap()

                else ->
                    emptyMap()
            }

        return result
    }

    /**
     * 重置生成相关状态。
     * 清除 hasGenerated、改动标记与弹窗计数标记，重置 mode 为 NONE。
     * 不清除 workLiveData。
     */
    fun resetGenerationState() {

        hasGenerated = false

        voiceChanged = false
        dialectChanged = false

        creationCounted = false

        // Clearing the baselines makes later flag updates compare against NONE. The voice map and
        // the dialect value are left as they are; resetAll clears those.
        selectedDialect = null

        baselineVoiceConfig = emptyMap()

        lastMode = ConfigMode.NONE
        mode = lastMode

        useDefaultVoiceConfig = true

        _generateLinesStateLiveData.value = GenerationState.IDLE

        _generateVideoStateLiveData.value = GenerationState.IDLE
    }

    /**
     * 重置 ViewModel 状态（模板切换时调用）
     */
    fun resetAll() {
        // Bumping the version makes pending loadTemplateInfo and refreshUserData callbacks drop
        // their results. loadVoiceList is not versioned.
        requestVersion++
        workId = null
        _workLiveData.value = null
        _linesLiveData.value = emptyList()
        _roleListLiveData.value = emptyList()
        _lineStyleTagsLiveData.value = null
        _lineThemeTagsLiveData.value = null

        _videoDialectSelectedLiveData.value = null
        _errorMessageLiveData.value = null

        voiceConfigItemMap.clear()
        defaultVoiceConfigItemMap.clear()

        roleListPending = false

        resetGenerationState()

        // Every tag source is now empty, so this publishes an empty tag list.
        publishSelectedTags()
    }

    /**
     * 更新 workId 并同步回填 workLiveData 中的当前作品 id。
     *
     * @param wid     新的作品 id（无效则忽略）
     * @param status  可选的状态覆盖；null 表示保持当前值
     */
    fun updateWorkId(
        wid: String?,
        status: Int? = null
    ) {

        // An invalid id returns at once and leaves everything unchanged.
        val normalizedId = normalizeWorkId(wid) ?: return

        workId = normalizedId

        _workLiveData.value?.let { curr ->

            val id = normalizedId.toLongOrNull() ?: return

            // A null status keeps the current status.
            val nextStatus = status ?: curr.status

            // Skips the write when nothing differs, so observers are not notified with identical
            // data.
            if (curr.id == id && curr.status == nextStatus) return

            _workLiveData.value = curr.copy(
                id = id,
                status = nextStatus
            )
        }
    }

    fun onGenerateLinesStarted() {
        _generateLinesStateLiveData.value = GenerationState.LOADING
    }

    fun onGenerateLinesSucceeded(
        updatedWork: ClubAiLinesVideoWork?,
        lineStyle: String?,
        lineTheme: String?
    ) {
        _generateLinesStateLiveData.value = GenerationState.SUCCESS

        hasGenerated = true
        // roleListPending must be set before initDefaultVoices runs below, so that call also syncs
        // the explicit voice map with the new roles.
        roleListPending = true

        _lineStyleTagsLiveData.value = lineStyle
        _lineThemeTagsLiveData.value = lineTheme

        // 使用接口返回的 work 刷新状态
        updateWorkState(updatedWork)

        if (updatedWork != null) {
            updateLinesFromWork(updatedWork)
        }

        // 角色列表优先取作品返回，其次取已有列表
        val workRoleList =
            updatedWork?.extractRoleList()
                .orEmpty()
                .ifEmpty { _roleListLiveData.value.orEmpty() }

        if (workRoleList.isNotEmpty()) {

            initDefaultVoices(
                workRoleList,
                _workLiveData.value?.timbre.orEmpty()
            )

        } else {

            // With no roles the pending flag is cleared, so a later initDefaultVoices call does
            // not run the sync.
            roleListPending = false
        }

        publishSelectedTags()
    }

    fun onGenerateLinesFailed(errorMessage: String?) {
        _generateLinesStateLiveData.value = GenerationState.FAILED
        _errorMessageLiveData.value = errorMessage
    }

    fun onGenerateVideoStarted() {
        _generateVideoStateLiveData.value = GenerationState.LOADING
    }

    fun onGenerateVideoSucceeded(
        updatedWork: ClubAiLinesVideoWork?,
        callback: ((ClubAiLinesVideoWork) -> Unit)? = null
    ) {
        _generateVideoStateLiveData.value = GenerationState.SUCCESS

        // 合并已有 workLiveData 和接口返回的 updatedWork
        val currentWork = _workLiveData.value
        // Only videoOutUrl is taken from the response, and a blank URL keeps the existing one.
        // When no work is loaded, the returned work is used as it stands.
        val mergedWork = if (currentWork != null) {
            currentWork.copy(
                videoOutUrl = updatedWork?.videoOutUrl?.takeIf { it.isNotBlank() }
                    ?: currentWork.videoOutUrl
            )
        } else {
            updatedWork
        }

        if (mergedWork != null) {
            _workLiveData.value = mergedWork
            callback?.invoke(mergedWork)
        } else {
            // Both works are null, so no result can be shown.
            _errorMessageLiveData.value = "生成结果未就绪，请稍后重试"
        }
    }

    fun onGenerateVideoFailed(errorMessage: String?) {
        _generateVideoStateLiveData.value = GenerationState.FAILED
        _errorMessageLiveData.value = errorMessage
    }

    /**
     * 使用接口返回的 ClubAiLinesVideoWork 刷新 workLiveData + workId + status。
     */
    private fun updateWorkState(updatedWork: ClubAiLinesVideoWork?) {

        // With no loaded work, the returned work is ignored entirely.
        val current =
            _workLiveData.value ?: return

        // A positive id from the response wins; otherwise the id already known is kept.
        val resolvedWorkId =
            updatedWork?.id?.takeIf { it > 0L }?.toString()
                ?: resolveWorkId()

        if (resolvedWorkId != null) {
            workId = resolvedWorkId
        }

        val resolvedId =
            resolvedWorkId
                ?.toLongOrNull()
                ?.takeIf { it > 0L }

        // A non-zero returned status is used as it is. A zero or missing status keeps the current
        // status but raises it to at least 1. Current 0 with returned 0 gives 1; current 3 with no
        // response gives 3.
        val resolvedStatus =
            updatedWork?.status?.let {
                if (it != 0) it else maxOf(current.status, 1)
            } ?: maxOf(current.status, 1)

        // 只替换 updatedWork 中非空的字段
        _workLiveData.value =
            current.copy(
                id = resolvedId ?: current.id,
                linesTaskId = updatedWork?.linesTaskId ?: current.linesTaskId,
                linesText = updatedWork?.linesText ?: current.linesText,
                originalLinesText = updatedWork?.originalLinesText
                    ?: current.originalLinesText,
                linesStyle = updatedWork?.linesStyle ?: current.linesStyle,
                lineStyle = updatedWork?.lineStyle ?: current.lineStyle,
                lineTheme = updatedWork?.lineTheme ?: current.lineTheme,
                status = resolvedStatus
            )
    }

    /**
     * 发布已选标签（角色↔音色标签 + 顶部标签合并），供 UI 统一渲染。
     *
     * 展示逻辑：
     * - 方言选中：隐藏音色标签
     * - roleVoiceConfig 有记录：按 config 展示
     * - 使用默认音色：按默认配置展示
     */
    private fun publishSelectedTags() {

        // Tags are listed in a fixed order: line style, line theme, one per role voice, then the
        // dialect.
        val result = mutableListOf<SelectedTag>()

        // ===== 顶部基础标签 =====
        _lineStyleTagsLiveData.value?.let {
            result.add(
                SelectedTag(
                    it,
                    "line_style"
                )
            )
        }

        _lineThemeTagsLiveData.value?.let {
            result.add(
                SelectedTag(
                    it,
                    "line_theme"
                )
            )
        }

        val dialect =
            _videoDialectSelectedLiveData.value

        // ===== 音色标签（方言选中时不显示） =====
        val voiceToShow =
            when {

                // A selected dialect hides all voice tags, even if a voice map still exists.
                !dialect.isNullOrBlank() -> {
                    emptyMap()
                }

                voiceConfigItemMap.isNotEmpty() -> {
                    voiceConfigItemMap
                }

                useDefaultVoiceConfig -> {
                    defaultVoiceConfigItemMap
                }

                else -> {
                    emptyMap()
                }
            }

        // Each label reads "role: voice". Cloned voices (type 1) show a resolved name, others show
        // the raw voiceId. For example, role A with preset v1 gives "A: v1".
        voiceToShow.forEach { (roleId, cfg) ->

            val label =
                if (cfg.type == 1) {
                    resolveVoiceName(cfg.voiceId)
                } else {
                    cfg.voiceId
                }

            result.add(
                SelectedTag(
                    label = "$roleId: $label",
                    category = "voice"
                )
            )
        }

        // ===== 方言标签 =====
        dialect?.let {
            result.add(
                SelectedTag(
                    label = it,
                    category = "dialect"
                )
            )
        }

        _selectedTagsLiveData.value = result
    }

    /**
     * Matches the trimmed id against each user voice's voiceUrl, or against its voiceIndexId when
     * that is non-blank. The first match supplies its voiceName, or else its voiceIndexId. No
     * match or blank values give the fixed fallback label.
     */
    private fun resolveVoiceName(voiceId: String?): String {

        if (voiceId.isNullOrBlank()) {
            return "克隆音色"
        }

        val key = voiceId.trim()

        val matched = userVoices
            .firstOrNull {

                val url =
                    it.voiceUrl?.trim().orEmpty()

                val indexId =
                    it.voiceIndexId?.trim().orEmpty()

                key == url ||
                        (indexId.isNotBlank() && key == indexId)
            }

        return matched
            ?.voiceName
            ?.takeIf { it.isNotBlank() }
            ?: (
                    matched
                        ?.voiceIndexId
                        ?.takeIf { it.isNotBlank() }
                        ?: "克隆音色"
                    )
    }

    /**
     * Prefers the loaded work's positive id, then a valid stored workId, else null.
     */
    fun resolveWorkId(): String? =
        _workLiveData.value?.id?.takeIf { it > 0L }?.toString()
            ?: normalizeWorkId(workId)

    /**
     * Uses the work's template id when positive, else this view model's templateId, which may be
     * blank.
     */
    private fun resolveDialogTemplateId(work: ClubAiLinesVideoWork): String {

        if (work.templateId > 0L) {
            return work.templateId.toString()
        }
        return templateId
    }

    /* ======================== 枚举 ======================== */
    enum class GenerationState { IDLE, LOADING, SUCCESS, FAILED }
}
