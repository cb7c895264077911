/*
 * Lets the user give each role in roleList a voice, either a preset timbre (config type 0) or a
 * user voice (config type 1), in a bottom sheet or, when DeviceUtils2.isLargeScreen() is true, a
 * right-side sheet. createTimbreSelectDialog creates shared mutable state and passes it by
 * reference to private helpers, which rebuild tags, react to clicks and call refreshSelectionState
 * to repaint tags and the confirm button. User voices that are not ready are fetched with a
 * sequence token and a one-second timeout, so stale replies are dropped. Confirm delivers a config
 * snapshot after the fragment is destroyed, and refreshUserVoices pushes new user voices into a
 * showing dialog.
 */
package com.velreren.video.child.elrenia.sytevo.dialog

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytevo.TagStateUpdater
import app.syrovel.SyteVoRepo
import app.syrovel.AudioPlayer
import app.dialog5.BottomDialogBuilder
import app.dialog5.DismissListener
import app.dialog5.FragmentCallback
import app.dialog5.RightSheetDialogBuilder
import app.dialog5.SimpleAction
import app.dialog7.DialogFactory
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import com.velreren.video.child.R.string as StringRes
import app.util6.DeviceUtils2
import app.util6.ToastUtils
import com.velreren.video.child.elrenia.sytevo.model.ClubAiTimbreItem
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoice
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoiceDetailResponse
import com.velreren.video.child.elrenia.sytevo.model.RoleVoiceConfigItem
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.npad.view.EditableFlowLayout
import com.velreren.video.child.view.FontTextView
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.math.roundToInt
import java.util.WeakHashMap

/**
 * Holds no per-dialog state in fields apart from dialogCallbacks. Each dialog's state lives in
 * locals of createTimbreSelectDialog and reaches the helpers as arguments, so two dialogs built
 * from this object do not share selections.
 */
object AiTimbreSelectDialog {
    /**
     * Edit button label while edit mode is off; updateEditButtonState switches between this and
     * DONE_BUTTON_TEXT on every call.
     */
    private const val EDIT_BUTTON_TEXT = "\u7f16\u8f91"
    /**
     * Edit button label while edit mode is on.
     */
    private const val DONE_BUTTON_TEXT = "\u5b8c\u6210"
    /**
     * isVoiceCloneReady accepts a user voice only when its status equals this value and it also
     * has a non-blank testVoiceUrl.
     */
    private const val TEST_SUCCESS_STATUS = 2
    /**
     * Used twice for each detail request: as the delay of the local timeout runnable, and,
     * converted to Int, as the timeout argument passed to SyteVoRepo.fetchUserVoiceDetail.
     */
    private const val CLONE_TIMEOUT_MS = 1_000L

    /**
     * Maps each built fragment to the closure that applies a new user-voice list to that dialog.
     * refreshUserVoices looks entries up here, and removeFromCache and releaseDialog remove them.
     * As with any WeakHashMap, keys are held weakly and values strongly.
     */
    private val dialogCallbacks = WeakHashMap<DialogFragment, (List<ClubAiUserVoice>) -> Unit>()

    /**
     * Builds the dialog fragment and returns it. currentConfig is copied, so the caller's map is
     * untouched and onConfirm later receives a separate snapshot. onUserVoiceDeleted receives the
     * string id of a user voice after a successful delete. onDismiss receives the fragment when
     * the cancel listener runs.
     */
    @JvmStatic
    fun createTimbreSelectDialog(
        context: Context,
        fragmentManager: FragmentManager,
        roleList: List<String>,
        timbreList: List<ClubAiTimbreItem>,
        userVoiceList: List<ClubAiUserVoice>,
        currentConfig: Map<String, RoleVoiceConfigItem>,
        basePath: String?,
        mediaManager: AudioPlayer,
        pingbackData: BabelStatics? = null,
        posDegree: Int = 0,
        onConfirm: (Map<String, RoleVoiceConfigItem>) -> Unit,
        onCloneEntry: () -> Unit,
        onUserVoiceDeleted: (String) -> Unit,
        onDismiss: (DialogFragment) -> Unit = {}
    ): DialogFragment {
        // Working copy of the configs, keyed by role name and changed by clicks and deletes.
        // LinkedHashMap keeps the caller's entry order. A role without an entry, or with a blank
        // voiceId, keeps confirm disabled.
        val currentRoleConfigs = LinkedHashMap(currentConfig)
        // URL of the audio last started, or null. refreshSelectionState compares it with each
        // tag's URL to mark the playing tag.
        val currentVoiceUrl = ObjectRef<String?>()
        // Filled with the fragment only after build returns. Code that runs earlier sees null, and
        // findConfirmButton then returns null.
        val dialogRef = ObjectRef<DialogFragment?>()
        // Selected role index. IntRef starts at 0, so the first role is selected at first, and the
        // adapter receives 0 as its starting position.
        val currentRoleIndex = IntRef()

        // Reads the index on every call instead of capturing it once, so helpers see a role chosen
        // later. Returns an empty string when the index is out of range, for example with an empty
        // roleList.
        val currentRoleName: () -> String = {
            getCurrentRoleName(currentRoleIndex, roleList)
        }

        // Role name to position, used by pickTimbreForRole to pick a default timbre. With
        // duplicate names, associate keeps the last index, so for [A, B, A] role A maps to 2.
        val roleIndexMap = roleList.withIndex().associate { (index, role) -> role to index }.toMutableMap()

        // Inflated without a parent. In the bottom-sheet path the whole view becomes the custom
        // view. In the large-screen path only the role list and the scroll view's child are moved
        // out of it.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ai_timbre_select, null)
        // The non-null assertions throw while the dialog is built if the layout lacks these views.
        val roleRecyclerView = contentView.findViewById<RecyclerView>(R.id.role_list)!!
        val scrollViewVoiceRoot = contentView.findViewById<NestedScrollView>(R.id.scroll_voice_root)!!
        val flowAiTags = contentView.findViewById<ViewGroup>(R.id.flow_ai_tags)
        val flowUserVoiceTags = contentView.findViewById<ViewGroup>(R.id.flow_user_voice_tags)
        val tvTimbreTitle = contentView.findViewById<FontTextView>(R.id.tv_timbre_title)
        val tvUserVoiceTitle = contentView.findViewById<FontTextView>(R.id.tv_user_voice_title)
        val btnEditUserVoice = contentView.findViewById<FontTextView>(R.id.btn_edit_user_voice)!!
        val itemBloneTimbre = contentView.findViewById<View>(R.id.item_clone_timbre)

        // Large-screen flag, computed once. It selects the halved sizes below, the right-side
        // sheet and the RoleAdapter compact style, and it turns off the height sync.
        val isPadCompact = DeviceUtils2.isLargeScreen()
        if (isPadCompact) {
            // Text sizes and top margins set here are half of the resolved dimension, through
            // setScaledTextSize and dpToPx. For example, a 24 px spacing dimension becomes a 12 px
            // top margin.
            setScaledTextSize(context, tvTimbreTitle, R.dimen.title_text_size)
            setScaledTextSize(context, tvUserVoiceTitle, R.dimen.title_text_size)
            setScaledTextSize(context, btnEditUserVoice, R.dimen.button_text_size)
            setTopMargin(context, tvTimbreTitle, R.dimen.section_spacing)
            setTopMargin(context, flowAiTags, R.dimen.small_spacing)
            setTopMargin(context, itemBloneTimbre, R.dimen.section_spacing)
            setTopMargin(context, flowUserVoiceTags, R.dimen.small_spacing)
        }

        // The same pixel spacing is used horizontally and vertically in both tag flows. The as?
        // casts skip this setup for a flow that is not an EditableFlowLayout, and setMaxLines gets
        // Int.MAX_VALUE, the largest possible limit.
        val layoutSpacing = getAdaptiveSpacing(context)
        (flowAiTags as? EditableFlowLayout)?.apply {
            setMaxLines(Int.MAX_VALUE)
            setHorizontalSpacing(layoutSpacing)
            setVerticalSpacing(layoutSpacing)
        }
        (flowUserVoiceTags as? EditableFlowLayout)?.apply {
            setMaxLines(Int.MAX_VALUE)
            setHorizontalSpacing(layoutSpacing)
            setVerticalSpacing(layoutSpacing)
        }

        // Preset timbre tag views in timbreList order. refreshSelectionState reads
        // timbreList[index] for each tag, so the two lists must keep the same length.
        val tagViews = mutableListOf<View>()
        // Holders for user-voice tags, index-aligned with refreshedUserVoiceList.element. Deletes
        // and refreshes remove or replace entries at the same index in both lists.
        val userVoiceTagHolders = mutableListOf<UserVoiceTagHolder>()
        // Mutable copy of the user voices. onUserVoicesRefreshed replaces it as a whole, while
        // deletes and detail fetches edit it in place.
        val refreshedUserVoiceList = ObjectRef<MutableList<ClubAiUserVoice>>()
        refreshedUserVoiceList.element = userVoiceList.toMutableList()
        // Edit mode flag. While it is true, tapping a user-voice tag asks to delete the voice
        // instead of selecting it.
        val isEditMode = BooleanRef()
        // Counter for detail requests. Each request takes the next value as its token, so a reply
        // or a timeout can tell whether it is still the latest request for its voice.
        val cloneRequestSeq = IntRef()
        // Voice id to the token of the detail request in flight. A key being present blocks a
        // second request for that voice.
        val cloneRequestTokenMap = mutableMapOf<Long, Int>()
        // Voice id to its pending timeout runnable. It is kept so that a reply, a delete or
        // dismissal can remove the callback from flowUserVoiceTags.
        val cloneRequestTimeoutMap = mutableMapOf<Long, Runnable>()

        // Clone entry tile, inflated against flowUserVoiceTags for its layout params but not
        // attached to it. rebuildUserVoiceViews puts it at child index 0, ahead of the user
        // voices.
        val cloneView = LayoutInflater.from(context).inflate(R.layout.item_clone_timbre, flowUserVoiceTags, false)
        cloneView.setOnClickListener {
            onCloneClicked(pingbackData, onCloneEntry, it)
        }
        // The clone icon's width and height are halved like the other large-screen dimensions.
        if (isPadCompact) {
            val ivCloneIcon = cloneView.findViewById<ImageView>(R.id.iv_clone_icon)!!
            val params = ivCloneIcon.layoutParams
            params.width = dpToPx(context, R.dimen.clone_icon_width)
            params.height = dpToPx(context, R.dimen.clone_icon_height)
            ivCloneIcon.layoutParams = params
        }

        // Before the scroll view's child is moved out below, wrap_content with zero weight stops
        // the scroll view from taking the leftover space in its LinearLayout parent.
        if (isPadCompact) {
            (scrollViewVoiceRoot.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.weight = 0f
                scrollViewVoiceRoot.layoutParams = params
            }
        }

        // Role change handler. It clears the playing URL and releases audio before repainting, so
        // no tag shows as playing for the new role, and currentRoleName then reads the new index.
        val adapter = RoleAdapter(roleList, currentRoleIndex.element, isPadCompact, pingbackData) { index ->
            currentRoleIndex.element = index
            currentVoiceUrl.element = null
            mediaManager.release()
            refreshSelectionState(
                currentRoleConfigs, currentRoleName, tagViews, userVoiceTagHolders, timbreList,
                basePath, currentVoiceUrl, refreshedUserVoiceList, isEditMode, dialogRef, roleList
            )
        }

        // Horizontal role strip. SpacingDecoration adds the gap after every role except the last.
        roleRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        roleRecyclerView.adapter = adapter
        roleRecyclerView.addItemDecoration(SpacingDecoration(spacingFor(context, isPadCompact)))
        scrollViewVoiceRoot.isNestedScrollingEnabled = true

        // With zero or one role there is nothing to switch between, so the strip is hidden and
        // currentRoleName stays on index 0.
        if (roleList.size <= 1) {
            roleRecyclerView.visibility = View.GONE
        }

        // Toggles edit mode for the user-voice tags; see toggleEditMode.
        btnEditUserVoice.setOnClickListener {
            toggleEditMode(
                pingbackData, isEditMode, flowUserVoiceTags, refreshedUserVoiceList,
                itemBloneTimbre, btnEditUserVoice, currentRoleConfigs, currentRoleName, tagViews,
                userVoiceTagHolders, timbreList, basePath, currentVoiceUrl, dialogRef, roleList, it
            )
        }

        // Initial build of both tag flows. Its last step, refreshSelectionState, runs before the
        // fragment exists, so the confirm button is updated again after build.
        rebuildAllViews(
            flowAiTags, tagViews, timbreList, context, basePath, currentRoleName, pingbackData,
            currentRoleConfigs, currentVoiceUrl, mediaManager, dialogRef, roleList,
            userVoiceTagHolders, refreshedUserVoiceList, isEditMode, flowUserVoiceTags,
            cloneView, fragmentManager, cloneRequestTokenMap, cloneRequestTimeoutMap,
            onUserVoiceDeleted, roleIndexMap, itemBloneTimbre, btnEditUserVoice, cloneRequestSeq
        )

        // The height sync is set up only for the bottom sheet, where contentView stays whole
        // inside the dialog. In the large-screen path its parts are moved elsewhere.
        if (!isPadCompact) {
            observeAncestorHeight(contentView)
        }

        val confirmCallback = object : FragmentCallback {
            override fun call(dialog: DialogFragment) {
                // Re-checks readiness the same way updateConfirmButton does: every role needs a
                // config with a non-blank voiceId. For roles [A, B] with only A configured, the
                // dialog stays open and the button is repainted as disabled.
                if (!roleList.all { role ->
                        val config = currentRoleConfigs[role]
                        config != null && !config.voiceId.isNullOrBlank()
                    }) {
                    updateConfirmButton(dialogRef, roleList, currentRoleConfigs)
                    return
                }
                // Playback stops and the configs are copied before dismissal, so later changes to
                // currentRoleConfigs cannot alter what onConfirm receives.
                currentVoiceUrl.element = null
                mediaManager.release()
                val result = currentRoleConfigs.toMap()
                // onConfirm is deferred until the fragment reaches ON_DESTROY; see dismissAndThen.
                dismissAndThen(dialog) {
                    onConfirm(result)
                }
            }
        }

        // Close button action. It records the close event and dismisses through dialogRef, which
        // is set once build returns.
        val closeAction = object : SimpleAction {
            override fun perform() {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(pingbackData, "voice_edit", "close")
                )
                dialogRef.element?.dismiss()
            }
        }
        // Panel width is two fifths of the screen width in pixels, using integer division. For
        // example, 2560 px gives 1024 px, and 1001 px gives 400 px.
        val dialogWidth = context.resources.displayMetrics.widthPixels * 2 / 5

        // Both branches share the title, close action, primary button, cancel listener and tag.
        // The large-screen branch splits the content into a content view holding the roles and a
        // footer view holding the voices.
        val fragment: DialogFragment = if (isPadCompact) {
            // Both views are removed from their parents first, because a view can have only one
            // parent.
            val roleListView = detachFromParent(roleRecyclerView)
            val voiceContentView = detachFromParent(scrollViewVoiceRoot.getChildAt(0))
            RightSheetDialogBuilder(context, fragmentManager)
                .setTitle("\u9009\u97f3\u8272")
                .setShowCloseButton(true, closeAction)
                .setContentView(roleListView)
                .setFooterView(voiceContentView)
                .setCancelable(true)
                .setPanelWidth(dialogWidth)
                .setPrimaryButton("\u786e\u8ba4", 0, confirmCallback)
                .setCancelListener(object : DismissListener {
                    // Releases the dialog's resources through onDialogDismissed. The bottom-sheet
                    // branch registers the same listener.
                    override fun onDismiss() {
                        onDialogDismissed(
                            dialogRef = dialogRef,
                            cloneRequestTimeoutMap = cloneRequestTimeoutMap,
                            flowUserVoiceTags = flowUserVoiceTags,
                            cloneRequestTokenMap = cloneRequestTokenMap,
                            mediaManager = mediaManager,
                            onDismiss = onDismiss
                        )
                    }
                })
                .setTag("AiTimbreSelectDlg")
                .build()
        } else {
            // Bottom sheet that hosts the whole inflated content view.
            BottomDialogBuilder(context, fragmentManager)
                .setTitle("\u9009\u97f3\u8272")
                .setShowCloseButton(true, closeAction)
                .setCustomView(contentView)
                .setCancelable(true)
                .setPrimaryButton("\u786e\u8ba4", 0, confirmCallback)
                .setCancelListener(object : DismissListener {
                    override fun onDismiss() {
                        onDialogDismissed(
                            dialogRef = dialogRef,
                            cloneRequestTimeoutMap = cloneRequestTimeoutMap,
                            flowUserVoiceTags = flowUserVoiceTags,
                            cloneRequestTokenMap = cloneRequestTokenMap,
                            mediaManager = mediaManager,
                            onDismiss = onDismiss
                        )
                    }
                })
                .setTag("AiTimbreSelectDlg")
                .build()
        }

        // Set before the confirm refreshes below, because they find the button through dialogRef.
        dialogRef.element = fragment
        // Flushes pending fragment transactions, so that, if the fragment was added by one of
        // them, its view can be searched at once. Any exception from the flush is swallowed by
        // runCatching.
        runCatching { fragmentManager.executePendingTransactions() }
        // First attempt to set the confirm state. The two posts below retry after the fragment
        // view and the dialog window have run their queued work. Each retry is skipped when that
        // view or decor view is null.
        updateConfirmButton(dialogRef, roleList, currentRoleConfigs)
        fragment.view?.post {
            refreshConfirmOnLayout(dialogRef, roleList, currentRoleConfigs)
        }
        fragment.dialog?.window?.decorView?.post {
            refreshConfirmOnDecor(dialogRef, roleList, currentRoleConfigs)
        }

        // Records the block view for the voice_edit page.
        PingbackHelper.sendBlock(pingbackData, "voice_edit")

        // Registered after build, so refreshUserVoices returns false for this fragment until this
        // line has run. The closure captures all of this dialog's state.
        dialogCallbacks[fragment] = { callbackUserVoices ->
            onUserVoicesRefreshed(
                refreshedUserVoiceList, currentVoiceUrl, mediaManager, flowUserVoiceTags, cloneView,
                userVoiceTagHolders, itemBloneTimbre, btnEditUserVoice, isEditMode, context, pingbackData,
                fragmentManager, currentRoleName, currentRoleConfigs, cloneRequestTokenMap,
                cloneRequestTimeoutMap, flowUserVoiceTags, onUserVoiceDeleted, roleIndexMap, timbreList,
                tagViews, basePath, dialogRef, roleList, cloneRequestSeq, callbackUserVoices
            )
        }

        return fragment
    }

    /**
     * Pushes a new user-voice list into a showing dialog. Returns false for null, for a fragment
     * whose dialog is absent or not showing (its cache entry is then dropped), or when no callback
     * is registered. Returns true after the callback has run.
     */
    fun refreshUserVoices(fragment: DialogFragment?, userVoiceList: List<ClubAiUserVoice>): Boolean {
        if (fragment == null) return false
        val dialog = fragment.dialog
        if (dialog == null || !dialog.isShowing) {
            removeFromCache(fragment)
            return false
        }
        val callback = dialogCallbacks[fragment] ?: return false
        callback(userVoiceList)
        return true
    }

    /**
     * Removes the fragment's callback entry; a null fragment is ignored.
     */
    fun removeFromCache(fragment: DialogFragment?) {
        if (fragment != null) {
            dialogCallbacks.remove(fragment)
        }
    }

    // ==================== Rebuild Views ====================

    private fun rebuildAllViews(
        flowAiTags: ViewGroup,
        tagViews: MutableList<View>,
        timbreList: List<ClubAiTimbreItem>,
        context: Context,
        basePath: String?,
        currentRoleName: () -> String,
        pingbackData: BabelStatics?,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        isEditMode: BooleanRef,
        flowUserVoiceTags: ViewGroup,
        cloneView: View,
        fragmentManager: FragmentManager,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        onUserVoiceDeleted: (String) -> Unit,
        roleIndexMap: MutableMap<String, Int>,
        itemBloneTimbre: View,
        btnEditUserVoice: FontTextView,
        cloneRequestSeq: IntRef
    ) {
        // Timbre tags are rebuilt first because rebuildUserVoiceViews ends with
        // refreshSelectionState, which walks tagViews.
        rebuildTimbreItems(
            flowAiTags, tagViews, timbreList, context, basePath, currentRoleName, pingbackData,
            currentRoleConfigs, currentVoiceUrl, mediaManager, dialogRef, roleList,
            userVoiceTagHolders, refreshedUserVoiceList, isEditMode
        )
        rebuildUserVoiceViews(
            userVoiceTagHolders, flowUserVoiceTags, cloneView, refreshedUserVoiceList,
            context, isEditMode, pingbackData, fragmentManager, currentRoleName,
            currentVoiceUrl, mediaManager, cloneRequestTokenMap, cloneRequestTimeoutMap,
            flowUserVoiceTags, currentRoleConfigs, tagViews, timbreList, itemBloneTimbre,
            btnEditUserVoice, basePath, dialogRef, roleList, cloneRequestSeq, onUserVoiceDeleted,
            roleIndexMap
        )
    }

    /**
     * Replaces all timbre tags. It clears the flow and tagViews, then inflates one tag per
     * timbreList entry, labelled with the item's voiceId or with empty text.
     */
    private fun rebuildTimbreItems(
        flowAiTags: ViewGroup,
        tagViews: MutableList<View>,
        timbreList: List<ClubAiTimbreItem>,
        context: Context,
        basePath: String?,
        currentRoleName: () -> String,
        pingbackData: BabelStatics?,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        userVoiceTagHolders: List<UserVoiceTagHolder>,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        isEditMode: BooleanRef
    ) {
        flowAiTags.removeAllViews()
        tagViews.clear()

        for (item in timbreList) {
            val tagView = LayoutInflater.from(context).inflate(R.layout.item_timbre_tag, flowAiTags, false)
            val tvTag = tagView.findViewById<TextView>(R.id.tv_tag)!!
            tvTag.text = item.voiceId ?: ""

            // Resolved once per item and captured by the click listener. It is null when the item
            // has no URL.
            val path = resolveVoiceUrl(item, basePath)

            tagView.setOnClickListener {
                onTimbreItemClicked(
                    currentRoleName = currentRoleName,
                    pingbackData = pingbackData,
                    item = item,
                    currentRoleConfigs = currentRoleConfigs,
                    currentVoiceUrl = currentVoiceUrl,
                    path = path,
                    mediaManager = mediaManager,
                    dialogRef = dialogRef,
                    roleList = roleList,
                    flowAiTags = flowAiTags,
                    tagViews = tagViews,
                    userVoiceTagHolders = userVoiceTagHolders,
                    timbreList = timbreList,
                    basePath = basePath,
                    refreshedUserVoiceList = refreshedUserVoiceList,
                    isEditMode = isEditMode
                )
            }
            // Added to tagViews and to the flow in the same order, so tagViews[i] matches
            // timbreList[i].
            tagViews.add(tagView)
            flowAiTags.addView(tagView)
        }
    }

    /**
     * Full rebuild of the user-voice flow. The clone tile goes first, then one tag per voice, so
     * the voice at list index i sits at child index i + 1.
     */
    private fun rebuildUserVoiceViews(
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        flowUserVoiceTags: ViewGroup,
        cloneView: View,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        context: Context,
        isEditMode: BooleanRef,
        pingbackData: BabelStatics?,
        fragmentManager: FragmentManager,
        currentRoleName: () -> String,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        root: View,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        tagViews: List<View>,
        timbreList: List<ClubAiTimbreItem>,
        itemBloneTimbre: View,
        btnEditUserVoice: FontTextView,
        basePath: String?,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        cloneRequestSeq: IntRef,
        onUserVoiceDeleted: (String) -> Unit,
        roleIndexMap: MutableMap<String, Int>
    ) {
        userVoiceTagHolders.clear()
        flowUserVoiceTags.removeAllViews()
        // removeAllViews above detached cloneView if it was present, so it can be added again
        // without a parent conflict.
        flowUserVoiceTags.addView(cloneView)

        for (voice in refreshedUserVoiceList.element) {
            val voiceTagView = LayoutInflater.from(context).inflate(R.layout.item_timbre_tag, flowUserVoiceTags, false)
            val holder = UserVoiceTagHolder(voiceTagView, voice)
            // onUserVoiceDeleted is passed on as onVoiceSelected, and itemBloneTimbre as
            // cloneView; these names carry the same values down the call chain.
            bindUserVoiceTag(
                holder = holder,
                isEditMode = isEditMode,
                pingbackData = pingbackData,
                fragmentManager = fragmentManager,
                currentRoleName = currentRoleName,
                currentVoiceUrl = currentVoiceUrl,
                mediaManager = mediaManager,
                cloneRequestTokenMap = cloneRequestTokenMap,
                cloneRequestTimeoutMap = cloneRequestTimeoutMap,
                root = root,
                currentRoleConfigs = currentRoleConfigs,
                userVoiceTagHolders = userVoiceTagHolders,
                refreshedUserVoiceList = refreshedUserVoiceList,
                onVoiceSelected = onUserVoiceDeleted,
                roleIndexMap = roleIndexMap,
                timbreList = timbreList,
                cloneView = itemBloneTimbre,
                btnEditUserVoice = btnEditUserVoice,
                tagViews = tagViews,
                basePath = basePath,
                dialogRef = dialogRef,
                roleList = roleList,
                cloneRequestSeq = cloneRequestSeq,
                context = context
            )
            userVoiceTagHolders.add(holder)
            flowUserVoiceTags.addView(voiceTagView)
        }

        // Edit button visibility and label follow the list size. Then highlights and the confirm
        // button are repainted.
        updateEditButtonState(refreshedUserVoiceList, itemBloneTimbre, btnEditUserVoice, isEditMode, flowUserVoiceTags)
        refreshSelectionState(
            currentRoleConfigs, currentRoleName, tagViews, userVoiceTagHolders,
            timbreList, basePath, currentVoiceUrl, refreshedUserVoiceList, isEditMode,
            dialogRef, roleList
        )
    }

    /**
     * Incremental form of rebuildUserVoiceViews. It reuses holders by index and rebinds them to
     * the new voices, so existing tag views are kept. Example: with 3 holders and a 2-voice list,
     * holders 0 and 1 are rebound and the third is removed by the loop at the end.
     */
    private fun refreshUserVoiceViews(
        flowUserVoiceTags: ViewGroup,
        cloneView: View,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        itemBloneTimbre: View,
        btnEditUserVoice: FontTextView,
        isEditMode: BooleanRef,
        context: Context,
        pingbackData: BabelStatics?,
        fragmentManager: FragmentManager,
        currentRoleName: () -> String,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        root: View,
        onVoiceSelected: (String) -> Unit,
        roleIndexMap: MutableMap<String, Int>,
        timbreList: List<ClubAiTimbreItem>,
        tagViews: List<View>,
        basePath: String?,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        cloneRequestSeq: IntRef
    ) {
        updateEditButtonState(refreshedUserVoiceList, itemBloneTimbre, btnEditUserVoice, isEditMode, flowUserVoiceTags)

        // Puts the clone tile back at child index 0 if it has moved, which keeps the index + 1
        // placement below valid.
        if (flowUserVoiceTags.indexOfChild(cloneView) != 0) {
            flowUserVoiceTags.removeView(cloneView)
            flowUserVoiceTags.addView(cloneView, 0)
        }

        refreshedUserVoiceList.element.forEachIndexed { index, voice ->
            val holder = userVoiceTagHolders.getOrNull(index)
            // More voices than holders: a new tag is inflated, bound, and inserted at child index
            // index + 1.
            if (holder == null) {
                val voiceTagView = LayoutInflater.from(context).inflate(R.layout.item_timbre_tag, flowUserVoiceTags, false)
                val newHolder = UserVoiceTagHolder(voiceTagView, voice)
                bindUserVoiceTag(
                    holder = newHolder,
                    isEditMode = isEditMode,
                    pingbackData = pingbackData,
                    fragmentManager = fragmentManager,
                    currentRoleName = currentRoleName,
                    currentVoiceUrl = currentVoiceUrl,
                    mediaManager = mediaManager,
                    cloneRequestTokenMap = cloneRequestTokenMap,
                    cloneRequestTimeoutMap = cloneRequestTimeoutMap,
                    root = root,
                    currentRoleConfigs = currentRoleConfigs,
                    userVoiceTagHolders = userVoiceTagHolders,
                    refreshedUserVoiceList = refreshedUserVoiceList,
                    onVoiceSelected = onVoiceSelected,
                    roleIndexMap = roleIndexMap,
                    timbreList = timbreList,
                    cloneView = itemBloneTimbre,
                    btnEditUserVoice = btnEditUserVoice,
                    tagViews = tagViews,
                    basePath = basePath,
                    dialogRef = dialogRef,
                    roleList = roleList,
                    cloneRequestSeq = cloneRequestSeq,
                    context = context
                )
                userVoiceTagHolders.add(newHolder)
                flowUserVoiceTags.addView(voiceTagView, index + 1)
            } else {
                // Existing holder: its voice is replaced and the listener rebound, so the tag's
                // label and click handler use the new voice.
                holder.voice = voice
                bindUserVoiceTag(
                    holder = holder,
                    isEditMode = isEditMode,
                    pingbackData = pingbackData,
                    fragmentManager = fragmentManager,
                    currentRoleName = currentRoleName,
                    currentVoiceUrl = currentVoiceUrl,
                    mediaManager = mediaManager,
                    cloneRequestTokenMap = cloneRequestTokenMap,
                    cloneRequestTimeoutMap = cloneRequestTimeoutMap,
                    root = root,
                    currentRoleConfigs = currentRoleConfigs,
                    userVoiceTagHolders = userVoiceTagHolders,
                    refreshedUserVoiceList = refreshedUserVoiceList,
                    onVoiceSelected = onVoiceSelected,
                    roleIndexMap = roleIndexMap,
                    timbreList = timbreList,
                    cloneView = itemBloneTimbre,
                    btnEditUserVoice = btnEditUserVoice,
                    tagViews = tagViews,
                    basePath = basePath,
                    dialogRef = dialogRef,
                    roleList = roleList,
                    cloneRequestSeq = cloneRequestSeq,
                    context = context
                )
                // Moves the tag if an earlier removal or insertion shifted it away from child
                // index index + 1.
                val targetIndex = index + 1
                if (flowUserVoiceTags.indexOfChild(holder.tagView) != targetIndex) {
                    flowUserVoiceTags.removeView(holder.tagView)
                    flowUserVoiceTags.addView(holder.tagView, targetIndex)
                }
            }
        }

        // Drops trailing holders and their views when the new list is shorter than before.
        while (userVoiceTagHolders.size > refreshedUserVoiceList.element.size) {
            val trailingHolder = userVoiceTagHolders.removeAt(userVoiceTagHolders.lastIndex)
            flowUserVoiceTags.removeView(trailingHolder.tagView)
        }

        // Repaints with the updated holders. refreshSelectionState also copies the list entries
        // back into holder.voice.
        refreshSelectionState(
            currentRoleConfigs, currentRoleName, tagViews, userVoiceTagHolders,
            timbreList, basePath, currentVoiceUrl, refreshedUserVoiceList, isEditMode,
            dialogRef, roleList
        )
    }

    // ==================== Timbre Item Click ====================

    private fun onTimbreItemClicked(
        currentRoleName: () -> String,
        pingbackData: BabelStatics?,
        item: ClubAiTimbreItem,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        currentVoiceUrl: ObjectRef<String?>,
        path: String?,
        mediaManager: AudioPlayer,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        flowAiTags: ViewGroup,
        tagViews: MutableList<View>,
        userVoiceTagHolders: List<UserVoiceTagHolder>,
        timbreList: List<ClubAiTimbreItem>,
        basePath: String?,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        isEditMode: BooleanRef
    ) {
        // A blank role name means the selected index is out of range. In that case only the
        // confirm button is repainted, and nothing is selected or played.
        val roleName = currentRoleName()
        if (roleName.isBlank()) {
            updateConfirmButton(dialogRef, roleList, currentRoleConfigs)
            return
        }

        // A missing voiceId gives an empty suffix in the event's block name.
        val voiceId = item.voiceId ?: ""
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(pingbackData, "voice_edit", "voice_$voiceId")
        )

        // The config is replaced only when it differs in type or voiceId. A repeat tap on the
        // selected timbre keeps the entry and just starts the audio again.
        val existing = currentRoleConfigs[roleName]
        if (existing == null || existing.type != 0 || existing.voiceId != item.voiceId) {
            currentRoleConfigs[roleName] = RoleVoiceConfigItem(roleName, item.voiceId ?: "", 0)
        }

        // path may be null when the item has no URL. It is stored and handed to playAudio as it
        // is.
        currentVoiceUrl.element = path
        // Two callbacks are handed to the player. The first posts a repaint; the second posts a
        // clear of currentVoiceUrl followed by a repaint. Both go through flowAiTags.post, so
        // views are touched from that view's message queue.
        mediaManager.playAudio(
            path,
            {
                flowAiTags.post {
                    refreshSelectionState(
                        currentRoleConfigs, currentRoleName, tagViews,
                        userVoiceTagHolders, timbreList, basePath, currentVoiceUrl,
                        refreshedUserVoiceList, isEditMode, dialogRef, roleList
                    )
                }
            },
            {
                flowAiTags.post {
                    // Clears currentVoiceUrl whatever it holds at that moment, then repaints.
                    currentVoiceUrl.element = null
                    refreshSelectionState(
                        currentRoleConfigs, currentRoleName, tagViews,
                        userVoiceTagHolders, timbreList, basePath, currentVoiceUrl,
                        refreshedUserVoiceList, isEditMode, dialogRef, roleList
                    )
                }
            }
        )
        // Immediate repaint, so the new selection shows before any audio callback arrives.
        refreshSelectionState(
            currentRoleConfigs, currentRoleName, tagViews, userVoiceTagHolders,
            timbreList, basePath, currentVoiceUrl, refreshedUserVoiceList, isEditMode,
            dialogRef, roleList
        )
    }

    // ==================== User Voice Tag Click & Delete ====================

    private fun bindUserVoiceTag(
        holder: UserVoiceTagHolder,
        isEditMode: BooleanRef,
        pingbackData: BabelStatics?,
        fragmentManager: FragmentManager,
        currentRoleName: () -> String,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        root: View,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        onVoiceSelected: (String) -> Unit,
        roleIndexMap: MutableMap<String, Int>,
        timbreList: List<ClubAiTimbreItem>,
        cloneView: View,
        btnEditUserVoice: FontTextView,
        tagViews: List<View>,
        basePath: String?,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        cloneRequestSeq: IntRef,
        context: Context
    ) {
        // The label is read from holder.voice now, while the click listener passes the holder
        // itself. Later reassignments of holder.voice therefore reach the click handler.
        val voice = holder.voice
        val voiceTagView = holder.tagView
        val tvTag = voiceTagView.findViewById<TextView>(R.id.tv_tag)!!
        // The label falls back from voiceName to voiceIndexId to a fixed text.
        tvTag.text = voice.voiceName ?: voice.voiceIndexId ?: "\u514b\u9686\u97f3\u8272"

        voiceTagView.setOnClickListener {
            onUserVoiceTagClicked(
                holder = holder,
                isEditMode = isEditMode,
                pingbackData = pingbackData,
                fragmentManager = fragmentManager,
                currentRoleName = currentRoleName,
                currentVoiceUrl = currentVoiceUrl,
                mediaManager = mediaManager,
                cloneRequestTokenMap = cloneRequestTokenMap,
                cloneRequestTimeoutMap = cloneRequestTimeoutMap,
                root = root,
                currentRoleConfigs = currentRoleConfigs,
                userVoiceTagHolders = userVoiceTagHolders,
                refreshedUserVoiceList = refreshedUserVoiceList,
                cloneView = cloneView,
                onVoiceSelected = onVoiceSelected,
                roleIndexMap = roleIndexMap,
                timbreList = timbreList,
                cloneView2 = cloneView,
                btnEditUserVoice = btnEditUserVoice,
                tagViews = tagViews,
                basePath = basePath,
                dialogRef = dialogRef,
                roleList = roleList,
                cloneRequestSeq = cloneRequestSeq,
                context = context
            )
        }
    }

    /**
     * Routes a tap on a user-voice tag. In edit mode it leads to a delete confirmation. Otherwise
     * it leads to selection: the voice plays at once when it is ready, or its details are fetched
     * first.
     */
    private fun onUserVoiceTagClicked(
        holder: UserVoiceTagHolder,
        isEditMode: BooleanRef,
        pingbackData: BabelStatics?,
        fragmentManager: FragmentManager,
        currentRoleName: () -> String,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        root: View,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        cloneView: View,
        onVoiceSelected: (String) -> Unit,
        roleIndexMap: MutableMap<String, Int>,
        timbreList: List<ClubAiTimbreItem>,
        cloneView2: View,
        btnEditUserVoice: FontTextView,
        tagViews: List<View>,
        basePath: String?,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        cloneRequestSeq: IntRef,
        context: Context
    ) {
        // Read at click time, so it reflects any update made by a refresh or a detail fetch.
        val voice = holder.voice

        if (isEditMode.element) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackData, "voice_edit", "clone_voice_delete")
            )
            // Two lambdas are handed over: one starts the delete through confirmDeleteUserVoice,
            // the other records a cancel event.
            DialogFactory.showDeleteVoiceDialog(
                fragmentManager,
                {
                    confirmDeleteUserVoice(
                        pingbackData = pingbackData,
                        voice = voice,
                        currentVoiceUrl = currentVoiceUrl,
                        mediaManager = mediaManager,
                        cloneRequestTokenMap = cloneRequestTokenMap,
                        cloneRequestTimeoutMap = cloneRequestTimeoutMap,
                        root = root,
                        currentRoleConfigs = currentRoleConfigs,
                        holder = holder,
                        userVoiceTagHolders = userVoiceTagHolders,
                        refreshedUserVoiceList = refreshedUserVoiceList,
                        cloneView = cloneView,
                        onVoiceSelected = onVoiceSelected,
                        roleIndexMap = roleIndexMap,
                        timbreList = timbreList,
                        itemBloneTimbre = cloneView2,
                        btnEditUserVoice = btnEditUserVoice,
                        isEditMode = isEditMode,
                        currentRoleName = currentRoleName,
                        tagViews = tagViews,
                        basePath = basePath,
                        dialogRef = dialogRef,
                        roleList = roleList
                    )
                },
                {
                    trackCancelDelete(pingbackData)
                }
            )
            // Records the confirmation block view. The return stops an edit-mode tap from also
            // selecting the voice.
            PingbackHelper.sendBlock(pingbackData, "clone_delete_confirm")
            return
        }

        // Same out-of-range role guard as for timbre taps.
        if (currentRoleName().isBlank()) {
            updateConfirmButton(dialogRef, roleList, currentRoleConfigs)
            return
        }

        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(pingbackData, "voice_edit", "clone_voice")
        )

        // A ready voice (status TEST_SUCCESS_STATUS with a test URL) is applied directly. Other
        // voices go through a detail request, which may apply them when it returns.
        if (isVoiceCloneReady(voice)) {
            applyCloneVoice(
                roleName = currentRoleName,
                currentRoleConfigs = currentRoleConfigs,
                currentVoiceUrl = currentVoiceUrl,
                mediaManager = mediaManager,
                root = root,
                tagViews = tagViews,
                userVoiceTagHolders = userVoiceTagHolders,
                timbreList = timbreList,
                basePath = basePath,
                refreshedUserVoiceList = refreshedUserVoiceList,
                isEditMode = isEditMode,
                dialogRef = dialogRef,
                roleList = roleList,
                voice = voice
            )
            return
        }

        requestVoiceCloneDetail(
            cloneRequestTokenMap = cloneRequestTokenMap,
            cloneRequestSeq = cloneRequestSeq,
            cloneRequestTimeoutMap = cloneRequestTimeoutMap,
            root = root,
            context = context,
            refreshedUserVoiceList = refreshedUserVoiceList,
            userVoiceTagHolders = userVoiceTagHolders,
            currentRoleConfigs = currentRoleConfigs,
            currentRoleName = currentRoleName,
            tagViews = tagViews,
            timbreList = timbreList,
            basePath = basePath,
            currentVoiceUrl = currentVoiceUrl,
            isEditMode = isEditMode,
            dialogRef = dialogRef,
            roleList = roleList,
            mediaManager = mediaManager,
            voice = voice
        )
    }

    private fun confirmDeleteUserVoice(
        pingbackData: BabelStatics?,
        voice: ClubAiUserVoice,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        root: View,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        holder: UserVoiceTagHolder,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        cloneView: View,
        onVoiceSelected: (String) -> Unit,
        roleIndexMap: MutableMap<String, Int>,
        timbreList: List<ClubAiTimbreItem>,
        itemBloneTimbre: View,
        btnEditUserVoice: FontTextView,
        isEditMode: BooleanRef,
        currentRoleName: () -> String,
        tagViews: List<View>,
        basePath: String?,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>
    ) {
        // Logs the delete choice, then asks SyteVoRepo to delete by the voice's numeric id as a
        // string. The result is handled in onDeleteVoiceResult with the same string id.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(pingbackData, "clone_delete_confirm", "delete")
        )
        val userVoiceId = voice.id.toString()
        SyteVoRepo.deleteUserVoice(userVoiceId) {
            onDeleteVoiceResult(
                it, voice, currentVoiceUrl, mediaManager, cloneRequestTokenMap,
                cloneRequestTimeoutMap, root, currentRoleConfigs, holder,
                userVoiceTagHolders, refreshedUserVoiceList, cloneView,
                onVoiceSelected, userVoiceId, roleIndexMap, timbreList, itemBloneTimbre,
                btnEditUserVoice, isEditMode, currentRoleName, tagViews,
                basePath, dialogRef, roleList
            )
        }
    }

    private fun onDeleteVoiceResult(
        res: Resource<*>,
        voice: ClubAiUserVoice,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        root: View,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        holder: UserVoiceTagHolder,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        cloneView: View,
        onVoiceSelected: (String) -> Unit,
        userVoiceId: String,
        roleIndexMap: MutableMap<String, Int>,
        timbreList: List<ClubAiTimbreItem>,
        itemBloneTimbre: View,
        btnEditUserVoice: FontTextView,
        isEditMode: BooleanRef,
        currentRoleName: () -> String,
        tagViews: List<View>,
        basePath: String?,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>
    ) {
        // Only a SUCCESS status changes anything. Any other status leaves the dialog as it was and
        // shows no message.
        if (res.status == Status.SUCCESS) {
            // Stops playback only when the deleted voice's test clip is the current URL.
            if (currentVoiceUrl.element == voice.testVoiceUrl) {
                currentVoiceUrl.element = null
                mediaManager.release()
            }

            // Drops any in-flight detail request for this voice along with its pending timeout, so
            // neither one later acts on a deleted voice.
            cloneRequestTokenMap.remove(voice.id)
            cloneRequestTimeoutMap.remove(voice.id)?.let { root.removeCallbacks(it) }

            // Affected role names are collected before removal, because removeAll discards the
            // entries. Example: if roles A and B are both configured with type 1 and this voice's
            // voiceUrl, both are removed and both get a default timbre.
            val affectedRoles = currentRoleConfigs.entries
                .filter { matchesVoiceEntry(voice, it) }
                .map { it.key }

            currentRoleConfigs.entries.removeAll { matchesVoiceEntry(voice, it) }
            // assignDefaultTimbre picks timbreList[roleIndex % size]. With timbres [t0, t1, t2],
            // role B at index 1 gets t1 as a type 0 config. If that timbre's voiceId is blank, or
            // timbreList is empty, the role is left without a config and confirm stays disabled.
            affectedRoles.forEach { role ->
                assignDefaultTimbre(currentRoleConfigs, roleIndexMap, timbreList, role)
            }

            // The holder lookup uses data-class equality, which includes the holder's own tag
            // view, so it finds this holder. The same index is removed from the voice list because
            // the two lists are kept aligned.
            val index = userVoiceTagHolders.indexOf(holder)
            if (index >= 0) {
                refreshedUserVoiceList.element.removeAt(index)
                userVoiceTagHolders.removeAt(index)
                // flowUserVoiceTags(root) casts root back to ViewGroup; callers pass the
                // user-voice flow itself as root.
                flowUserVoiceTags(root).removeView(holder.tagView)
            }

            // When the last voice is gone, this hides the edit button and ends edit mode.
            updateEditButtonState(refreshedUserVoiceList, itemBloneTimbre, btnEditUserVoice, isEditMode, flowUserVoiceTags(root))
            refreshSelectionState(
                currentRoleConfigs, currentRoleName, tagViews, userVoiceTagHolders,
                timbreList, basePath, currentVoiceUrl, refreshedUserVoiceList, isEditMode,
                dialogRef, roleList
            )
            // Reports the deleted id to the caller after the local state has been updated.
            onVoiceSelected(userVoiceId)
        }
    }

    /**
     * Cast helper; it throws ClassCastException if root is not a ViewGroup.
     */
    private fun flowUserVoiceTags(root: View): ViewGroup {
        return root as ViewGroup
    }

    private fun matchesVoiceEntry(
        voice: ClubAiUserVoice,
        entry: MutableMap.MutableEntry<String, RoleVoiceConfigItem>
    ): Boolean {
        // A role uses this user voice when its config is type 1 and stores the voice's voiceUrl as
        // voiceId, which is the form applyCloneVoice writes.
        return entry.value.type == 1 && entry.value.voiceId == voice.voiceUrl
    }

    private fun trackCancelDelete(pingbackData: BabelStatics?) {
        // Event recorded when deletion is cancelled.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(pingbackData, "clone_delete_confirm", "cancel")
        )
    }

    // ==================== Clone ====================

    private fun applyCloneVoice(
        roleName: () -> String,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        root: View,
        tagViews: List<View>,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        timbreList: List<ClubAiTimbreItem>,
        basePath: String?,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        isEditMode: BooleanRef,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        voice: ClubAiUserVoice
    ) {
        // Repeats the readiness guard, because it is also reached from detail replies, where the
        // role or the voice may have changed in the meantime.
        val name = roleName()
        if (name.isBlank() || !isVoiceCloneReady(voice)) return

        // Type 1 configs store voice.voiceUrl (empty if null) as voiceId, while playback uses
        // testVoiceUrl. refreshSelectionState compares the two fields the same way.
        val existing = currentRoleConfigs[name]
        if (existing == null || existing.type != 1 || existing.voiceId != voice.voiceUrl) {
            currentRoleConfigs[name] = RoleVoiceConfigItem(name, voice.voiceUrl ?: "", 1)
        }
        // path is captured by the second callback below. clearIfSelectedThenRefresh clears
        // currentVoiceUrl only while it still equals this path, so the URL of a newer clip is
        // kept.
        val path = voice.testVoiceUrl ?: ""
        currentVoiceUrl.element = path
        mediaManager.playAudio(
            path,
            { root.post { refreshSelectionState(currentRoleConfigs, roleName, tagViews, userVoiceTagHolders, timbreList, basePath, currentVoiceUrl, refreshedUserVoiceList, isEditMode, dialogRef, roleList) } },
            { root.post { clearIfSelectedThenRefresh(currentVoiceUrl, path, currentRoleConfigs, roleName, tagViews, userVoiceTagHolders, timbreList, basePath, refreshedUserVoiceList, isEditMode, dialogRef, roleList) } }
        )
        // Immediate repaint, so the type 1 selection shows before any audio callback arrives.
        refreshSelectionState(currentRoleConfigs, roleName, tagViews, userVoiceTagHolders, timbreList, basePath, currentVoiceUrl, refreshedUserVoiceList, isEditMode, dialogRef, roleList)
    }

    private fun requestVoiceCloneDetail(
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestSeq: IntRef,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        root: View,
        context: Context,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        currentRoleName: () -> String,
        tagViews: List<View>,
        timbreList: List<ClubAiTimbreItem>,
        basePath: String?,
        currentVoiceUrl: ObjectRef<String?>,
        isEditMode: BooleanRef,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        mediaManager: AudioPlayer,
        voice: ClubAiUserVoice
    ) {
        val userVoiceId = voice.id
        // A non-positive id cannot be requested and shows the error toast. An id already in
        // cloneRequestTokenMap returns silently, so repeated taps while a request is pending start
        // nothing.
        if (userVoiceId <= 0L || cloneRequestTokenMap.containsKey(userVoiceId)) {
            if (userVoiceId <= 0L) showErrorToast(context)
            return
        }

        // Token for this request; for example, the third request in this dialog gets 3. It is
        // stored per voice id so that the reply and the timeout can check whether they are still
        // current.
        val seq = cloneRequestSeq.element + 1
        cloneRequestSeq.element = seq
        cloneRequestTokenMap[userVoiceId] = seq

        // Local timeout after CLONE_TIMEOUT_MS. If it fires first, it clears the token and shows
        // the toast, and the late reply then fails the token check and is ignored.
        val timeoutRunnable = Runnable {
            onCloneTimeout(cloneRequestTokenMap, userVoiceId, seq, cloneRequestTimeoutMap, context)
        }
        cloneRequestTimeoutMap[userVoiceId] = timeoutRunnable
        root.postDelayed(timeoutRunnable, CLONE_TIMEOUT_MS)

        // The reply is posted to root before it is handled, so state and views are touched from
        // the view's message queue.
        SyteVoRepo.fetchUserVoiceDetail(userVoiceId.toString(), CLONE_TIMEOUT_MS.toInt()) { res ->
            root.post {
                handleCloneDetailResult(
                    userVoiceId = userVoiceId,
                    seq = seq,
                    res = res,
                    cloneRequestTokenMap = cloneRequestTokenMap,
                    cloneRequestTimeoutMap = cloneRequestTimeoutMap,
                    root = root,
                    refreshedUserVoiceList = refreshedUserVoiceList,
                    userVoiceTagHolders = userVoiceTagHolders,
                    currentRoleConfigs = currentRoleConfigs,
                    currentRoleName = currentRoleName,
                    tagViews = tagViews,
                    timbreList = timbreList,
                    basePath = basePath,
                    currentVoiceUrl = currentVoiceUrl,
                    isEditMode = isEditMode,
                    dialogRef = dialogRef,
                    roleList = roleList,
                    mediaManager = mediaManager,
                    context = context
                )
            }
        }
    }

    private fun onCloneTimeout(
        cloneRequestTokenMap: MutableMap<Long, Int>,
        userVoiceId: Long,
        seq: Int,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        context: Context
    ) {
        // Acts only if this request's token is still current. After a reply or a delete has
        // removed the token, the runnable does nothing. It never repaints or selects anything.
        if (cloneRequestTokenMap[userVoiceId] == seq) {
            cloneRequestTokenMap.remove(userVoiceId)
            cloneRequestTimeoutMap.remove(userVoiceId)
            showErrorToast(context)
        }
    }

    private fun handleCloneDetailResult(
        userVoiceId: Long,
        seq: Int,
        res: Resource<*>,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        root: View,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        currentRoleName: () -> String,
        tagViews: List<View>,
        timbreList: List<ClubAiTimbreItem>,
        basePath: String?,
        currentVoiceUrl: ObjectRef<String?>,
        isEditMode: BooleanRef,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        mediaManager: AudioPlayer,
        context: Context
    ) {
        // A newer request or the timeout already took over this voice
        if (cloneRequestTokenMap[userVoiceId] != seq) return

        // Token and timeout are cleared before the result is checked, so a failure also frees the
        // voice for a new request.
        cloneRequestTokenMap.remove(userVoiceId)
        cloneRequestTimeoutMap.remove(userVoiceId)?.let { root.removeCallbacks(it) }

        // res.data is cast to the detail response. A null data gives null for both data and
        // updatedVoice, which then fails the checks below.
        val data = res.data as ClubAiUserVoiceDetailResponse?
        val updatedVoice = data?.userVoice
        // Success needs all three conditions: a SUCCESS status, a resultCode equal to "A00000",
        // and an updated voice that passes isVoiceCloneReady.
        if (res.status == Status.SUCCESS && data?.resultCode == "A00000" && isVoiceCloneReady(updatedVoice)) {
            // Finds the voice by id rather than by the tapped holder, because the list may have
            // been refreshed during the request. If the voice is gone, the toast below is shown.
            val index = refreshedUserVoiceList.element.indexOfFirst { it.id == userVoiceId }
            if (index >= 0 && updatedVoice != null) {
                refreshedUserVoiceList.element[index] = updatedVoice
                // The holder at the same index gets the new voice, which relies on the list and
                // the holders staying aligned.
                userVoiceTagHolders.getOrNull(index)?.voice = updatedVoice
                refreshSelectionState(currentRoleConfigs, currentRoleName, tagViews, userVoiceTagHolders, timbreList, basePath, currentVoiceUrl, refreshedUserVoiceList, isEditMode, dialogRef, roleList)
                // applyCloneVoice calls currentRoleName at this point, so the voice goes to
                // whichever role is selected when the reply arrives.
                applyCloneVoice(
                    roleName = currentRoleName,
                    currentRoleConfigs = currentRoleConfigs,
                    currentVoiceUrl = currentVoiceUrl,
                    mediaManager = mediaManager,
                    root = root,
                    tagViews = tagViews,
                    userVoiceTagHolders = userVoiceTagHolders,
                    timbreList = timbreList,
                    basePath = basePath,
                    refreshedUserVoiceList = refreshedUserVoiceList,
                    isEditMode = isEditMode,
                    dialogRef = dialogRef,
                    roleList = roleList,
                    voice = updatedVoice
                )
                return
            }
        }
        // Reached for a failed status, a different resultCode, a voice that is not ready, or a
        // voice no longer in the list.
        showErrorToast(context)
    }

    // ==================== Selection State ====================

    private fun refreshSelectionState(
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        currentRoleName: () -> String,
        tagViews: List<View>,
        userVoiceTagHolders: List<UserVoiceTagHolder>,
        timbreList: List<ClubAiTimbreItem>,
        basePath: String?,
        currentVoiceUrl: ObjectRef<String?>,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        isEditMode: BooleanRef,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>
    ) {
        // Repaints every tag against the selected role's config. A timbre tag is selected when the
        // config is type 0 with its voiceId; a user tag is selected when the config is type 1 with
        // the voice's voiceUrl. A tag is playing when it is selected and its audio URL equals
        // currentVoiceUrl.
        val config = currentRoleConfigs[currentRoleName()]
        // Indexes timbreList by tag position, which relies on tagViews having been built from
        // timbreList in order.
        tagViews.forEachIndexed { index, view ->
            val item = timbreList[index]
            val isSelected = config != null && config.type == 0 && config.voiceId == item.voiceId
            // Example: a config of type 0 with voiceId v2, and currentVoiceUrl equal to v2's
            // resolved URL, marks that tag as both selected and playing. Once the player's second
            // callback clears the URL, the tag stays only selected.
            val isPlaying = isSelected && resolveVoiceUrl(item, basePath) == currentVoiceUrl.element
            TagStateUpdater.updateTagState(view, isSelected, isPlaying)
        }
        // Holders beyond the end of the list are skipped. For the rest, holder.voice is refreshed
        // from the list before the comparison.
        userVoiceTagHolders.forEachIndexed { index, holder ->
            if (index < refreshedUserVoiceList.element.size) {
                holder.voice = refreshedUserVoiceList.element[index]
                val isSelected = config != null && config.type == 1 && config.voiceId == holder.voice.voiceUrl
                val isPlaying = isSelected && holder.voice.testVoiceUrl == currentVoiceUrl.element
                // User-voice tags also receive the edit flag and a trailing true, which timbre
                // tags do not receive.
                TagStateUpdater.updateTagState(holder.tagView, isSelected, isPlaying, isEditMode.element, true)
            }
        }
        // Every repaint ends by re-evaluating the confirm button.
        updateConfirmButton(dialogRef, roleList, currentRoleConfigs)
    }

    private fun clearIfSelectedThenRefresh(
        ref: ObjectRef<String?>,
        token: String?,
        configs: MutableMap<String, RoleVoiceConfigItem>,
        nameFunc: () -> String,
        tagViews: List<View>,
        holders: List<UserVoiceTagHolder>,
        items: List<ClubAiTimbreItem>,
        base: String?,
        voices: ObjectRef<MutableList<ClubAiUserVoice>>,
        mode: BooleanRef,
        dialog: ObjectRef<DialogFragment?>,
        roles: List<String>
    ) {
        // Clears ref only while it still holds token. Example: clip A's second callback arrives
        // after the user has started clip B; ref holds B, so it is kept and only the repaint runs.
        if (ref.element == token) ref.element = null
        refreshSelectionState(configs, nameFunc, tagViews, holders, items, base, ref, voices, mode, dialog, roles)
    }

    private fun toggleEditMode(
        pingbackData: BabelStatics?,
        isEditMode: BooleanRef,
        flowUserVoiceTags: ViewGroup,
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        itemBloneTimbre: View,
        btnEditUserVoice: FontTextView,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        currentRoleName: () -> String,
        tagViews: List<View>,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        timbreList: List<ClubAiTimbreItem>,
        basePath: String?,
        currentVoiceUrl: ObjectRef<String?>,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        it: View
    ) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(pingbackData, "voice_edit", "clone_delete_button")
        )
        // Flips the flag, sets delete mode on the flow when it is an EditableFlowLayout, updates
        // the button label, and repaints the tags with the new flag.
        isEditMode.element = !isEditMode.element
        val flowParent = flowUserVoiceTags as? EditableFlowLayout
        flowParent?.setDeleteMode(isEditMode.element)
        updateEditButtonState(refreshedUserVoiceList, itemBloneTimbre, btnEditUserVoice, isEditMode, flowUserVoiceTags)
        refreshSelectionState(
            currentRoleConfigs, currentRoleName, tagViews, userVoiceTagHolders,
            timbreList, basePath, currentVoiceUrl, refreshedUserVoiceList, isEditMode,
            dialogRef, roleList
        )
    }

    private fun onCloneClicked(
        pingbackData: BabelStatics?,
        onCloneEntry: () -> Unit,
        it: View
    ) {
        // Records the clone event, then hands control to onCloneEntry; this code leaves the dialog
        // open.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(pingbackData, "voice_edit", "clone")
        )
        onCloneEntry()
    }

    // ==================== Dialog Lifecycle ====================

    private fun dismissAndThen(
        dialog: DialogFragment,
        onDismissed: () -> Unit
    ) {
        // The observer is added before dismiss, so the ON_DESTROY caused by this dismissal is
        // seen. It removes itself and then runs onDismissed once. If the fragment never reaches
        // ON_DESTROY, onDismissed never runs.
        val lifecycle = dialog.lifecycle
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    onDismissed()
                }
            }
        })
        dialog.dismiss()
    }

    private fun onDialogDismissed(
        dialogRef: ObjectRef<DialogFragment?>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        flowUserVoiceTags: ViewGroup,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        mediaManager: AudioPlayer,
        onDismiss: (DialogFragment) -> Unit
    ) {
        // Forwards to releaseDialog with the same state.
        releaseDialog(dialogRef, cloneRequestTimeoutMap, flowUserVoiceTags, cloneRequestTokenMap, mediaManager, onDismiss)
    }

    private fun onUserVoicesRefreshed(
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        currentVoiceUrl: ObjectRef<String?>,
        mediaManager: AudioPlayer,
        flowUserVoiceTags: ViewGroup,
        cloneView: View,
        userVoiceTagHolders: MutableList<UserVoiceTagHolder>,
        itemBloneTimbre: View,
        btnEditUserVoice: FontTextView,
        isEditMode: BooleanRef,
        context: Context,
        pingbackData: BabelStatics?,
        fragmentManager: FragmentManager,
        currentRoleName: () -> String,
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        root: View,
        onVoiceSelected: (String) -> Unit,
        roleIndexMap: MutableMap<String, Int>,
        timbreList: List<ClubAiTimbreItem>,
        tagViews: List<View>,
        basePath: String?,
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        cloneRequestSeq: IntRef,
        callbackUserVoices: List<ClubAiUserVoice>
    ) {
        // Copy of the pushed list, so later deletes in this dialog do not edit the caller's list.
        refreshedUserVoiceList.element = callbackUserVoices.toMutableList()

        // Stops playback when the current URL is not the test URL of any new user voice. The check
        // looks only at user voices, so a playing preset timbre is stopped here as well.
        if (currentVoiceUrl.element != null && refreshedUserVoiceList.element.none {
                it.testVoiceUrl == currentVoiceUrl.element
            }) {
            currentVoiceUrl.element = null
            mediaManager.release()
        }

        // Incremental view update that keeps existing tag views where it can.
        refreshUserVoiceViews(
            flowUserVoiceTags = flowUserVoiceTags,
            cloneView = cloneView,
            refreshedUserVoiceList = refreshedUserVoiceList,
            userVoiceTagHolders = userVoiceTagHolders,
            itemBloneTimbre = itemBloneTimbre,
            btnEditUserVoice = btnEditUserVoice,
            isEditMode = isEditMode,
            context = context,
            pingbackData = pingbackData,
            fragmentManager = fragmentManager,
            currentRoleName = currentRoleName,
            currentRoleConfigs = currentRoleConfigs,
            cloneRequestTokenMap = cloneRequestTokenMap,
            cloneRequestTimeoutMap = cloneRequestTimeoutMap,
            root = root,
            onVoiceSelected = onVoiceSelected,
            roleIndexMap = roleIndexMap,
            timbreList = timbreList,
            tagViews = tagViews,
            basePath = basePath,
            dialogRef = dialogRef,
            roleList = roleList,
            currentVoiceUrl = currentVoiceUrl,
            mediaManager = mediaManager,
            cloneRequestSeq = cloneRequestSeq
        )
    }

    private fun pickTimbreForRole(
        roleIndexMap: Map<String, Int>,
        timbreList: List<ClubAiTimbreItem>,
        roleName: String
    ): RoleVoiceConfigItem? {
        // Picks a default timbre by role position, wrapping around timbreList: role index 4 with 3
        // timbres picks timbreList[1]. Returns null for an unknown role, an empty timbreList or a
        // blank voiceId.
        val index = roleIndexMap[roleName] ?: return null
        if (timbreList.isEmpty()) return null
        val voiceId = timbreList[index % timbreList.size].voiceId ?: ""
        if (voiceId.isBlank()) return null
        return RoleVoiceConfigItem(roleName, voiceId, 0)
    }

    private fun assignDefaultTimbre(
        currentRoleConfigs: MutableMap<String, RoleVoiceConfigItem>,
        roleIndexMap: Map<String, Int>,
        timbreList: List<ClubAiTimbreItem>,
        roleName: String
    ) {
        // Keeps any config whose voiceId is non-blank. Otherwise it replaces the config with the
        // default, when one exists.
        val config = currentRoleConfigs[roleName]
        if (config != null && !config.voiceId.isNullOrBlank()) return
        val newConfig = pickTimbreForRole(roleIndexMap, timbreList, roleName)
        if (newConfig != null) {
            currentRoleConfigs[roleName] = newConfig
        }
    }

    private fun refreshConfirmOnLayout(
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        currentRoleConfigs: Map<String, RoleVoiceConfigItem>
    ) {
        // Same as updateConfirmButton; called from the post on the fragment view.
        updateConfirmButton(dialogRef, roleList, currentRoleConfigs)
    }

    private fun refreshConfirmOnDecor(
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        currentRoleConfigs: Map<String, RoleVoiceConfigItem>
    ) {
        // Same as updateConfirmButton; called from the post on the dialog window's decor view.
        updateConfirmButton(dialogRef, roleList, currentRoleConfigs)
    }

    // ==================== Utility ====================

    private fun getCurrentRoleName(currentRoleIndex: IntRef, roleList: List<String>): String {
        // Any index outside roleList yields an empty string, which the click handlers check with
        // isBlank.
        if (currentRoleIndex.element < 0 ||
            currentRoleIndex.element >= roleList.size) return ""
        return roleList[currentRoleIndex.element]
    }

    private fun resolveVoiceUrl(item: ClubAiTimbreItem, basePath: String?): String? {
        // Trims the item's URL. An empty value gives null, and a value starting with the http or
        // https scheme is returned unchanged. Otherwise basePath is prefixed when it is set.
        // Example: " a.mp3 " with basePath "voices/" gives "voices/a.mp3", and with basePath null
        // it gives "a.mp3".
        val rawUrl = item.voiceUrl?.trim().orEmpty()
        if (rawUrl.isEmpty()) return null
        if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) return rawUrl
        if (basePath.isNullOrEmpty()) return rawUrl
        return basePath + rawUrl
    }

    private fun isVoiceCloneReady(voice: ClubAiUserVoice?): Boolean {
        // A user voice is ready when it is non-null, has status TEST_SUCCESS_STATUS, and has a
        // non-blank testVoiceUrl.
        return voice != null && voice.status == TEST_SUCCESS_STATUS && !voice.testVoiceUrl.isNullOrBlank()
    }

    private fun updateEditButtonState(
        refreshedUserVoiceList: ObjectRef<MutableList<ClubAiUserVoice>>,
        itemBloneTimbre: View,
        btnEditUserVoice: FontTextView,
        isEditMode: BooleanRef,
        flowUserVoiceTags: ViewGroup
    ) {
        // The clone item is set visible on every call. The edit button is hidden when there are no
        // user voices, and edit mode is switched off then, since nothing is left to delete.
        val isEmpty = refreshedUserVoiceList.element.isEmpty()
        itemBloneTimbre.visibility = View.VISIBLE
        btnEditUserVoice.visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (isEmpty && isEditMode.element) {
            isEditMode.element = false
            (flowUserVoiceTags as? EditableFlowLayout)?.setDeleteMode(false)
        }
        // The label follows the flag after any forced reset above.
        btnEditUserVoice.text = if (isEditMode.element) DONE_BUTTON_TEXT else EDIT_BUTTON_TEXT
    }

    private fun updateConfirmButton(
        dialogRef: ObjectRef<DialogFragment?>,
        roleList: List<String>,
        currentRoleConfigs: Map<String, RoleVoiceConfigItem>
    ) {
        // Does nothing to the button while it cannot be found. Example: roles [A, B] with A
        // configured as v1 and B absent give allReady false, so the button is disabled with the
        // disabled background. With an empty roleList, all() is true and the button is enabled.
        val confirmBtn = findConfirmButton(dialogRef)
        val allReady = roleList.all { role ->
            val config = currentRoleConfigs[role]
            config != null && !config.voiceId.isNullOrBlank()
        }
        confirmBtn?.isEnabled = allReady
        confirmBtn?.setBackgroundResource(
            if (allReady) R.drawable.bg_confirm_enabled else R.drawable.bg_confirm_disabled
        )
    }

    private fun findConfirmButton(dialogRef: ObjectRef<DialogFragment?>): FontTextView? {
        // Looks in the fragment's view first, then in the dialog window. Returns null while
        // dialogRef is empty or when neither contains the id.
        dialogRef.element?.view?.let { root ->
            root.findViewById<FontTextView?>(R.id.confirm_button)?.let { return it }
        }
        return dialogRef.element?.dialog?.findViewById(R.id.confirm_button)
    }

    private fun releaseDialog(
        dialogRef: ObjectRef<DialogFragment?>,
        cloneRequestTimeoutMap: MutableMap<Long, Runnable>,
        flowUserVoiceTags: ViewGroup,
        cloneRequestTokenMap: MutableMap<Long, Int>,
        mediaManager: AudioPlayer,
        onDismiss: (DialogFragment) -> Unit
    ) {
        // Does nothing while dialogRef is empty. Otherwise it drops the callback entry, removes
        // every pending timeout from flowUserVoiceTags (where requestVoiceCloneDetail posted
        // them), clears both request maps so that late replies fail the token check, releases
        // audio, and reports the fragment.
        val dialog = dialogRef.element ?: return
        removeFromCache(dialog)

        for (runnable in cloneRequestTimeoutMap.values) {
            flowUserVoiceTags.removeCallbacks(runnable)
        }
        cloneRequestTimeoutMap.clear()
        cloneRequestTokenMap.clear()
        mediaManager.release()
        onDismiss(dialog)
    }

    private fun matchHeight(view: View, anchor: View) {
        // Copies the anchor's height to view when that height is positive and differs from the
        // current one. A zero height before layout leaves view unchanged. A view with no layout
        // params gets new ones with match_parent width.
        val targetHeight = anchor.height
        if (targetHeight <= 0) return
        val lp = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, targetHeight
        )
        if (lp.height != targetHeight) {
            lp.height = targetHeight
            view.layoutParams = lp
        }
    }

    private fun findAncestorById(view: View, idRes: Int): View? {
        // Walks up the parents and returns the nearest View with the id, or null when there is
        // none.
        var ancestor: ViewParent? = view.parent
        while (ancestor != null) {
            if (ancestor is View && ancestor.id == idRes) return ancestor
            ancestor = ancestor.parent
        }
        return null
    }

    private fun attachHeightListener(
        view: View,
        dialogColumnRef: ObjectRef<View?>,
        listener: View.OnLayoutChangeListener
    ) {
        // Returns without change when no ancestor with dialog_content_column exists yet, for
        // example before the view has been placed in the dialog.
        val fragmentColumn = findAncestorById(view, R.id.dialog_content_column) ?: return
        // Moves the layout listener when the column changes, so each dialogColumnRef observes at
        // most one column.
        if (dialogColumnRef.element !== fragmentColumn) {
            dialogColumnRef.element?.removeOnLayoutChangeListener(listener)
            dialogColumnRef.element = fragmentColumn
            fragmentColumn.addOnLayoutChangeListener(listener)
        }
        // Syncs once now, because the listener fires only on later layout changes.
        matchHeight(view, fragmentColumn)
    }

    private fun attachHeightListenerNow(
        view: View,
        dialogColumnRef: ObjectRef<View?>,
        listener: View.OnLayoutChangeListener
    ) {
        // Plain forward to attachHeightListener, used for the posted retries.
        attachHeightListener(view, dialogColumnRef, listener)
    }

    private fun attachHeightListenerAndRepost(
        root: View,
        dialogColumnRef: ObjectRef<View?>,
        listener: View.OnLayoutChangeListener
    ) {
        // Attaches now, and again after the view's next queued message, when the hierarchy may
        // have been laid out.
        attachHeightListener(root, dialogColumnRef, listener)
        root.post {
            attachHeightListenerNow(root, dialogColumnRef, listener)
        }
    }

    private fun onAncestorLayoutChanged(
        dialogColumnRef: ObjectRef<View?>,
        target: View,
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Ignores the reported bounds and re-reads the height of the column tracked in
        // dialogColumnRef.
        dialogColumnRef.element?.let { matchHeight(target, it) }
    }

    // Keeps the content view as tall as the dialog's content column
    private fun observeAncestorHeight(view: View) {
        // Shared by the attach listener and the layout listener, so detaching can remove the
        // layout listener from the right column.
        val dialogColumnRef = ObjectRef<View?>()
        val listener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onAncestorLayoutChanged(dialogColumnRef, view, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        view.addOnAttachStateChangeListener(
            HeightSyncAttachListener(view, dialogColumnRef, listener)
        )
        // If the view is already attached, the attach callback does not fire for this attachment,
        // so a post starts the sync instead.
        if (view.isAttachedToWindow) {
            view.post {
                attachHeightListenerAndRepost(view, dialogColumnRef, listener)
            }
        }
    }

    /**
     * Starts height syncing when the view is attached and tears it down when it is detached.
     */
    private class HeightSyncAttachListener(
        private val attachedView: View,
        private val ref: ObjectRef<View?>,
        private val listener: View.OnLayoutChangeListener
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.post {
                attachAndSyncHeight(
                    anchor = v,
                    target = attachedView,
                    dialogColumnRef = ref,
                    listener = listener
                )
            }
        }

        /**
         * Also removes itself, so a later reattachment of the same view does not resume syncing.
         */
        override fun onViewDetachedFromWindow(v: View) {
            ref.element?.removeOnLayoutChangeListener(listener)
            ref.element = null
            v.removeOnAttachStateChangeListener(this)
        }
    }

    private fun showErrorToast(context: Context) {
        // Shows the voice_clone_unavailable string as a toast.
        ToastUtils.show(context.getString(StringRes.voice_clone_unavailable))
    }

    /**
     * Same as attachHeightListenerAndRepost, except that the retry is posted on anchor rather than
     * on target.
     */
    private fun attachAndSyncHeight(
        anchor: View,
        target: View,
        dialogColumnRef: ObjectRef<View?>,
        listener: View.OnLayoutChangeListener
    ) {
        attachHeightListener(target, dialogColumnRef, listener)
        anchor.post {
            attachHeightListenerNow(target, dialogColumnRef, listener)
        }
    }

    private fun setScaledTextSize(context: Context, view: TextView, baseSize: Int) {
        // Large-screen sizes are half the dimension resource, for example 32 px becomes 16 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(baseSize) * 0.5f)
    }

    private fun setTopMargin(context: Context, view: View, baseDpMargin: Int) {
        // The top margin becomes half the resolved dimension via dpToPx. Views without margin
        // params are skipped.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.topMargin = dpToPx(context, baseDpMargin)
        view.layoutParams = lp
    }

    private fun dpToPx(context: Context, dpResId: Int): Int {
        // getDimension already returns pixels, and the result is half of that, rounded. Example:
        // 25 px gives 12.5, which rounds to 13.
        val baseDp = context.resources.getDimension(dpResId)
        return (baseDp * 0.5f).roundToInt()
    }

    private fun getAdaptiveSpacing(context: Context): Int {
        // Chooses between the large and normal tag spacing by calling isLargeScreen again, rather
        // than using the isPadCompact captured earlier.
        val resId = if (DeviceUtils2.isLargeScreen())
            R.dimen.tag_spacing_large
        else
            R.dimen.tag_spacing
        return context.resources.getDimensionPixelSize(resId)
    }

    private fun spacingFor(context: Context, isPadCompact: Boolean): Int {
        // Role gap: halved and rounded on large screens, otherwise the resource's full pixel size.
        return if (isPadCompact) {
            dpToPx(context, R.dimen.role_item_spacing)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.role_item_spacing)
        }
    }

    private class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The gap goes after every item except the last, on the end side: right in LTR and
            // left in RTL. Example: with 3 items, positions 0 and 1 get the gap and position 2
            // gets none. Views without an adapter position get none.
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION ||
                position >= state.itemCount - 1) return
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                outRect.left = spacing
            } else {
                outRect.right = spacing
            }
        }
    }

    private fun detachFromParent(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    private fun applyCompactStyle(view: View) {
        // Halves the role item's padding, sizes, margins and name text for large screens. The
        // helpers skip any view they cannot find.
        val context = view.context
        val verticalPadding = dpToPx(context, R.dimen.role_item_padding)
        view.setPaddingRelative(0, verticalPadding, 0, verticalPadding)
        setScaledSize(context, view, R.id.fl_role_container, R.dimen.role_item_size, R.dimen.role_item_size)
        setScaledSquarePadding(context, view, R.id.fl_role_container, R.dimen.role_avatar_padding)
        setMarginResize(context, view, R.id.tv_role_name, R.dimen.small_spacing)
        setScaledTextSize(context, view, R.id.tv_role_name, R.dimen.section_spacing)
        setScaledSize(context, view, R.id.view_selected_indicator, R.dimen.role_item_size, R.dimen.role_item_padding)
        setMarginResize(context, view, R.id.view_selected_indicator, R.dimen.small_spacing)
    }

    private fun setScaledSize(context: Context, view: View, viewId: Int, widthDp: Int, heightDp: Int) {
        // Width and height are each set to half of their dimension, rounded.
        val target = view.findViewById<View>(viewId) ?: return
        val lp = target.layoutParams ?: return
        lp.width = dpToPx(context, widthDp)
        lp.height = dpToPx(context, heightDp)
        target.layoutParams = lp
    }

    private fun setScaledSquarePadding(context: Context, view: View, viewId: Int, dp: Int) {
        // Applies the same halved padding on all four sides.
        val target = view.findViewById<View>(viewId) ?: return
        val padding = dpToPx(context, dp)
        target.setPadding(padding, padding, padding, padding)
    }

    private fun setMarginResize(context: Context, view: View, viewId: Int, dp: Int) {
        // Sets only the top margin, to half the dimension.
        val target = view.findViewById<View>(viewId) ?: return
        val lp = target.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.topMargin = dpToPx(context, dp)
        target.layoutParams = lp
    }

    private fun setScaledTextSize(context: Context, view: View, viewId: Int, dimenId: Int) {
        // Overload that finds the TextView by id and sets its text size to half the dimension, in
        // pixels.
        val target = view.findViewById<TextView>(viewId) ?: return
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(dimenId) * 0.5f)
    }

    // ==================== Inner Classes ====================

    private class RoleAdapter(
        private val roleNames: List<String>,
        private var currentSelectedPosition: Int,
        private val isPadCompact: Boolean,
        private val pingbackData: BabelStatics?,
        private val onRoleSelected: (Int) -> Unit
    ) : RecyclerView.Adapter<RoleViewHolder>() {

        companion object {
            /**
             * Avatars cycle by position: position 6 uses index 6 % 5 = 1.
             */
            private val AVATAR_RES_IDS = intArrayOf(
                R.drawable.ic_role_avatar_1,
                R.drawable.ic_role_avatar_2,
                R.drawable.ic_role_avatar_3,
                R.drawable.ic_role_avatar_4,
                R.drawable.ic_role_avatar_5
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
            // The compact style is applied once, when the holder is created, and recycled holders
            // keep it.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_timbre_role, parent, false)
            if (isPadCompact) {
                applyCompactStyle(itemView)
            }
            return RoleViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
            val roleName = roleNames[position]
            // Names longer than four characters are cut to four and followed by "...": a
            // six-character name shows its first four characters and then the dots.
            holder.nameText.text = roleName.take(4) + if (roleName.length > 4) "..." else ""
            holder.avatar.setImageResource(AVATAR_RES_IDS[position % AVATAR_RES_IDS.size])
            updateItemSelection(holder, position == currentSelectedPosition)

            // The listener is reset on each full bind. onRoleClicked reads the holder's current
            // position, so a recycled holder reports the right role.
            holder.itemView.setOnClickListener {
                onRoleClicked(holder, this, it)
            }
        }

        override fun onBindViewHolder(holder: RoleViewHolder, position: Int, payloads: List<Any>) {
            // Binds carrying payload_selection update only the selection look and leave the text,
            // avatar and listener as they are. Other binds fall back to a full bind.
            if (payloads.contains("payload_selection")) {
                updateItemSelection(holder, position == currentSelectedPosition)
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun getItemCount(): Int = roleNames.size

        private fun onRoleClicked(holder: RoleViewHolder, adapter: RoleAdapter, it: View) {
            val adapterPosition = holder.bindingAdapterPosition
            // Ignores clicks on holders without a position and on the role that is already
            // selected.
            if (adapterPosition == RecyclerView.NO_POSITION ||
                adapterPosition == adapter.currentSelectedPosition) return
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(adapter.pingbackData, "voice_edit", "character_$adapterPosition")
            )
            val oldPosition = adapter.currentSelectedPosition
            adapter.currentSelectedPosition = adapterPosition
            // Old and new positions are notified with the selection payload, so only their
            // selection look changes. The callback then updates the dialog's state.
            if (oldPosition != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(oldPosition, "payload_selection")
            }
            adapter.notifyItemChanged(adapter.currentSelectedPosition, "payload_selection")
            adapter.onRoleSelected(adapterPosition)
        }

        private fun updateItemSelection(holder: RoleViewHolder, isSelected: Boolean) {
            holder.itemView.isSelected = isSelected
            holder.container.isSelected = isSelected
            holder.nameText.isSelected = isSelected
            // The indicator uses INVISIBLE, which keeps its space so the layout does not shift
            // when the selection changes.
            holder.selectedIndicator.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Looks up its views once per holder. The assertions make creation fail if item_timbre_role
     * lacks any of them.
     */
    private class RoleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: FrameLayout = itemView.findViewById(R.id.fl_role_container)!!
        val nameText: FontTextView = itemView.findViewById(R.id.tv_role_name)!!
        val avatar: ImageView = itemView.findViewById(R.id.iv_role_avatar)!!
        val selectedIndicator: View = itemView.findViewById(R.id.view_selected_indicator)!!
    }

    /**
     * Pairs a user-voice tag view with the voice it shows. voice is reassigned on refresh, detail
     * fetch and repaint while the view is kept.
     */
    private data class UserVoiceTagHolder(
        val tagView: View,
        var voice: ClubAiUserVoice
    )
}
